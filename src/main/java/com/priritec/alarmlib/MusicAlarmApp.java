package com.priritec.alarmlib;

import android.app.Application;
import android.content.Context;

import com.priritec.alarmlib.core.utils.AlarmLog;

/**
 * The application: keeps its context for the static helpers (PrefUtils, AppStorage, AlarmLib,
 * StatsLogger) and identifies the user to the crash reports.
 */
public class MusicAlarmApp extends Application {

    public static class Config {
        public static final boolean DEBUG = false;
    }

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AlarmLog.identifyUserFromPrefs();
    }

    public static Context getContext() {
        return context;
    }
}
