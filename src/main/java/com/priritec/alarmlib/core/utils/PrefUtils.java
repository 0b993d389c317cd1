/*
 * Every accessor fetches the default SharedPreferences of the application context again, so each
 * read sees the latest writes. Every write goes through apply, which saves asynchronously.
 * Settings edited as numbers are stored as strings and parsed with a fallback default. The ad
 * counter and sorting order are stored as ints and the install time as a long. The user id and the
 * install time are created on first read and then kept.
 */
package com.priritec.alarmlib.core.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priritec.alarmlib.MusicAlarmApp;

import org.joda.time.DateTime;

import java.util.UUID;

/**
 * Reads the settings that AlarmPreferenceFragment edits, and the values the app keeps for itself,
 * from the default SharedPreferences.
 */
public class PrefUtils {
    private static final String KEY_PLAY_IN_SILENT_MODE = "play_in_silent_mode";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_VIBRATE_SECONDS = "vibrate_seconds";
    private static final String KEY_GRADUAL_VOLUME = "gradual_volume";
    private static final String KEY_GRADUAL_VOLUME_PERIOD = "gradual_volume_period";
    private static final String KEY_MAX_VOLUME = "max_volume";
    private static final String KEY_NAP_TIME_HOURS = "nap_time_hours";
    private static final String KEY_NAP_TIME_MINUTES = "nap_time_minutes";
    private static final String KEY_NIGHT_TIME_HOURS = "night_time_hours";
    private static final String KEY_NIGHT_TIME_MINUTES = "night_time_minutes";
    private static final String KEY_EXPERIMENTAL_FEATURES = "experimental_features";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_PURCHASED = "purchased_";
    private static final String KEY_ADS_SEEN = "ads_seen";
    private static final String KEY_ALARM_SORTING_ORDER = "alarm_sorting_order";
    public static final String PACKAGE_BASIC = "basic";
    public static final String PACKAGE_PREMIUM = "premium";
    public static final String PACKAGE_UNLIMITED = "unlimited";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MusicAlarmApp.getContext());
    }

    /**
     * Number settings are edited as text; one that is empty or not a number counts as its default.
     */
    private static int getInt(String key, int defaultValue) {
        try {
            // The default is passed in as a string, so a missing key parses back to it: an unset
            // vibrate_seconds gives "3" and then 3. trim lets " 5 " read as 5, while "" or "five"
            // throw and return the default.
            return Integer.parseInt(prefs().getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean experimentalFeaturesOn() {
        return prefs().getBoolean(KEY_EXPERIMENTAL_FEATURES, false);
    }

    public static boolean shouldPlayInSilentMode() {
        return prefs().getBoolean(KEY_PLAY_IN_SILENT_MODE, true);
    }

    public static boolean shouldVibrate() {
        return prefs().getBoolean(KEY_VIBRATE, true);
    }

    public static int getVibrateSeconds() {
        return getInt(KEY_VIBRATE_SECONDS, 3);
    }

    public static boolean shouldGraduallyStrengthenVolume() {
        return prefs().getBoolean(KEY_GRADUAL_VOLUME, false);
    }

    /**
     * Seconds between two volume steps.
     */
    public static int getGradualVolumePeriod() {
        return getInt(KEY_GRADUAL_VOLUME_PERIOD, 2);
    }

    /**
     * Percent of the music stream's maximum.
     */
    public static int getMaxVolume() {
        // With nothing stored this gives 100, the full maximum.
        return getInt(KEY_MAX_VOLUME, 100);
    }

    /**
     * The unset nap length is 0 h 20 min, and the unset night length is 8 h 0 min.
     */
    public static int getNapTimeHours() {
        return getInt(KEY_NAP_TIME_HOURS, 0);
    }

    public static int getNapTimeMinutes() {
        return getInt(KEY_NAP_TIME_MINUTES, 20);
    }

    public static int getNightTimeHours() {
        return getInt(KEY_NIGHT_TIME_HOURS, 8);
    }

    public static int getNightTimeMinutes() {
        return getInt(KEY_NIGHT_TIME_MINUTES, 0);
    }

    /**
     * A random id made on first use and kept.
     */
    public static String getUserId() {
        String id = prefs().getString(KEY_USER_ID, null);
        // The first call finds no id, so it generates a random UUID and saves it. Later calls read
        // the saved one.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    public static String getEmail() {
        return prefs().getString(KEY_EMAIL, "");
    }

    /**
     * The time of the first call, kept.
     */
    public static DateTime getInstallTime() {
        long time = prefs().getLong(KEY_INSTALL_TIME, 0);
        // 0 marks "not recorded", so the first call stamps the current time and later calls return
        // that stamp.
        if (time == 0) {
            time = DateTime.now().getMillis();
            prefs().edit().putLong(KEY_INSTALL_TIME, time).apply();
        }
        return new DateTime(time);
    }

    public static boolean isPackagePurchased(String packageName) {
        // Each package has its own flag under the prefix plus the package name, for example
        // purchased_premium.
        return prefs().getBoolean(KEY_PURCHASED + packageName, false);
    }

    /**
     * Written only when the billing service reports a completed purchase.
     */
    public static void setPackagePurchased(String packageName) {
        prefs().edit().putBoolean(KEY_PURCHASED + packageName, true).apply();
    }

    /**
     * Any package holds what Basic gives.
     */
    public static boolean isBasicPurchased() {
        return isPackagePurchased(PACKAGE_BASIC) || isPackagePurchased(PACKAGE_PREMIUM) || isUnlimitedPurchased();
    }

    public static boolean isUnlimitedPurchased() {
        return isPackagePurchased(PACKAGE_UNLIMITED);
    }

    public static int adsSeen() {
        return prefs().getInt(KEY_ADS_SEEN, 0);
    }

    public static void adSeen() {
        // Reads the count and stores it plus one, so 4 becomes 5.
        prefs().edit().putInt(KEY_ADS_SEEN, adsSeen() + 1).apply();
    }

    /**
     * 1 sorts the alarms by time, 2 by date added.
     */
    public static void setAlarmSortingOrder(int order) {
        prefs().edit().putInt(KEY_ALARM_SORTING_ORDER, order).apply();
    }

    public static int getAlarmSortingOrder() {
        // Gives 1, time order, when never set. BaseAlarmAdapter sorts by date added for any value
        // other than 1.
        return prefs().getInt(KEY_ALARM_SORTING_ORDER, 1);
    }
}
