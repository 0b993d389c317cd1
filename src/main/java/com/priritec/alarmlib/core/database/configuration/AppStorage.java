/*
 * Static access to the stored alarms and ring statistics through one lazily created
 * DatabaseHelper. When a query fails, reads return an empty list, null or 0, and writes log the
 * failure and skip the steps that follow. update and delete post a change notice to the registered
 * listeners.
 */
package com.priritec.alarmlib.core.database.configuration;

import android.os.Handler;
import android.os.Looper;

import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.database.entity.stats.StatsEntry;
import com.priritec.alarmlib.core.utils.AlarmLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The app's storage over one DatabaseHelper. Every change to the alarms is told to the registered
 * listeners on the main thread, also when the alarm service makes it; a saved alarm is scheduled
 * again, or cancelled when it has no next time.
 */
public class AppStorage {
    private static DatabaseHelper helper;
    private static final List<AlarmChangeListener> listeners = new ArrayList<>();

    /**
     * Synchronized so that calls from the service thread and the UI thread create only one helper,
     * which is built on the application context.
     */
    private static synchronized DatabaseHelper helper() {
        if (helper == null) {
            helper = new DatabaseHelper(MusicAlarmApp.getContext());
        }
        return helper;
    }

    public static void registerForAlarmChanges(AlarmChangeListener listener) {
        // Registering the same listener twice keeps one entry, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegisterForAlarmChanges(AlarmChangeListener listener) {
        listeners.remove(listener);
    }

    private static void notifyAlarmChange() {
        // Posting to the main looper lets a write on any thread reach the listeners on the main
        // thread, and they run only after the write has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so a listener can unregister itself while being notified.
                for (AlarmChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onAlarmChange();
                }
            }
        });
    }

    public static List<Alarm> getAlarms() {
        try {
            return helper().getAlarmDao().queryForAll();
        } catch (SQLException e) {
            AlarmLog.log(e);
            return Collections.emptyList();
        }
    }

    public static Alarm getAlarm(int id) {
        try {
            // queryForId returns null for an id with no row, as does a failed query, so callers
            // must handle null.
            return helper().getAlarmDao().queryForId(id);
        } catch (SQLException e) {
            AlarmLog.log(e);
            return null;
        }
    }

    /**
     * Stores a new alarm or saves a stored one, and schedules it to match.
     */
    public static void update(Alarm alarm) {
        try {
            // createOrUpdate inserts an alarm that has no id and fills in the generated one, which
            // setAlarm then uses as the request code.
            helper().getAlarmDao().createOrUpdate(alarm);
            // Scheduling follows the save, so a failing save skips both the scheduling and the
            // change notice.
            AlarmLib.setAlarm(alarm);
            notifyAlarmChange();
        } catch (SQLException e) {
            AlarmLog.log(e);
        }
    }

    public static void delete(Collection<Alarm> alarms) {
        try {
            helper().getAlarmDao().delete(alarms);
            notifyAlarmChange();
        } catch (SQLException e) {
            AlarmLog.log(e);
        }
    }

    public static long alarmsCount() {
        try {
            return helper().getAlarmDao().countOf();
        } catch (SQLException e) {
            AlarmLog.log(e);
            return 0;
        }
    }

    public static void addStatsEntry(StatsEntry entry) {
        try {
            helper().getStatsEntryDao().create(entry);
        } catch (SQLException e) {
            AlarmLog.log(e);
        }
    }

    /**
     * The alarms that rang, the latest first.
     */
    public static List<StatsEntry> getStatsEntries() {
        try {
            // The false argument makes the sort on the time column descending.
            return helper().getStatsEntryDao().queryBuilder().orderBy("time", false).query();
        } catch (SQLException e) {
            AlarmLog.log(e);
            return Collections.emptyList();
        }
    }
}
