/*
 * Starts Poweramp as the alarm's music player through a service intent, and posts the notification
 * for the emergency alarm. When the alarm fires, startMusicPlayer records a stats entry and then
 * sends the command. tryToReInitMusicPlayer sends the same command again but records nothing, so
 * one ring adds one entry however many retries follow. The emergency notification's stop action is
 * a broadcast to PauseEmergencyBroadcastNotificationReceiver.
 */
package com.lorritix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorritix.R;
import com.priritec.alarmlib.core.analytics.UserAnalytics;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.database.entity.stats.StatsEntry;
import com.priritec.alarmlib.core.service.AlarmReceivedService;
import com.priritec.alarmlib.core.utils.AlarmLog;

import org.joda.time.DateTime;

/**
 * Rings an alarm with Poweramp: its player service is sent the resume command of Poweramp's
 * public intent API, once when the alarm fires and again on each retry of the watchdog.
 */
public class LorriTixAlarmService extends AlarmReceivedService {
	/**
	 * These constants address Poweramp's player service: the intent action, the service class
	 * inside UserAnalytics.Player.POWERAMP_PACKAGE, the extra key, and the command value sent
	 * under that key.
	 */
	static final String POWERAMP_ACTION_API_COMMAND = "com.maxmpz.audioplayer.API_COMMAND";
	static final String POWERAMP_PLAYER_SERVICE = "com.maxmpz.audioplayer.player.PlayerService";
	static final String POWERAMP_EXTRA_COMMAND = "cmd";
	static final int POWERAMP_COMMAND_RESUME = 3;

	@Override
	protected void startMusicPlayer(Context context, Alarm alarm) {
		// The entry is stored before the command is sent, so it is kept even if starting the
		// service throws. The statistics list orders entries by this time.
		AppStorage.addStatsEntry(new StatsEntry(DateTime.now()));
		sendPlayCommand(context);
	}

	@Override
	protected void tryToReInitMusicPlayer(int secondsSinceAlarmStarted, Alarm alarm) {
		AlarmLog.logRemote(TAG, "retry music player after " + secondsSinceAlarmStarted + " s");
		// No context is handed in here, so the service itself serves as the context.
		sendPlayCommand(this);
	}

	private void sendPlayCommand(Context context) {
		// The intent names both the action and the explicit component. For example, it goes to
		// com.maxmpz.audioplayer with the PlayerService class and carries cmd set to 3.
		Intent intent = new Intent(POWERAMP_ACTION_API_COMMAND)
				.setComponent(new ComponentName(UserAnalytics.Player.POWERAMP_PACKAGE, POWERAMP_PLAYER_SERVICE))
				.putExtra(POWERAMP_EXTRA_COMMAND, POWERAMP_COMMAND_RESUME);
		// From Android 8 (API 26), starting another app's service from the background needs
		// startForegroundService. Older versions use startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	@Override
	protected boolean emergencySupported() {
		return true;
	}

	/**
	 * Its action stops the emergency sound and gives the ringer mode back.
	 */
	@Override
	protected void showEmergencyNotification(Alarm alarm, MediaPlayer player) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android 8. Creating a channel again with an existing id
			// does not change its importance, so this may run on every call.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_EMERGENCY_BROADCAST,
					getString(R.string.emergency_channel), NotificationManager.IMPORTANCE_HIGH));
		}
		Intent cancel = new Intent(this, PauseEmergencyBroadcastNotificationReceiver.class)
				.setAction(ACTION_CANCEL_BROADCAST);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
		// and refreshes its extras. FLAG_IMMUTABLE stops whoever sends it from changing the
		// intent.
		PendingIntent cancelIntent = PendingIntent.getBroadcast(this, RQ_CODE_CANCEL_EMERGENCY_BROADCAST,
				cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The fixed notification id replaces any earlier emergency notification instead of adding
		// another. Because it is ongoing it cannot be swiped away, so the stop action is how it
		// ends.
		manager.notify(EMERGENCY_NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_EMERGENCY_BROADCAST)
				.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(getString(R.string.emergency_title))
				.setContentText(getString(R.string.emergency_text, Alarm.getHumanReadableTime(alarm.getRawAlarmTime())))
				.setOngoing(true)
				.addAction(android.R.drawable.ic_media_pause, getString(R.string.emergency_stop), cancelIntent)
				.build());
	}
}
