/*
 * Follows ButterKnife's Unbinder contract. The constructor runs once per holder, and unbind may
 * run only once after it, which leaves all eleven view fields of the holder null again.
 */
package com.lorritix.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorritix.R;

/**
 * Fills the view fields of LorriTixViewHolder from its item view and clears them again on
 * unbind.
 */
public class LorriTixViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, where null marks the bindings as cleared.
     */
    private LorriTixViewHolder target;

    @UiThread
    public LorriTixViewHolder_ViewBinding(LorriTixViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view has another type, so a layout mismatch shows up when the holder is created.
        target.alarmTime = Utils.findRequiredViewAsType(source, R.id.textAlarmTime, "field 'alarmTime'", TextView.class);
        target.alarmDays = Utils.findRequiredViewAsType(source, R.id.textAlarmDays, "field 'alarmDays'", TextView.class);
        target.alarmRemaining = Utils.findRequiredViewAsType(source, R.id.textRemaining, "field 'alarmRemaining'", TextView.class);
        target.textAlarmName = Utils.findRequiredViewAsType(source, R.id.textAlarmName, "field 'textAlarmName'", TextView.class);
        target.textAlarmSleepNotifyTime = Utils.findRequiredViewAsType(source, R.id.textAlarmSleepNotifyTime, "field 'textAlarmSleepNotifyTime'", TextView.class);
        target.imgAlarmSleepNotifyTime = Utils.findRequiredViewAsType(source, R.id.imgAlarmSleepNotifyTime, "field 'imgAlarmSleepNotifyTime'", ImageView.class);
        target.fabImageEnabled = Utils.findRequiredViewAsType(source, R.id.imgAlarmEnabled, "field 'fabImageEnabled'", FloatingActionButton.class);
        target.fabImageDisabled = Utils.findRequiredViewAsType(source, R.id.imgAlarmDisabled, "field 'fabImageDisabled'", FloatingActionButton.class);
        target.fabImageRemove = Utils.findRequiredViewAsType(source, R.id.imgAlarmRemove, "field 'fabImageRemove'", FloatingActionButton.class);
        // layoutFabs is a plain View, so no type check or cast is needed.
        target.layoutFabs = Utils.findRequiredView(source, R.id.imgAlarmLayout, "field 'layoutFabs'");
        target.imgRepeating = Utils.findRequiredViewAsType(source, R.id.imgAlarmRepeating, "field 'imgRepeating'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LorriTixViewHolder target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binder no longer holds the holder.
        this.target = null;

        target.alarmTime = null;
        target.alarmDays = null;
        target.alarmRemaining = null;
        target.textAlarmName = null;
        target.textAlarmSleepNotifyTime = null;
        target.imgAlarmSleepNotifyTime = null;
        target.fabImageEnabled = null;
        target.fabImageDisabled = null;
        target.fabImageRemove = null;
        target.layoutFabs = null;
        target.imgRepeating = null;
    }
}
