/*
 * Drives alarms end to end under Robolectric and checks what follows each one rings: Poweramp play
 * commands, volume, vibration, stored alarm state, rescheduling and notifications. setUp stores
 * and schedules an alarm, scheduled finds its pending intent by action, and ring fixes the Joda
 * clock to the trigger time, fires it, idles and runs LorriTixAlarmService on the intent the
 * receiver started. The two system-service fields set before each test are shared by the helpers.
 * Started-service intents are taken from one queue, so ring must run before powerampToldToPlay
 * reads what came after.
 */
package com.priritec.alarmlib.core.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.os.Vibrator;

import com.lorritix.AppTest;
import com.lorritix.service.LorriTixAlarmService;
import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.receiver.MusicAlarmReceiver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarms fire as on a phone: AlarmManager's scheduled intent reaches MusicAlarmReceiver, and the
 * service it starts runs on the intent it was given.
 */
public class AlarmRingsTest extends AppTest {
	private AlarmManager alarmManager;
	private AudioManager audioManager;

	/**
	 * Installs the package that powerampToldToPlay matches on, then fetches the services the
	 * helpers read and fire through.
	 */
	@Before
	public void poweramp() {
		installPackage("com.maxmpz.audioplayer");
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	private Alarm setUp(DateTime time, boolean weekly) {
		Alarm alarm = new Alarm();
		alarm.updateTimeAndSetDay(time);
		alarm.setRepeatWeekly(weekly);
		// Scheduling comes last so it sees the time, day and weekly flag already set.
		AlarmLib.setupAlarm(alarm);
		return alarm;
	}

	/**
	 * Returns the first pending alarm whose saved intent has the action, or null; ring
	 * dereferences the result, so a missing alarm fails there with a NullPointerException.
	 */
	private ShadowAlarmManager.ScheduledAlarm scheduled(String action) {
		for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
			if (action.equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
				return scheduled;
			}
		}
		return null;
	}

	/**
	 * Moves the clock to the alarm's time, fires it and runs the service that the receiver starts.
	 * Returns the wake lock that the receiver holds until the service completes the intent.
	 */
	private PowerManager.WakeLock ring() {
		ShadowAlarmManager.ScheduledAlarm scheduled = scheduled(MusicAlarmReceiver.ACTION_ALARM);
		// Pins the Joda clock at the trigger moment, so code reading the current time sees exactly
		// when the alarm fired.
		DateTimeUtils.setCurrentMillisFixed(scheduled.getTriggerAtMs());
		shadowOf(alarmManager).fireAlarm(scheduled);
		idle();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		// Takes the receiver's start request off the queue, leaving any later intents for
		// powerampToldToPlay.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MusicAlarmReceiver.ACTION_ALARM, intent.getAction());
		// onHandleIntent is called directly on the created service, so the work runs on the test
		// thread before ring returns.
		Robolectric.buildService(LorriTixAlarmService.class, intent).create().get().onHandleIntent(intent);
		return wakeLock;
	}

	/**
	 * Consumes one started-service intent per call; true only for the Poweramp package with int
	 * extra cmd of 3, and an absent extra reads as 0, giving false.
	 */
	private boolean powerampToldToPlay() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent != null && "com.maxmpz.audioplayer".equals(intent.getComponent().getPackageName())
				&& intent.getIntExtra("cmd", 0) == 3;
	}

	@Test
	public void oneOffAlarmPlaysPowerampAndEndsDisabled() throws Exception {
		setPref("max_volume", "80");
		setPref("vibrate_seconds", "4");
		shadowOf(audioManager).setIsMusicActive(true);
		Alarm alarm = setUp(NOW.plusDays(1).withTime(7, 0, 0, 0), false);

		PowerManager.WakeLock wakeLock = ring();

		assertTrue(powerampToldToPlay());
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer arithmetic: a maximum of 15 gives 15 * 80 / 100 = 12.
		assertEquals(max * 80 / 100, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A vibrate_seconds of 4 becomes 4000 ms.
		assertEquals(4000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(AppStorage.getAlarm(alarm.getId()).isEnabled());
		assertEquals(1, AppStorage.getStatsEntries().size());
		// Once the music plays, the watchdog ends and lets the phone sleep again.
		for (int wait = 0; wait < 100 && wakeLock.isHeld(); wait++) {
			Thread.sleep(100);
		}
		// The poll above gives up after 100 waits of 100 ms, about ten seconds, so a lock still
		// held fails here instead of hanging.
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void weeklyAlarmIsSetAgainAWeekOn() {
		shadowOf(audioManager).setIsMusicActive(true);
		DateTime time = NOW.plusDays(1).withTime(7, 0, 0, 0);
		setUp(time, true);

		ring();

		// For a 07:00 alarm tomorrow, the next trigger is 07:00 eight days after NOW.
		assertEquals(time.plusWeeks(1).getMillis(), scheduled(MusicAlarmReceiver.ACTION_ALARM).getTriggerAtMs());
	}

	@Test
	public void silentModeWithoutPlayInSilentModeOnlyDisables() {
		setPref("play_in_silent_mode", false);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Alarm alarm = setUp(NOW.plusDays(1).withTime(7, 0, 0, 0), false);

		PowerManager.WakeLock wakeLock = ring();

		assertFalse(powerampToldToPlay());
		assertFalse(AppStorage.getAlarm(alarm.getId()).isEnabled());
		// Checked at once, with no waiting, unlike the one-off test.
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void noMusicStartsTheEmergencyWakeUpUntilItsNotificationStopsIt() throws Exception {
		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Gives the default alarm ringtone a 60000 ms duration and no preparation delay, so the
		// shadow player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		setUp(NOW.plusDays(1).withTime(7, 0, 0, 0), false);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		ring();
		Notification emergency = null;
		// Polls up to 200 times at 100 ms, about twenty seconds.
		for (int wait = 0; wait < 200 && emergency == null; wait++) {
			Thread.sleep(100);
			emergency = shadowOf(notifications).getNotification(AlarmReceivedService.EMERGENCY_NOTIFICATION_ID);
		}

		assertNotNull(emergency);
		assertEquals(AlarmReceivedService.CHANNEL_EMERGENCY_BROADCAST, emergency.getChannelId());
		int played = 0;
		// Each call consumes one intent, so the loop counts consecutive play commands until the
		// first intent that is not one.
		while (powerampToldToPlay()) {
			played++;
		}
		assertEquals(7, played);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
		// Sending the notification's first action must put the ringer back to vibrate and remove
		// the notification.
		emergency.actions[0].actionIntent.send();
		idle();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
		assertNull(shadowOf(notifications).getNotification(AlarmReceivedService.EMERGENCY_NOTIFICATION_ID));
	}

	@Test
	public void bedtimeReminderNotifiesAtItsTime() {
		Alarm alarm = new Alarm();
		alarm.updateTimeAndSetDay(NOW.plusDays(1).withTime(7, 0, 0, 0));
		alarm.setSleepNotify(NOW.withTime(22, 30, 0, 0));
		AlarmLib.setupAlarm(alarm);
		ShadowAlarmManager.ScheduledAlarm reminder = scheduled(MusicAlarmReceiver.ACTION_SLEEP_NOTIFY);
		assertEquals(NOW.withTime(22, 30, 0, 0).getMillis(), reminder.getTriggerAtMs());

		// Fired without moving the clock; the reminder is scheduled at 22:30 today under its own
		// action.
		shadowOf(alarmManager).fireAlarm(reminder);
		idle();

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString().contains("07:00"));
	}
}
