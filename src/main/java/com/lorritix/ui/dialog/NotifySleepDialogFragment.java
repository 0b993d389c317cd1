/*
 * Lets the user choose a time of day in a dialog and reports it to a listener. The starting time
 * comes from args() or, failing that, from the current time minus the night-time hours and minutes
 * in PrefUtils. Tapping the label opens a 24-hour TimePickerDialog, and its onTimeSet callback
 * replaces the held time and re-renders the label. Done passes the held time to the listener,
 * btnDontNotify passes null, and Cancel only dismisses. Callers chain args(time),
 * withListener(...) and show(fragment), calling args before creation.
 */
package com.lorritix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.AlarmLog;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.dialog.PririTecDialogFragmentCompat;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmBaseFragment;
import com.lorritix.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.joda.time.DateTime;

	public class NotifySleepDialogFragment extends PririTecDialogFragmentCompat
			implements TimePickerDialog.OnTimeSetListener {

		@BindView(R.id.textHeader)
		TextView textHeader;
		@BindView(R.id.textSleepNotifyLabel)
		Button textSleepNotify;
		@BindView(R.id.imgSleepNotify)
		ImageView imgSleepNotify;
		@BindView(R.id.btnCancel)
		Button btnCancel;
		@BindView(R.id.btnDone)
		Button btnDone;
		@BindView(R.id.btnDontNotify)
		Button btnDontNotify;

		public interface OnSleepNotifyTimeListener {
			public void onSleepNotifyTimeSelected(DateTime time);
		}

		private OnSleepNotifyTimeListener listener;

		/**
		 * Never null after onCreate, and replaced on each onTimeSet.
		 */
		private DateTime time;

		public NotifySleepDialogFragment() {
		}

		@Override
		public void onCreate(@Nullable final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			final Bundle args = getArguments();
			if (args == null) {
				// A missing Bundle and a missing "datetime" key both fall back to the default.
				time = defaultTime();
			} else {
				time = (DateTime) args.getSerializable("datetime");
				if (time == null) {
					time = defaultTime();
				}
			}
		}

		/**
		 * For example, at 23:30 with 8 night hours and 30 night minutes configured, this yields
		 * 15:00 on the same day.
		 */
		private DateTime defaultTime() {
			return DateTime.now()
					.minusHours(PrefUtils.getNightTimeHours())
					.minusMinutes(PrefUtils.getNightTimeMinutes());
		}

		@Nullable
		@Override
		public View onCreateView(final LayoutInflater inflater,
				@Nullable final ViewGroup container,
				final Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.dialog_notify_sleep,
					container, false);
			ButterKnife.bind(this, view);
			ViewUtils.defaultFont(textHeader);
			ViewUtils.defaultFont(textSleepNotify);
			ViewUtils.defaultFont(btnCancel);
			ViewUtils.defaultFont(btnDone);
			ViewUtils.defaultFont(btnDontNotify);
			// Must come after binding, because renderTime writes to textSleepNotify.
			renderTime(time);

			// An OutOfMemoryError while loading the image is logged, and the dialog still opens
			// without the image.
			try {
				imgSleepNotify.setImageResource(R.drawable.mask);
			} catch (OutOfMemoryError e) {
				AlarmLog.log(e);
			}
			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			this.listener = null;
		}

		public NotifySleepDialogFragment show(final MusicAlarmBaseFragment fragment) {
			show(fragment.getFragmentManager(), null);
			return this;
		}

		@OnClick({R.id.btnCancel, R.id.btnDone, R.id.textSleepNotifyLabel, R.id.btnDontNotify})
		public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.textSleepNotifyLabel:
					// Starts the picker at the held time's hour and minute, and the final true
					// selects 24-hour mode.
					TimePickerDialog tpd = TimePickerDialog.newInstance(this,
							time.getHourOfDay(), time.getMinuteOfHour(), true);
					tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.ColorPrimary));
					// The picker is shown through the activity's platform FragmentManager rather
					// than this fragment's own manager.
					tpd.show(getActivity().getFragmentManager(), "dialog");
					break;
				case R.id.btnCancel:
					dismiss();
					break;
				case R.id.btnDontNotify:
					if (listener != null) {
						// The listener receives null in place of a time.
						listener.onSleepNotifyTimeSelected(null);
					}
					dismiss();
					break;
				case R.id.btnDone:
					if (listener != null) {
						listener.onSleepNotifyTimeSelected(time);
					}
					dismiss();
					break;
			}
		}

		@Override
		public void onTimeSet(final RadialPickerLayout view, final int hourOfDay,
				final int minute) {
			// Starts from the current moment, so it keeps today's date and the current seconds and
			// milliseconds. For example, picking 22:15 at 09:40:12 gives today at 22:15:12.
			time = new DateTime()
					.withHourOfDay(hourOfDay)
					.withMinuteOfHour(minute);
			renderTime(time);
		}

		private void renderTime(final DateTime time) {
			textSleepNotify.setText(Alarm.getHumanReadableTime(time));
		}

		public NotifySleepDialogFragment withListener(
				final OnSleepNotifyTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public NotifySleepDialogFragment args(final DateTime time) {
			// Reuses any existing arguments Bundle, and a repeated call replaces "datetime". It
			// must run before onCreate reads the value.
			Bundle args = getArguments();
			if (args == null) {
				args = new Bundle();
			}
			args.putSerializable("datetime", time);
			setArguments(args);

			return this;
		}
	}
