/*
 * Passes the tapped view on to target.onBuy so that onBuy can tell which package was chosen. The
 * button views are kept in fields so that unbind can detach their click listeners after clearing
 * the activity's fields.
 */
package com.lorritix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;
import com.lorritix.ui.custom.LorriTixPayToolbar;

/**
 * Binds the pay screen's toolbar and its three buy buttons, each of which calls target.onBuy.
 */
public class PowerampPayActivity_ViewBinding implements Unbinder {
  private PowerampPayActivity target;

  /**
   * These views are kept only so unbind can detach the click listeners.
   */
  private View basicView;
  private View premiumView;
  private View unlimitedView;

  @UiThread
  public PowerampPayActivity_ViewBinding(final PowerampPayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LorriTixPayToolbar.class);
    // findRequiredView throws if the id is missing, and castView then throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.btnBasic, "field 'btnBasic' and method 'onBuy'");
    target.btnBasic = Utils.castView(view, R.id.btnBasic, "field 'btnBasic'", Button.class);
    basicView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap starts only one purchase flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium, "field 'btnPremium' and method 'onBuy'");
    target.btnPremium = Utils.castView(view, R.id.btnPremium, "field 'btnPremium'", Button.class);
    premiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnlimited, "field 'btnUnlimited' and method 'onBuy'");
    target.btnUnlimited = Utils.castView(view, R.id.btnUnlimited, "field 'btnUnlimited'", Button.class);
    unlimitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuy(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerampPayActivity target = this.target;
    // Unbinding a second time throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnBasic = null;
    target.btnPremium = null;
    target.btnUnlimited = null;

    // Detaching the listeners drops their references to the activity, which the anonymous
    // listeners hold through the final target parameter.
    basicView.setOnClickListener(null);
    basicView = null;
    premiumView.setOnClickListener(null);
    premiumView = null;
    unlimitedView.setOnClickListener(null);
    unlimitedView = null;
  }
}
