/*
 * A generated binding that finds the drawer toggle inside a LorriTixPayToolbar and sends its
 * clicks to the toolbar's onClick. The listener stays until unbind removes it.
 */
package com.lorritix.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

public class LorriTixPayToolbar_ViewBinding implements Unbinder {
  private LorriTixPayToolbar target;

  private View view2131230767;

  @UiThread
  public LorriTixPayToolbar_ViewBinding(LorriTixPayToolbar target) {
    // The toolbar itself is the root searched for the toggle view.
    this(target, target);
  }

  @UiThread
  public LorriTixPayToolbar_ViewBinding(final LorriTixPayToolbar target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout, and the text names the
    // method for that failure.
    view = Utils.findRequiredView(source, R.id.btnDrawerToggle, "method 'onClick'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class that holds the toolbar, so the view no
    // longer refers to it.
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
