/*
 * Static helpers for alarms, built on the application context kept by MusicAlarmApp. setAlarm
 * turns an alarm's next occurrence into an AlarmManager alarm clock plus an exact bedtime
 * reminder, both broadcasts to MusicAlarmReceiver keyed by the alarm's id and an action;
 * cancelAlarm removes both. AppStorage.update calls setAlarm after every save, so callers store an
 * alarm rather than schedule it themselves. Also reads the ringer mode, takes wake locks and adds
 * the nap and night offsets from preferences.
 */
package com.priritec.alarmlib.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;

import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.receiver.MusicAlarmReceiver;
import com.priritec.alarmlib.core.utils.PrefUtils;

import org.joda.time.DateTime;

/**
 * Schedules alarms and their bedtime reminders with AlarmManager, to MusicAlarmReceiver.
 */
public class AlarmLib {

    public static boolean isInSilentMode(AudioManager audioManager) {
        // Vibrate also counts as silent, since any ringer mode other than normal returns true.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static void acquireWakeLock(Context context, long timeout) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running with the screen off, and it releases itself
        // after timeout milliseconds.
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MusicAlarm:alarm").acquire(timeout);
    }

    /**
     * The status bar's alarm icon shows the next alarm clock set with AlarmManager, so each
     * enabled alarm is set again.
     */
    public static void updateStatusBarIcon() {
        for (Alarm alarm : AppStorage.getAlarms()) {
            if (alarm.isEnabled()) {
                setAlarm(alarm);
            }
        }
    }

    /**
     * The request code is the alarm id and the action tells the two kinds apart, so each alarm has
     * one ring PendingIntent and one reminder PendingIntent. Building an intent again matches the
     * scheduled one, which is what lets cancel find it.
     */
    private static PendingIntent pendingIntent(Alarm alarm, String action) {
        Context context = MusicAlarmApp.getContext();
        Intent intent = new Intent(context, MusicAlarmReceiver.class)
                .setAction(action)
                .putExtra(Alarm.EXTRA_ALARM_ID, alarm.getId());
        return PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) MusicAlarmApp.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Schedules the alarm's next occurrence, and its bedtime reminder at the last time of day of
     * the reminder before it, or cancels both when the alarm has none.
     */
    public static void setAlarm(Alarm alarm) {
        DateTime next = alarm.getNextAlarmDateTime();
        if (next == null) {
            cancelAlarm(alarm);
            return;
        }
        AlarmManager alarmManager = alarmManager();
        // setAlarmClock replaces any earlier alarm set with the same PendingIntent. No show intent
        // is passed.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(next.getMillis(), null),
                pendingIntent(alarm, MusicAlarmReceiver.ACTION_ALARM));
        PendingIntent sleepNotify = pendingIntent(alarm, MusicAlarmReceiver.ACTION_SLEEP_NOTIFY);
        // Cancelling first means a reminder that was removed or moved does not keep firing at its
        // old time.
        alarmManager.cancel(sleepNotify);
        if (alarm.isSleepNotifyTimeSet()) {
            DateTime bedtime = alarm.getSleepNotifyTime();
            // The reminder takes the bedtime's time of day on the ring's day and moves back one
            // day unless that is earlier than the ring. With a ring on Tuesday at 07:00, a 23:00
            // bedtime gives Monday 23:00, 06:00 gives Tuesday 06:00, and 07:00 gives Monday 07:00.
            DateTime notifyAt = next.withTime(bedtime.getHourOfDay(), bedtime.getMinuteOfHour(), 0, 0);
            if (!notifyAt.isBefore(next)) {
                notifyAt = notifyAt.minusDays(1);
            }
            // A reminder time that has already passed is not set. For example, an alarm ringing
            // Tuesday at 07:00 with a 23:00 bedtime, saved on Monday at 23:30, gets no reminder.
            if (notifyAt.isAfterNow()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, notifyAt.getMillis(), sleepNotify);
            }
        }
    }

    public static void cancelAlarm(Alarm alarm) {
        alarmManager().cancel(pendingIntent(alarm, MusicAlarmReceiver.ACTION_ALARM));
        alarmManager().cancel(pendingIntent(alarm, MusicAlarmReceiver.ACTION_SLEEP_NOTIFY));
    }

    /**
     * Stores a confirmed alarm enabled and schedules it.
     */
    public static void setupAlarm(Alarm alarm) {
        alarm.enabled(true);
        // update saves the alarm, schedules it through setAlarm and notifies the listeners.
        AppStorage.update(alarm);
    }

    public static DateTime addNapTime(DateTime dateTime) {
        // For example, with a nap of 1 h 30 min in preferences, 14:00 becomes 15:30.
        return dateTime.plusHours(PrefUtils.getNapTimeHours()).plusMinutes(PrefUtils.getNapTimeMinutes());
    }

    public static DateTime addNightTime(DateTime dateTime) {
        return dateTime.plusHours(PrefUtils.getNightTimeHours()).plusMinutes(PrefUtils.getNightTimeMinutes());
    }

    public static long alarmsCount() {
        return AppStorage.alarmsCount();
    }
}
