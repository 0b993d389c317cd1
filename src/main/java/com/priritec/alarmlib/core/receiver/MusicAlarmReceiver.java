/*
 * Sends each broadcast one of two ways after logging it remotely. The sleep-notify action posts a
 * bedtime notification for the alarm unpacked from the intent. Any other intent is copied, extras
 * and all, into an ACTION_ALARM intent, and startWakefulService starts it inside this app.
 */
package com.priritec.alarmlib.core.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lorritix.R;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.AlarmLog;

/**
 * Reached by the PendingIntents that AlarmLib schedules: an alarm starts the app's
 * AlarmReceivedService, which declares ACTION_ALARM, holding a wake lock until the service
 * completes the intent; a bedtime reminder is notified.
 */
public class MusicAlarmReceiver extends WakefulBroadcastReceiver {
    public static final String ACTION_ALARM = "com.priritec.alarmlib.ALARM";
    public static final String ACTION_SLEEP_NOTIFY = "com.priritec.alarmlib.SLEEP_NOTIFY";
    static final String CHANNEL_SLEEP_NOTIFY = "sleep-notify";
    static final int SLEEP_NOTIFICATION_ID = 274;

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmLog.logRemote("MusicAlarmReceiver", "received " + intent);
        // Only the exact sleep-notify action takes this path. A null action or any other action,
        // ACTION_ALARM included, falls through to the wakeful start.
        if (ACTION_SLEEP_NOTIFY.equals(intent.getAction())) {
            notifySleep(context, Alarm.unpackAlarm(intent));
            return;
        }
        // setPackage keeps the implicit ACTION_ALARM intent inside this app, and putExtras copies
        // the incoming extras so the alarm data reaches the service.
        Intent service = new Intent(ACTION_ALARM)
                .setPackage(context.getPackageName())
                .putExtras(intent);
        startWakefulService(context, service);
    }

    private void notifySleep(Context context, Alarm alarm) {
        // A null alarm posts nothing.
        if (alarm == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on. Creating one again with the same id
        // does not add a second channel, so this can run before every notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_SLEEP_NOTIFY,
                    context.getString(R.string.bedTimeDescription), NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id makes a new bedtime notice replace one still shown. Auto-cancel removes it
        // when tapped, and the text gives the alarm's own time of day.
        manager.notify(SLEEP_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_SLEEP_NOTIFY)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(context.getString(R.string.sleep_notify_title))
                .setContentText(context.getString(R.string.sleep_notify_text,
                        Alarm.getHumanReadableTime(alarm.getRawAlarmTime())))
                .setAutoCancel(true)
                .build());
    }
}
