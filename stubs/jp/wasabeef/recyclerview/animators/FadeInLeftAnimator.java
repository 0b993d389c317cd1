package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * Stand-in for the recyclerview-animators library's animator of that name: added items fade in
 * while sliding in from the left, by a third of their width.
 */
public class FadeInLeftAnimator extends BaseItemAnimator {

	@Override
	protected void preAnimateAddImpl(ViewHolder holder) {
		holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth() * .3f);
		holder.itemView.setAlpha(0);
	}

	@Override
	protected void animateAddImpl(ViewHolder holder) {
		ViewCompat.animate(holder.itemView).translationX(0).alpha(1).setDuration(getAddDuration())
				.setInterpolator(mInterpolator).setListener(new DefaultAddVpaListener(holder))
				.setStartDelay(getAddDelay(holder)).start();
	}
}
