package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the recyclerview-animators library's base animator (the 2.x API that the app is
 * written against is not served here). Added items run the subclass's own animation; removes,
 * moves and changes are animated as DefaultItemAnimator does.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {
	protected Interpolator mInterpolator = new LinearInterpolator();
	private final List<ViewHolder> pendingAdds = new ArrayList<>();
	private final List<ViewHolder> runningAdds = new ArrayList<>();

	/**
	 * Puts the item where its add animation starts.
	 */
	protected abstract void preAnimateAddImpl(ViewHolder holder);

	protected abstract void animateAddImpl(ViewHolder holder);

	/**
	 * Lower rows start later, a quarter of the add duration per row.
	 */
	protected long getAddDelay(ViewHolder holder) {
		return Math.abs(holder.getLayoutPosition() * getAddDuration() / 4);
	}

	@Override
	public boolean animateAdd(ViewHolder holder) {
		endAnimation(holder);
		preAnimateAddImpl(holder);
		pendingAdds.add(holder);
		return true;
	}

	@Override
	public void runPendingAnimations() {
		super.runPendingAnimations();
		for (ViewHolder holder : pendingAdds) {
			runningAdds.add(holder);
			dispatchAddStarting(holder);
			animateAddImpl(holder);
		}
		pendingAdds.clear();
	}

	private static void clear(View view) {
		view.setAlpha(1);
		view.setTranslationX(0);
	}

	@Override
	public void endAnimation(ViewHolder holder) {
		ViewCompat.animate(holder.itemView).cancel();
		if (pendingAdds.remove(holder)) {
			clear(holder.itemView);
			dispatchAddFinished(holder);
		}
		super.endAnimation(holder);
	}

	@Override
	public void endAnimations() {
		for (ViewHolder holder : new ArrayList<>(pendingAdds)) {
			endAnimation(holder);
		}
		for (ViewHolder holder : new ArrayList<>(runningAdds)) {
			ViewCompat.animate(holder.itemView).cancel();
		}
		super.endAnimations();
	}

	@Override
	public boolean isRunning() {
		return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
	}

	/**
	 * Ends an item's add animation: the item is left in place and the animator told.
	 */
	protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
		private final ViewHolder holder;

		public DefaultAddVpaListener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onAnimationStart(View view) {
		}

		@Override
		public void onAnimationEnd(View view) {
			ViewCompat.animate(view).setListener(null);
			clear(view);
			runningAdds.remove(holder);
			dispatchAddFinished(holder);
			if (!isRunning()) {
				dispatchAnimationsFinished();
			}
		}

		@Override
		public void onAnimationCancel(View view) {
			clear(view);
		}
	}
}
