/*
 * Links the fragment's annotated view fields to views in its layout and sends clicks to its
 * handlers. The constructor looks up each required view by id, casts it where the field type needs
 * that, and gives the six clickable views a debouncing click listener, keeping a reference to each
 * one. `unbind` sets the fragment's view fields to null and removes those listeners. It works only
 * once per binding: a second call throws.
 */
package com.lorritix.ui.fragment.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

public class LorriTixAddFragment_ViewBinding implements Unbinder {
  private LorriTixAddFragment target;

  /**
   * These references exist so `unbind` can remove the listeners. The confirm button and the
   * sleep-notify row have no field in the fragment, so these are their only references.
   */
  private View textTimeView;
  private View layoutRepeatView;
  private View layoutNapView;
  private View layoutNightView;
  private View fabConfirmAlarmView;
  private View layoutSleepNotifyView;

  @UiThread
  public LorriTixAddFragment_ViewBinding(final LorriTixAddFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a failed lookup reports which
    // binding needed the id.
    view = Utils.findRequiredView(source, R.id.textTime, "field 'textTime' and method 'onTimeClicked'");
    target.textTime = Utils.castView(view, R.id.textTime, "field 'textTime'", TextView.class);
    textTimeView = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap doesn't open
    // two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClicked(p0);
      }
    });
    // Fields without a click handler use a typed lookup and get no listener.
    target.imgNap = Utils.findRequiredViewAsType(source, R.id.imgNap, "field 'imgNap'", ImageButton.class);
    target.textNapLabel = Utils.findRequiredViewAsType(source, R.id.textNapLabel, "field 'textNapLabel'", TextView.class);
    target.textNapTime = Utils.findRequiredViewAsType(source, R.id.textNapTime, "field 'textNapTime'", TextView.class);
    target.textFullSleepLabel = Utils.findRequiredViewAsType(source, R.id.textFullSleepLabel, "field 'textFullSleepLabel'", TextView.class);
    target.textFullSleepTime = Utils.findRequiredViewAsType(source, R.id.textFullSleepTime, "field 'textFullSleepTime'", TextView.class);
    target.textSleepNotifyLabel = Utils.findRequiredViewAsType(source, R.id.textSleepNotifyLabel, "field 'textSleepNotifyLabel'", TextView.class);
    target.textSleepNotifyValue = Utils.findRequiredViewAsType(source, R.id.textSleepNotifyValue, "field 'textSleepNotifyValue'", TextView.class);
    target.imgFullSleep = Utils.findRequiredViewAsType(source, R.id.imgFullSleep, "field 'imgFullSleep'", ImageButton.class);
    // The `imgRepeat` field is bound to the view with id `imgRepeatWeekly`.
    target.imgRepeat = Utils.findRequiredViewAsType(source, R.id.imgRepeatWeekly, "field 'imgRepeat'", ImageButton.class);
    target.imgSleepNotify = Utils.findRequiredViewAsType(source, R.id.imgSleepNotify, "field 'imgSleepNotify'", ImageButton.class);
    target.textRepeat = Utils.findRequiredViewAsType(source, R.id.textRepeat, "field 'textRepeat'", TextView.class);
    target.textRepeatDays = Utils.findRequiredViewAsType(source, R.id.textRepeatDays, "field 'textRepeatDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutRepeat, "field 'layoutRepeat' and method 'onRepeat'");
    target.layoutRepeat = view;
    layoutRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeat();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutNap, "field 'layoutNap' and method 'onNap'");
    target.layoutNap = view;
    layoutNapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNap();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutNight, "field 'layoutNight' and method 'onNight'");
    target.layoutNight = view;
    layoutNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNight();
      }
    });
    // This view is looked up only to attach the confirm listener; no field receives it.
    view = Utils.findRequiredView(source, R.id.fabConfirmAlarm, "method 'confirmAlarm'");
    fabConfirmAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSleepNotify, "method 'onSleepNotify'");
    layoutSleepNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleepNotify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LorriTixAddFragment target = this.target;
    // Clearing `target` first makes a second call fail instead of running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no views, so its update helpers skip drawing.
    target.textTime = null;
    target.imgNap = null;
    target.textNapLabel = null;
    target.textNapTime = null;
    target.textFullSleepLabel = null;
    target.textFullSleepTime = null;
    target.textSleepNotifyLabel = null;
    target.textSleepNotifyValue = null;
    target.imgFullSleep = null;
    target.imgRepeat = null;
    target.imgSleepNotify = null;
    target.textRepeat = null;
    target.textRepeatDays = null;
    target.layoutRepeat = null;
    target.layoutNap = null;
    target.layoutNight = null;

    // Removing each listener stops the views from calling back into the fragment once unbound.
    textTimeView.setOnClickListener(null);
    textTimeView = null;
    layoutRepeatView.setOnClickListener(null);
    layoutRepeatView = null;
    layoutNapView.setOnClickListener(null);
    layoutNapView = null;
    layoutNightView.setOnClickListener(null);
    layoutNightView = null;
    fabConfirmAlarmView.setOnClickListener(null);
    fabConfirmAlarmView = null;
    layoutSleepNotifyView.setOnClickListener(null);
    layoutSleepNotifyView = null;
  }
}
