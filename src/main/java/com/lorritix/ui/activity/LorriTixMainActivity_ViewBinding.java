/*
 * Looks up the main activity's drawer layout, toolbar and drawer list by id and assigns them to
 * its fields. unbind nulls them again, so one binding serves one bind-and-unbind cycle.
 */
package com.lorritix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorritix.R;
import com.lorritix.ui.custom.LorriTixToolbar;

/**
 * Fills the activity's view fields from its window and clears them again on unbind.
 */
public class LorriTixMainActivity_ViewBinding implements Unbinder {
  private LorriTixMainActivity target;

  @UiThread
  public LorriTixMainActivity_ViewBinding(LorriTixMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has another type. The
    // quoted field name goes into that error message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LorriTixToolbar.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.drawerList, "field 'drawerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LorriTixMainActivity target = this.target;
    // Unbinding a second time throws. The target is cleared before the fields, so this binding
    // cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.drawerList = null;
  }
}
