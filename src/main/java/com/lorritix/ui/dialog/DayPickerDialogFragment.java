/*
 * Lets the user edit an alarm's weekly repeat flag and its seven day flags in a dialog, and writes
 * each toggle straight onto the Alarm the fragment holds. Callers chain args(alarm),
 * withListener(...) and show(fragment). args must run before the fragment is created, because
 * onCreate reads the alarm back from the arguments Bundle and throws when there is no Bundle.
 * onCreateView binds the views, and initView copies the alarm's state into them before registering
 * the change listener. Done hands the edited alarm to the listener, while Cancel dismisses without
 * calling it.
 */
package com.lorritix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.ui.dialog.PririTecDialogFragmentCompat;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmBaseFragment;
import com.lorritix.R;

public class DayPickerDialogFragment extends PririTecDialogFragmentCompat implements CompoundButton.OnCheckedChangeListener {


    public static interface OnAlarmDaysUpdatedListener {
	public void onAlarmDaysUpdated(Alarm alarm);
    }

    /**
     * Set through withListener and called only from Done. A null listener means Done just
     * dismisses.
     */
    private OnAlarmDaysUpdatedListener listener;

    private Alarm alarm;

    @BindView(R.id.check_alarm_repeating)
    SwitchCompat checkAlarmRepeating;
    @BindView(R.id.check_monday)
    CheckBox checkMonday;
    @BindView(R.id.check_tuesday)
    CheckBox checkTuesday;
    @BindView(R.id.check_wednesday)
    CheckBox checkWednesday;
    @BindView(R.id.check_thursday)
    CheckBox checkThursday;
    @BindView(R.id.layoutMonThu)
    LinearLayout layoutMonThu;
    @BindView(R.id.check_friday)
    CheckBox checkFriday;
    @BindView(R.id.check_saturday)
    CheckBox checkSaturday;
    @BindView(R.id.check_sunday)
    CheckBox checkSunday;

    public DayPickerDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	final Bundle args = getArguments();
	if (args == null) {
	    throw new IllegalStateException("No alarm set");
	}

	// If the Bundle exists but has no "alarm" key, alarm is left null.
	alarm = (Alarm) args.getSerializable("alarm");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
			     @Nullable final ViewGroup container,
			     final Bundle savedInstanceState) {
	final View view = inflater.inflate(
		R.layout.dialog_repeating_settings, container, false);
	ButterKnife.bind(this, view);
	initView();

	return view;
    }

    // Days are numbered 1 (Monday) to 7 (Sunday)
    private void initView() {
	checkAlarmRepeating.setChecked(alarm.isRepeatWeekly());
	checkMonday.setChecked(alarm.isDayChecked(1));
	checkTuesday.setChecked(alarm.isDayChecked(2));
	checkWednesday.setChecked(alarm.isDayChecked(3));
	checkThursday.setChecked(alarm.isDayChecked(4));
	checkFriday.setChecked(alarm.isDayChecked(5));
	checkSaturday.setChecked(alarm.isDayChecked(6));
	checkSunday.setChecked(alarm.isDayChecked(7));

	// Listeners are attached only after the initial setChecked calls. If they were attached
	// earlier, each day already set on the alarm would pass through onCheckedChanged and reach
	// switchDay during setup.
	checkAlarmRepeating.setOnCheckedChangeListener(this);

	checkMonday.setOnCheckedChangeListener(this);
	checkTuesday.setOnCheckedChangeListener(this);
	checkWednesday.setOnCheckedChangeListener(this);
	checkThursday.setOnCheckedChangeListener(this);
	checkFriday.setOnCheckedChangeListener(this);
	checkSaturday.setOnCheckedChangeListener(this);
	checkSunday.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton v, final boolean isChecked) {
	// Day boxes pass a fixed number to switchDay and ignore isChecked, so unticking Friday calls
	// switchDay(5) just as ticking it does. Only the repeat switch writes isChecked directly.
	switch (v.getId()) {
	    case R.id.check_alarm_repeating:
		alarm.setRepeatWeekly(isChecked);
		break;

	    case R.id.check_friday:
		alarm.switchDay(5);
		break;

	    case R.id.check_monday:
		alarm.switchDay(1);
		break;

	    case R.id.check_saturday:
		alarm.switchDay(6);
		break;

	    case R.id.check_sunday:
		alarm.switchDay(7);
		break;

	    case R.id.check_thursday:
		alarm.switchDay(4);
		break;

	    case R.id.check_tuesday:
		alarm.switchDay(2);
		break;

	    case R.id.check_wednesday:
		alarm.switchDay(3);
		break;
	}
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
    }

    public DayPickerDialogFragment show(MusicAlarmBaseFragment fragment) {
	// Shows through the given fragment's FragmentManager with no tag.
	show(fragment.getFragmentManager(), null);
	return this;
    }

    public DayPickerDialogFragment withListener(final OnAlarmDaysUpdatedListener listener) {
	this.listener = listener;
	return this;
    }

    /**
     * Reuses any existing arguments Bundle so its other keys survive, and a repeated call replaces
     * the stored alarm. It must run before onCreate, which reads the value.
     */
    public DayPickerDialogFragment args(final Alarm alarm) {
	Bundle args = getArguments();
	if (args == null) {
	    args = new Bundle();
	}
	args.putSerializable("alarm", alarm);
	setArguments(args);

	return this;
    }

    @OnClick({R.id.btnCancel, R.id.btnDone, R.id.check_alarm_repeating})
    public void onClick(View v) {
	// Done notifies the listener, if one is set, before dismissing. Cancel dismisses without
	// notifying.
	switch (v.getId()) {
	    case R.id.btnCancel:
		dismiss();
		break;
	    case R.id.btnDone:
		if (listener != null) {
		    listener.onAlarmDaysUpdated(alarm);
		}
		dismiss();
		break;
	}
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Releases the listener when the fragment is destroyed so the fragment no longer holds a
	// reference to it.
	listener = null;
    }
}
