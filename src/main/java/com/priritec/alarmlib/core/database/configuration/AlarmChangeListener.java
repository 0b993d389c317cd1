package com.priritec.alarmlib.core.database.configuration;

/**
 * Hears every change that AppStorage makes to the stored alarms, on the main thread.
 */
public interface AlarmChangeListener {
    void onAlarmChange();
}
