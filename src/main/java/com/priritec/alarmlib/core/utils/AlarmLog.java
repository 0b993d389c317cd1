/*
 * Static logging helpers. The log overloads write to logcat only when the app's debug config is
 * on. The logRemote overloads also send messages or exceptions to Crashlytics in every build.
 * identifyUserFromPrefs attaches the stored email and user id to those reports.
 */
package com.priritec.alarmlib.core.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.priritec.alarmlib.MusicAlarmApp;

import java.util.Set;

public class AlarmLog {
    public static final String APP_TAG = "MusicAlarmLib";
    public static final boolean DEBUG = MusicAlarmApp.Config.DEBUG;
    public static final boolean FILE_LOGGING = false;
    private static StringBuffer buffer = new StringBuffer(12000);

    /**
     * Shared tag names for callers to pass as the tag argument.
     */
    public static final class LogTag {
        public static final String WRONG_BEHAVIOUR = "WRONG_BEHAVIOUR";
        public static final String EXCEPTION = "EXCEPTION";
        public static final String MESSAGING = "MESSAGING";
        public static final String CRASH = "CRASH";
        public static final String GCM = "GCM";
        public static final String DOWNLOAD = "DOWNLOAD";
        public static final String AD = "ADMOB_AD";
        public static final String REQUEST_RECEIVED = "REQUEST_RECEIVED";
        public static final String REQUEST_SEND = "REQUEST_SEND";
        public static final String OFFLINE = "OFFLINE";
        public static final String UI = "UI";
        public static final String TRACK = "TRACK";
    }

    /**
     * Null messages are dropped; nothing is written in non-debug builds.
     */
    public static void log(String tag, String message) {
        if (message != null) {
            if (DEBUG) {
                Log.d(tag, message);
                logToFile(tag, message);
            }
        }
    }

    public static void logRemote(String tag, String message) {
        if (message != null) {
            if (DEBUG) {
                Log.d(tag, message);
            }
            // Sent to Crashlytics whether or not DEBUG is set, unlike the local logcat line.
            Crashlytics.log(1, tag, message);
        }
    }

    public static void logRemote(String tag, Throwable e) {
        if (e != null) {
            if (DEBUG) {
                // The tag is also used as the message text, followed by the stack trace.
                Log.e(tag, tag, e);
            }
            // Recorded as a non-fatal exception in every build.
            Crashlytics.logException(e);
        }
    }

    public static void log(String tag, Bundle message) {
        if (message != null) {
            if (DEBUG) {
                Log.d(tag, extractBundle(message));
                logToFile(null, extractBundle(message));
            }
        }
    }

    /**
     * DEBUG is checked here and again in log(tag, message), so release builds write nothing.
     */
    public static void log(String message) {
        if (DEBUG) {
            log(APP_TAG, message);
        }
    }

    public static void log(Object message) {
        if (DEBUG) {
            String messageString;
            if (message == null) {
                // A null object is logged as this placeholder text rather than skipped.
                messageString = "cannot log null";
            } else {
                messageString = message.toString();
            }
            log(APP_TAG, messageString);
            logToFile(APP_TAG, messageString);
        }
    }

    public static void log(Exception e) {
        if (DEBUG) {
            String messageString;
            if (e == null) {
                messageString = "cannot log null";
            } else {
                messageString = e.toString();
            }
            log(APP_TAG, messageString);
            if (e != null) {
                e.printStackTrace();
            }
        }

        // Unlike the logcat output, the exception is reported to Crashlytics in every build.
        if (e != null) {
            Crashlytics.logException(e);
        }
        // Called outside the DEBUG check, with a null message when the exception is null.
        logToFile(APP_TAG, e == null ? null : e.getLocalizedMessage());
    }

    private synchronized static void logToFile(@Nullable String tag, String message) {
    }


    /**
     * Writes only the values, one per line, in the bundle's key iteration order; for example, keys
     * a=1 and b="x" give "1\nx\n".
     */
    private static String extractBundle(Bundle bundle) {
        if (bundle == null)
            return "null";
        StringBuilder builder = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            builder.append(bundle.get(key));
            builder.append('\n');

        }
        return builder.toString();
    }

    public static void identifyUserFromPrefs() {
        Crashlytics.setUserEmail(PrefUtils.getEmail());
        Crashlytics.setUserIdentifier(PrefUtils.getUserId());
    }
}
