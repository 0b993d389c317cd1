/*
 * Checks how Alarm works out its next ring from a time of day and a set of checked days, with the
 * clock frozen at Wednesday 10:00. Day numbers follow the results below: 1 is Monday, 3 Wednesday
 * and 5 Friday.
 */
package com.priritec.alarmlib.core.database.entity;

import com.lorritix.AppTest;
import com.priritec.alarmlib.core.AlarmLib;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The clock stands on Wednesday 16 December 2026, 10:00.
 */
public class AlarmTest extends AppTest {

	private static Alarm alarm(int hour, int... days) {
		Alarm alarm = new Alarm();
		// updateTime sets only the time of day; with no day checked, the alarm rings at the next
		// time that hour comes round.
		alarm.updateTime(NOW.withTime(hour, 0, 0, 0));
		for (int day : days) {
			alarm.switchDay(day);
		}
		return alarm;
	}

	@Test
	public void nextOccurrence() {
		// 11:00 is still ahead today, but 9:00 has passed, so that alarm rings tomorrow.
		assertEquals(NOW.withTime(11, 0, 0, 0), alarm(11).getNextAlarmDateTime());
		assertEquals(NOW.plusDays(1).withTime(9, 0, 0, 0), alarm(9).getNextAlarmDateTime());
		// With Monday and Friday checked, Friday is the nearest, two days on.
		assertEquals(NOW.plusDays(2).withTime(9, 0, 0, 0), alarm(9, 1, 5).getNextAlarmDateTime());
		Alarm weekly = alarm(9, 3);
		weekly.setRepeatWeekly(true);
		// Wednesday only and weekly: today's 9:00 is past, so it rings a week later.
		assertEquals(NOW.plusDays(7).withTime(9, 0, 0, 0), weekly.getNextAlarmDateTime());
		weekly.enabled(false);
		assertNull(weekly.getNextAlarmDateTime());
	}

	@Test
	public void laterThisWeek() {
		assertTrue(alarm(9, 1, 5).isScheduledLaterThisWeek());
		// With Monday and Wednesday checked, Wednesday's 9:00 is past, so the next ring is Monday
		// of the next week.
		assertFalse(alarm(9, 1, 3).isScheduledLaterThisWeek());
		assertFalse(alarm(9).isScheduledLaterThisWeek());
	}

	@Test
	public void daysAndTimeUpdates() {
		Alarm alarm = alarm(9, 1, 2);
		// switchDay toggles, so Tuesday goes from on to off.
		alarm.switchDay(2);
		assertTrue(alarm.isDayChecked(1));
		assertFalse(alarm.isDayChecked(2));
		assertEquals("Mon", alarm.getHumanReadableDays());

		DateTime friday = NOW.plusDays(2).withTime(8, 30, 0, 0);
		// updateTimeAndSetDay replaces the checked days with the date's own weekday.
		alarm.updateTimeAndSetDay(friday);
		assertEquals("Fri", alarm.getHumanReadableDays());
		assertEquals(friday, alarm.getNextAlarmDateTime());

		alarm.updateTime(NOW.withTime(7, 15, 0, 0));
		assertEquals("Fri", alarm.getHumanReadableDays());
		assertEquals("07:15", Alarm.getHumanReadableTime(alarm.getRawAlarmTime()));
		// Hours and minutes are formatted exactly as given.
		assertEquals("2 h 5 min", Alarm.getHumanReadableDayTime(2, 5));
	}

	@Test
	public void napAndNightOffsetsComeFromSettings() {
		assertEquals(NOW.plusMinutes(20), AlarmLib.addNapTime(NOW));
		assertEquals(NOW.plusHours(8), AlarmLib.addNightTime(NOW));
		setPref("nap_time_hours", "1");
		setPref("nap_time_minutes", "45");
		setPref("night_time_hours", "7");
		// The settings are strings: 1 h 45 min gives 105 minutes, and an empty minutes value
		// counts as 0, giving 7 h.
		setPref("night_time_minutes", "");
		assertEquals(NOW.plusMinutes(105), AlarmLib.addNapTime(NOW));
		assertEquals(NOW.plusHours(7), AlarmLib.addNightTime(NOW));
	}
}
