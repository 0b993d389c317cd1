/*
 * Connects the views of LorriTixToolbar's inflated layout to its fields and sends clicks on four
 * buttons to its single onClick. unbind undoes both steps in turn.
 */
package com.lorritix.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

/**
 * Binds nine views and four click handlers for LorriTixToolbar. The clickable views are kept
 * so unbind can detach their listeners.
 */
public class LorriTixToolbar_ViewBinding implements Unbinder {
  private LorriTixToolbar target;

  private View view2131230767;

  private View view2131230769;

  private View view2131230768;

  private View view2131230772;

  @UiThread
  public LorriTixToolbar_ViewBinding(LorriTixToolbar target) {
    // The toolbar itself is the root for every lookup, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public LorriTixToolbar_ViewBinding(final LorriTixToolbar target, View source) {
    this.target = target;

    View view;
    // A clickable view is found and cast in two steps, because the same view both fills the field
    // and carries the listener. The description text is used in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btnDrawerToggle, "field 'drawerToggle' and method 'onClick'");
    // The cast fails with the field name when the view is not an ImageView.
    target.drawerToggle = Utils.castView(view, R.id.btnDrawerToggle, "field 'drawerToggle'", ImageView.class);
    view2131230767 = view;
    // Every click listener calls the same onClick, which tells the buttons apart by view id. The
    // debouncing base class ignores a click that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNameEdit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = Utils.castView(view, R.id.btnNameEdit, "field 'btnEdit'", ImageButton.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one call.
    target.editAlarmName = Utils.findRequiredViewAsType(source, R.id.editAlarmName, "field 'editAlarmName'", EditText.class);
    target.layoutAddAlarm = Utils.findRequiredViewAsType(source, R.id.layoutAddAlarm, "field 'layoutAddAlarm'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onClick'");
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", ImageButton.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutListAlarms = Utils.findRequiredViewAsType(source, R.id.layoutListAlarms, "field 'layoutListAlarms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'onClick'");
    target.btnRemove = Utils.castView(view, R.id.btnRemove, "field 'btnRemove'", ImageButton.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutAlarmRemove = Utils.findRequiredViewAsType(source, R.id.layoutAlarmRemove, "field 'layoutAlarmRemove'", RelativeLayout.class);
    target.textAlarmsLabel = Utils.findRequiredViewAsType(source, R.id.textAlarmsLabel, "field 'textAlarmsLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the toolbar reachable after this.target is set to null. A repeated unbind
    // is caught by that null and throws.
    LorriTixToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the toolbar from holding its child views. After this,
    // renderScroll's null check skips the cross-fade.
    target.drawerToggle = null;
    target.btnEdit = null;
    target.editAlarmName = null;
    target.layoutAddAlarm = null;
    target.btnMenu = null;
    target.layoutListAlarms = null;
    target.btnRemove = null;
    target.layoutAlarmRemove = null;
    target.textAlarmsLabel = null;

    // Each listener is an anonymous class that holds the toolbar, so removing them ends the views'
    // link to it.
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
