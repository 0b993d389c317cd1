/*
 * Checks that setupAlarm stores the alarm, calls the registered change listener once, and
 * schedules a pending broadcast to MusicAlarmReceiver at the alarm's time. The scheduled intent
 * carries the alarm, which unpackAlarm restores with the same id.
 */
package com.priritec.alarmlib.core;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.lorritix.AppTest;
import com.priritec.alarmlib.core.database.configuration.AlarmChangeListener;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.receiver.MusicAlarmReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlarmLibTest extends AppTest {

	@Test
	public void setupAlarmStoresTellsAndSchedules() {
		// An array so the anonymous listener can change a value captured as final.
		final int[] changes = {0};
		AppStorage.registerForAlarmChanges(new AlarmChangeListener() {
			@Override
			public void onAlarmChange() {
				changes[0]++;
			}
		});
		Alarm alarm = new Alarm();
		alarm.updateTimeAndSetDay(NOW.plusDays(2).withTime(7, 0, 0, 0));
		// The alarm is disabled before setup, yet the scheduled copy comes out enabled, so
		// setupAlarm turns it on.
		alarm.enabled(false);

		AlarmLib.setupAlarm(alarm);
		// Idles before counting, so any work posted to the main looper has run.
		idle();

		assertEquals(1, AppStorage.getAlarms().size());
		assertEquals(1, AlarmLib.alarmsCount());
		assertEquals(1, changes[0]);
		ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(NOW.plusDays(2).withTime(7, 0, 0, 0).getMillis(), scheduled.getTriggerAtMs());
		Intent intent = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals(MusicAlarmReceiver.class.getName(), intent.getComponent().getClassName());
		Alarm unpacked = Alarm.unpackAlarm(intent);
		assertEquals(alarm.getId(), unpacked.getId());
		assertEquals(true, unpacked.isEnabled());
	}
}
