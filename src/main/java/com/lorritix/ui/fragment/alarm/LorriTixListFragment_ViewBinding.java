/*
 * Connects LorriTixListFragment to its layout: the constructor finds the fab, recycler view,
 * empty-state panel and image by id and stores them in the fragment's fields. It also attaches
 * debounced click listeners that call onFabClick and onEmptyClick. The two clickable views are
 * kept in fields so unbind can detach their listeners, and unbind clears every field it set.
 */
package com.lorritix.ui.fragment.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

public class LorriTixListFragment_ViewBinding implements Unbinder {
  private LorriTixListFragment target;

  private View view2131230834;

  private View view2131230882;

  @UiThread
  public LorriTixListFragment_ViewBinding(final LorriTixListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a missing
    // view is reported when binding rather than as a later null access.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty' and method 'onEmptyClick'");
    target.layoutEmpty = Utils.castView(view, R.id.layoutEmpty, "field 'layoutEmpty'", ViewGroup.class);
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClick();
      }
    });
    target.imgSleepNotify = Utils.findRequiredViewAsType(source, R.id.imgSleepNotify, "field 'imgSleepNotify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LorriTixListFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.recyclerView = null;
    target.layoutEmpty = null;
    target.imgSleepNotify = null;

    // Detaching the listeners ensures a late click cannot reach the fragment after unbinding.
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
  }
}
