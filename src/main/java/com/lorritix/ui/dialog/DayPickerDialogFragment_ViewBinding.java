/*
 * Each required view is looked up by id, cast to its field's type and assigned into the day picker
 * fragment. The repeat switch, Cancel and Done get debouncing listeners that forward to
 * target.onClick. These three clickable views are also kept in local fields so that unbind can
 * detach their listeners after nulling every bound field on the target. A second unbind throws
 * because target is already null.
 */
package com.lorritix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorritix.R;

/**
 * Binds the dialog's views and click handlers; unbind() clears them again.
 */
public class DayPickerDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and serves as the marker that bindings were cleared.
     */
    private DayPickerDialogFragment target;

    /**
     * Kept only so that unbind can remove the click listener set in the constructor.
     */
    private View checkAlarmRepeatingView;
    private View cancelView;
    private View doneView;

    @UiThread
    public DayPickerDialogFragment_ViewBinding(DayPickerDialogFragment target, View source) {
        this.target = target;

	View view;
        // Looked up as a plain View because the same view is both cast into the field and given a
        // click listener. The description string names both uses for the error raised when the id
        // is missing.
        view = Utils.findRequiredView(source, R.id.check_alarm_repeating, "field 'checkAlarmRepeating' and method 'onClick'");
        target.checkAlarmRepeating = Utils.castView(view, R.id.check_alarm_repeating, "field 'checkAlarmRepeating'", SwitchCompat.class);
	checkAlarmRepeatingView = view;
        // The debouncing listener suppresses rapid repeat clicks instead of forwarding each one to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.checkMonday = Utils.findRequiredViewAsType(source, R.id.check_monday, "field 'checkMonday'", CheckBox.class);
        target.checkTuesday = Utils.findRequiredViewAsType(source, R.id.check_tuesday, "field 'checkTuesday'", CheckBox.class);
        target.checkWednesday = Utils.findRequiredViewAsType(source, R.id.check_wednesday, "field 'checkWednesday'", CheckBox.class);
        target.checkThursday = Utils.findRequiredViewAsType(source, R.id.check_thursday, "field 'checkThursday'", CheckBox.class);
        target.layoutMonThu = Utils.findRequiredViewAsType(source, R.id.layoutMonThu, "field 'layoutMonThu'", LinearLayout.class);
        target.checkFriday = Utils.findRequiredViewAsType(source, R.id.check_friday, "field 'checkFriday'", CheckBox.class);
        target.checkSaturday = Utils.findRequiredViewAsType(source, R.id.check_saturday, "field 'checkSaturday'", CheckBox.class);
        target.checkSunday = Utils.findRequiredViewAsType(source, R.id.check_sunday, "field 'checkSunday'", CheckBox.class);
        // Cancel and Done have no field, only a click handler, so they are looked up and stored
        // just for unbind.
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
	cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
	doneView = view;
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
        DayPickerDialogFragment target = this.target;
        // Target is copied into a local and the field is cleared first, so a repeated call fails
        // this check instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkAlarmRepeating = null;
        target.checkMonday = null;
        target.checkTuesday = null;
        target.checkWednesday = null;
        target.checkThursday = null;
        target.layoutMonThu = null;
        target.checkFriday = null;
        target.checkSaturday = null;
        target.checkSunday = null;

	// Listeners are removed from the views themselves, so the anonymous listeners no longer reach
	// the fragment through the captured target.
	checkAlarmRepeatingView.setOnClickListener(null);
	checkAlarmRepeatingView = null;
	cancelView.setOnClickListener(null);
	cancelView = null;
	doneView.setOnClickListener(null);
	doneView = null;
    }
}
