/*
 * Lets the user build one alarm on a single screen: a time picker, nap and night shortcuts that
 * shift the time by offsets taken from AlarmLib, a weekly-repeat day picker and a bed-time
 * notification picker. The working `alarm` and `originalAlarmTime` are shared state: each click or
 * picker callback changes the alarm, then `updateScreen` redraws the time, the offset previews,
 * the bed time and the days. Nap and night always measure from `originalAlarmTime`, so switching
 * one off returns to the picked time instead of stacking offsets. Confirming logs analytics,
 * passes the alarm to `AlarmLib.setupAlarm`, resets to a fresh Alarm and leaves through back
 * navigation.
 */
package com.lorritix.ui.fragment.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.analytics.UserAnalytics;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticsEvent;
import com.priritec.alarmlib.core.analytics.mixpanel.event.MixPanelJsonObject;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.AlarmLog;
import com.priritec.alarmlib.core.utils.AlarmToast;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.activity.MusicAlarmMainActivity;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmAddFragment;
import com.priritec.alarmlib.ui.view.PririTecToolbar;
import com.lorritix.R;
import com.lorritix.ui.dialog.DayPickerDialogFragment;
import com.lorritix.ui.dialog.NotifySleepDialogFragment;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.joda.time.DateTime;

public class LorriTixAddFragment extends MusicAlarmAddFragment implements TimePickerDialog.OnTimeSetListener, NotifySleepDialogFragment.OnSleepNotifyTimeListener,
	DayPickerDialogFragment.OnAlarmDaysUpdatedListener {
	@BindView(R.id.textTime) TextView textTime;
	@BindView(R.id.imgNap) ImageButton imgNap;
	@BindView(R.id.textNapLabel) TextView textNapLabel;
	@BindView(R.id.textNapTime) TextView textNapTime;
	@BindView(R.id.textFullSleepLabel) TextView textFullSleepLabel;
	@BindView(R.id.textFullSleepTime) TextView textFullSleepTime;
	@BindView(R.id.textSleepNotifyLabel) TextView textSleepNotifyLabel;
	@BindView(R.id.textSleepNotifyValue) TextView textSleepNotifyValue;
	@BindView(R.id.imgFullSleep) ImageButton imgFullSleep;
	@BindView(R.id.imgRepeatWeekly) ImageButton imgRepeat;
	@BindView(R.id.imgSleepNotify) ImageButton imgSleepNotify;
	@BindView(R.id.textRepeat) TextView textRepeat;
	@BindView(R.id.textRepeatDays) TextView textRepeatDays;
	@BindView(R.id.layoutRepeat) View layoutRepeat;
	@BindView(R.id.layoutNap) View layoutNap;
	@BindView(R.id.layoutNight) View layoutNight;
	/**
	 * Set once the user edits the repeat days. From then on, time changes call `updateTime`, which
	 * keeps the chosen days, instead of `updateTimeAndSetDay`. Only `onDisplayNewAlarm` clears it.
	 */
	private boolean alarmDaysUpdated;
	/**
	 * The alarm being edited. It is replaced by `onDisplayNewAlarm` and after each confirm.
	 */
	private Alarm alarm = new Alarm();
	private NotifySleepDialogFragment notifySleepDialog;
	private DayPickerDialogFragment repeatingDialog;
	private Unbinder unbinder;
	/**
	 * Tag for the time picker, so `onResume` can find an already-showing picker after recreation.
	 */
	private static final String PICKER_DIALOG = "picker_dialog";
	/**
	 * Base time for the nap and night offsets, kept apart from the alarm's own time so repeated
	 * toggles don't add up. Field initializers run in order, so `alarm` already exists here.
	 */
	private DateTime originalAlarmTime = alarm.getRawAlarmTime();

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_alarm, container, false);
		unbinder = ButterKnife.bind(this, view);
		initializeViews();
		// Runs after binding because it writes to the bound views; it also resets the offset base,
		// the days flag and both toggles.
		onDisplayNewAlarm(alarm); // set time once
		return view;
	}

	@Override public void onResume() {
		super.onResume();
		// The picker lives in the activity's fragment manager, so it can outlive a recreated
		// fragment; setting the listener again routes its result to this instance.
		TimePickerDialog tpd = (TimePickerDialog) getActivity().getFragmentManager().findFragmentByTag(PICKER_DIALOG);
		if (tpd != null) {
			tpd.setOnTimeSetListener(this);
		}
		updateScreen(alarm); // set time, keeping the offset base, the days flag and the toggles
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the view fields to null, which is why the update helpers below check for
		// null.
		unbinder.unbind();
		notifySleepDialog = null;
		repeatingDialog = null;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		AlarmLog.log("LorriTixAddFragment.onViewStateRestored: " + savedInstanceState + " with context: " + getContext());
		// Binds again to the current view and reapplies the icon tints and fonts after the
		// framework restores view state.
		unbinder = ButterKnife.bind(this, getView());
		initializeViews();
	}

	public void setAlarmName(String name) {
		alarm.setName(name);
	}

	@OnClick(R.id.fabConfirmAlarm) void confirmAlarm() {
		final MusicAlarmMainActivity activity = getMusicAlarmActivity();
		final PririTecToolbar toolbar = activity.getToolbar();
		// Without the required player, no alarm is created. The next check only warns and then
		// carries on.
		if (!UserAnalytics.Player.hasPoweramp()) {
			AlarmToast.toast(getContext(), getString(R.string.error_music_player_not_present, "Poweramp"));
			return;
		}
		if (!UserAnalytics.Player.hasPowerampFull()) {
			AlarmToast.toast(getContext(), getString(R.string.error_poweramp_full_not_present));
		}
		alarm.setName(toolbar.getAlarmName());
		// Copied into finals so the anonymous event class below can read them at logging time.
		final boolean isRepeatWeekly = alarm.isRepeatWeekly();
		final boolean isBedTime = alarm.isSleepNotifyTimeSet();
		// Both analytics back ends receive the same two flags.
		StatsLogger.log(
			new AnalyticsEvent(AnalyticEvents.ALARM_ADD_CONFIRM) {
				@Override protected MixPanelJsonObject trackMixpanelProperties() {
					MixPanelJsonObject properties = super.trackMixpanelProperties();
					properties.put("is_repeating_weekly", isRepeatWeekly);
					properties.put("is_bed_time", isBedTime);
					return properties;
				}

				@Override protected Bundle trackFirebaseProperties() {
					Bundle bundle = super.trackFirebaseProperties();
					bundle.putBoolean("is_repeating_weekly", isRepeatWeekly);
					bundle.putBoolean("is_bed_time", isBedTime);
					return bundle;
				}
			});
		AlarmLog.log("Creating alarm: " + alarm + " with next alarm time " + alarm.getNextAlarmDateTime());
		AlarmLib.setupAlarm(alarm);
		AlarmToast.toastShowAlarmTime(alarm);
		// Swaps in a blank alarm and redraws before the screen closes, so the confirmed alarm is
		// no longer the one being edited.
		alarm = new Alarm();
		updateScreen(alarm);
		toolbar.alarmConfirmed();
		activity.onBackPressed();
	}

	@OnClick(R.id.textTime) void onTimeClicked(View v) {
		DateTime dateTime = alarm.getRawAlarmTime();
		// The picker starts at the alarm's raw hour and minute, in 24-hour mode.
		TimePickerDialog tpd = TimePickerDialog.newInstance(this, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), true);
		tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.ColorPrimary));
		tpd.show(getActivity().getFragmentManager(), PICKER_DIALOG);
	}

	@OnClick(R.id.layoutRepeat) void onRepeat() {
		StatsLogger.log(AnalyticEvents.ALARM_ADD_REPEATING);
		// The dialog gets the current alarm and reports the chosen days back through
		// `onAlarmDaysUpdated`.
		repeatingDialog = new DayPickerDialogFragment().args(alarm).withListener(this).show(this);
	}

	@OnClick(R.id.layoutNap) void onNap() {
		StatsLogger.log(AnalyticEvents.ALARM_ADD_NAP_TIME);
		// `on` is the toggle state before this click. If the toggle was on, the base time comes
		// back; otherwise the nap offset is added to it. A new alarm whose days were never edited
		// gets its day recomputed; otherwise only the time changes.
		boolean on = layoutNap.isSelected();
		if (!alarmDaysUpdated && !alarm.exists()) {
			if (on) {
				alarm.updateTimeAndSetDay(originalAlarmTime);
			} else {
				alarm.updateTimeAndSetDay(AlarmLib.addNapTime(originalAlarmTime));
			}
		} else {
			if (on) {
				alarm.updateTime(originalAlarmTime);
			} else {
				alarm.updateTime(AlarmLib.addNapTime(originalAlarmTime));
			}
		}
		updateScreen(alarm);
		// Nap and night are exclusive: this flips nap and always clears night.
		layoutNap.setSelected(!on);
		layoutNight.setSelected(false);
	}

	@OnClick(R.id.layoutNight) void onNight() {
		StatsLogger.log(AnalyticEvents.ALARM_ADD_NIGHT_TIME);
		// Same flow as `onNap`, but with the night offset and with nap cleared afterwards.
		boolean on = layoutNight.isSelected();
		if (!alarmDaysUpdated && !alarm.exists()) {
			if (on) {
				alarm.updateTimeAndSetDay(originalAlarmTime);
			} else {
				alarm.updateTimeAndSetDay(AlarmLib.addNightTime(originalAlarmTime));
			}
		} else {
			if (on) {
				alarm.updateTime(originalAlarmTime);
			} else {
				alarm.updateTime(AlarmLib.addNightTime(originalAlarmTime));
			}
		}
		updateScreen(alarm);
		layoutNight.setSelected(!on);
		layoutNap.setSelected(false);
	}

	@OnClick(R.id.layoutSleepNotify) void onSleepNotify() {
		StatsLogger.log(AnalyticEvents.ALARM_ADD_BED_NOTIFICATION);
		// The ternary wraps only the raw time, so an existing bed time is used as it is. Otherwise
		// the suggestion is the alarm time minus the night-time preference; for example, a 07:00
		// alarm with an 8 h 0 m preference suggests 23:00.
		DateTime dateTime =
			alarm.isSleepNotifyTimeSet() ? alarm.getSleepNotifyTime() : alarm.getRawAlarmTime()
				.minusHours(PrefUtils.getNightTimeHours())
				.minusMinutes(PrefUtils.getNightTimeMinutes());
		notifySleepDialog = new NotifySleepDialogFragment().args(dateTime).withListener(this).show(this);
	}

	@Override public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// The picker gives only hour and minute, so the time is placed on today with seconds
		// zeroed.
		DateTime dateTime = DateTime.now().withHourOfDay(hourOfDay).withMinuteOfHour(minute).withSecondOfMinute(0);
		originalAlarmTime = dateTime;
		if (!alarmDaysUpdated && !alarm.exists()) {
			// Only for a new alarm whose days were never edited, a time already past moves to
			// tomorrow. For example, picking 06:00 at 09:00 gives tomorrow at 06:00, and the
			// offset base follows it to the same day.
			DateTime updatedTime = dateTime.isBefore(DateTime.now()) ? dateTime.plusDays(1) : dateTime;
			// The nap and night offsets start from the same day.
			originalAlarmTime = updatedTime;
			alarm.updateTimeAndSetDay(updatedTime);
		} else {
			alarm.updateTime(dateTime);
		}
		updateScreen(alarm);
		// The picked time becomes the new base, so neither offset is active.
		layoutNap.setSelected(false);
		layoutNight.setSelected(false);
	}

	@Override public void onDisplayNewAlarm(Alarm updatedAlarm) {
		// Adopts the given alarm and resets everything derived from it: the offset base, the days
		// flag and the toggles.
		alarm = updatedAlarm;
		originalAlarmTime = alarm.getRawAlarmTime();
		alarmDaysUpdated = false;
		updateScreen(alarm);
		if (layoutNap != null && layoutNight != null) { // views may not be bound yet
			layoutNap.setSelected(false);
			layoutNight.setSelected(false);
		}
		bounceView(textTime);
	}

	@Override public void onNewMelodySelected(Intent newRecording) {
		// Nothing to do here
	}

	@Override public boolean backPressed() {
		return false;
	}

	@Override public boolean onForeground() {
		return false;
	}

	private void initializeViews() {
		ViewUtils.toneFromBlackToGrey(imgRepeat);
		ViewUtils.toneFromBlackToGrey(imgFullSleep);
		ViewUtils.toneFromBlackToGrey(imgNap);
		ViewUtils.toneFromBlackToGrey(imgSleepNotify);
		ViewUtils.defaultFont(textTime);
		ViewUtils.defaultFont(textFullSleepLabel);
		ViewUtils.defaultFont(textFullSleepTime);
		ViewUtils.defaultFont(textNapLabel);
		ViewUtils.defaultFont(textNapTime);
		ViewUtils.defaultFont(textRepeat);
		ViewUtils.defaultFont(textRepeatDays);
		ViewUtils.defaultFont(textSleepNotifyLabel);
		ViewUtils.defaultFont(textSleepNotifyValue);
		// These previews start from the alarm's next occurrence, while `updateScreen` later
		// redraws them from `originalAlarmTime`.
		textNapTime.setText(Alarm.getHumanReadableTime(AlarmLib.addNapTime(alarm.getNextAlarmDateTime())));
		textFullSleepTime.setText(Alarm.getHumanReadableTime(AlarmLib.addNightTime(alarm.getNextAlarmDateTime())));
		// loading the image can run out of memory
		try {
			imgSleepNotify.setImageResource(R.drawable.ic_moon);
		} catch (OutOfMemoryError e) {
			AlarmLog.log(e);
		}
	}

	@Override public void onSleepNotifyTimeSelected(DateTime dateTime) {
		notifySleepDialog = null;
		// Only an alarm that already exists is written to storage now; a new one keeps the bed
		// time in memory until it is confirmed.
		alarm.setSleepNotify(dateTime);
		if (alarm.exists()) {
			AppStorage.update(alarm);
		}
		renderSleepNotifyTime(dateTime);
	}

	@Override public void onAlarmDaysUpdated(@Nullable Alarm alarm) {
		repeatingDialog = null;
		// A null result leaves the alarm unchanged; only the dialog reference is dropped.
		if (alarm == null) return;
		// Copies the repeat flag and the days into the working alarm instead of replacing it, so
		// its time and bed time stay.
		this.alarm.setRepeatWeekly(alarm.isRepeatWeekly());
		this.alarm.updateRepeatingDays(alarm);
		if (this.alarm.exists()) {
			AppStorage.update(this.alarm);
		}
		this.alarmDaysUpdated = true;
		renderWeekDays(this.alarm);
	}

	private void updateScreen(Alarm alarm) {
		final DateTime nextAlarmTime = alarm.getNextAlarmDateTime();
		// Uses the raw time when no next occurrence is available.
		updateAlarmTime(nextAlarmTime == null ? alarm.getRawAlarmTime() : nextAlarmTime);
		// The previews show the base time plus each offset, not the current alarm time plus each
		// offset, so they stay fixed while a toggle is on.
		updateNapTime(originalAlarmTime);
		updateNightTime(originalAlarmTime);
		updateSleepNotifyTime(alarm);
		renderWeekDays(alarm);
	}

	private void updateSleepNotifyTime(Alarm alarm) {
		if (alarm.isSleepNotifyTimeSet()) {
			renderSleepNotifyTime(alarm.getSleepNotifyTime());
		} else {
			renderSleepNotifyTime(null);
		}
	}

	private void updateNightTime(DateTime dateTime) {
		if (textFullSleepTime != null) {
			textFullSleepTime.setText(Alarm.getHumanReadableTime(AlarmLib.addNightTime(dateTime)));
		}
	}

	private void updateNapTime(DateTime dateTime) {
		if (textNapTime != null) {
			textNapTime.setText(Alarm.getHumanReadableTime(AlarmLib.addNapTime(dateTime)));
		}
	}

	private void updateAlarmTime(DateTime alarmDate) {
		if (textTime == null) return; // views not bound
		textTime.setText(Alarm.getHumanReadableTime(alarmDate.getMinuteOfHour(), alarmDate.getHourOfDay()));
	}

	private void renderSleepNotifyTime(DateTime sleepNotify) {
		if (textSleepNotifyValue == null) return;
		// With no bed time set, a descriptive string is shown instead of a time.
		if (sleepNotify == null) {
			textSleepNotifyValue.setText(R.string.bedTimeDescription);
		} else {
			textSleepNotifyValue.setText(Alarm.getHumanReadableTime(sleepNotify));
		}
	}

	private void renderError(@StringRes int messageId) {
		Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG).show();
	}

	private void renderWeekDays(Alarm alarm) {
		// The days text is read before the view check, so `alarm` must be non-null even when no
		// views are bound. Empty days hide the row.
		final String alarmDays = alarm.getHumanReadableDays();
		if (textRepeatDays == null) return;
		if (!TextUtils.isEmpty(alarmDays)) {
			textRepeatDays.setVisibility(View.VISIBLE);
			textRepeatDays.setText(alarmDays);
		} else {
			textRepeatDays.setVisibility(View.GONE);
		}
	}
}
