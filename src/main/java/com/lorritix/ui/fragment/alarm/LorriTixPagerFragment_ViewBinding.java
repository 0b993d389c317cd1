/*
 * Finds the PririTecViewPager with the id pager in the fragment's view and assigns it to the
 * fragment, then undoes that on unbind. Each instance can be unbound only once.
 */
package com.lorritix.ui.fragment.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priritec.alarmlib.ui.view.PririTecViewPager;
import com.lorritix.R;

/**
 * Binds the pager fragment's view pager; unbind clears it again.
 */
public class LorriTixPagerFragment_ViewBinding implements Unbinder {
  private LorriTixPagerFragment target;

  @UiThread
  public LorriTixPagerFragment_ViewBinding(LorriTixPagerFragment target, View source) {
    this.target = target;

    // Throws if the source has no view with the pager id or that view is not a PririTecViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", PririTecViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LorriTixPagerFragment target = this.target;
    // Unbinding twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
