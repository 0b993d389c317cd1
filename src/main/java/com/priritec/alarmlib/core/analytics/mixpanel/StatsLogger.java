/*
 * Sends analytics events and user properties to Firebase Analytics through one lazily created
 * StatsLogger. Each static entry point calls getInstance, which builds the instance on first use.
 * The constructor binds Firebase to the app context and user id, then starts a background thread
 * that writes the user properties. Events and properties hold their own logging logic and receive
 * the shared FirebaseAnalytics object to write into.
 */
package com.priritec.alarmlib.core.analytics.mixpanel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.analytics.UserAnalytics;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticsEvent;
import com.priritec.alarmlib.core.analytics.mixpanel.superprops.AnalyticProperty;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.PrefUtils;

public class StatsLogger {

    private static StatsLogger instance;
    private FirebaseAnalytics firebase;

    /**
     * Built only by getInstance, so every static call shares this one Firebase handle and user id.
     */
    private StatsLogger() {
        firebase = FirebaseAnalytics.getInstance(MusicAlarmApp.getContext());
        firebase.setUserId(PrefUtils.getUserId());
        // The property writes run on a separate thread, so the constructor returns before they
        // finish and the first logged event may be sent before the user properties are set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                registerPeopleProperties();
                registerSuperProperties();
            }
        }).start();
    }

    /**
     * Only hands the shared Firebase handle to the event, which does its own logging, so the event
     * decides what name and parameters are sent.
     */
    public static void log(AnalyticsEvent event) {
        event.log(getInstance().firebase);
    }

    /**
     * Convenience form that wraps a plain name, normally one of the AnalyticEvents constants, in
     * an AnalyticsEvent with nothing else set.
     */
    public static void log(String event) {
        log(new AnalyticsEvent(event));
    }

    public static void logUserProperty(AnalyticProperty analyticProperty) {
        analyticProperty.log(getInstance().firebase);
    }

    /**
     * The first caller creates the instance and starts the property thread; later callers get the
     * same object back.
     */
    private static StatsLogger getInstance() {
        if (instance == null) {
            instance = new StatsLogger();
        }
        return instance;
    }

    /**
     * Firebase user properties take string values, so counts and flags are turned into text with
     * String.valueOf, for example an alarm count of 3 becomes "3".
     */
    void registerPeopleProperties() {
        firebase.setUserProperty("id", PrefUtils.getUserId());
        firebase.setUserProperty("email", PrefUtils.getEmail());
        firebase.setUserProperty("install_time", PrefUtils.getInstallTime().toString());
        // A user who bought the basic package gets the formatted nap and night times; anyone else
        // gets the ads-seen count instead, so no user has all three set here.
        if (PrefUtils.isBasicPurchased()) {
            firebase.setUserProperty("nap_time", Alarm.getHumanReadableDayTime(PrefUtils.getNapTimeHours(), PrefUtils.getNapTimeMinutes()));
            firebase.setUserProperty("night_time", Alarm.getHumanReadableDayTime(PrefUtils.getNightTimeHours(), PrefUtils.getNightTimeMinutes()));
        } else {
            firebase.setUserProperty("ads_seen", String.valueOf(PrefUtils.adsSeen()));
        }
        firebase.setUserProperty("alarms_count", String.valueOf(AlarmLib.alarmsCount()));
        firebase.setUserProperty("package_purchased", String.valueOf(UserAnalytics.getPackagePurchasedName()));

        // One true/false property per alarm app and per player app, taken from UserAnalytics
        // checks.
        firebase.setUserProperty("alarm_Alarmify", String.valueOf(UserAnalytics.Alarm.hasAlarmify()));
        firebase.setUserProperty("alarm_Splarmify", String.valueOf(UserAnalytics.Alarm.hasSplarmify()));
        firebase.setUserProperty("alarm_Veckify", String.valueOf(UserAnalytics.Alarm.hasVeckify()));
        firebase.setUserProperty("alarm_Wakeify", String.valueOf(UserAnalytics.Alarm.hasWakeify()));
        firebase.setUserProperty("alarm_Google_Clock", String.valueOf(UserAnalytics.Alarm.hasGoogleClock()));
        firebase.setUserProperty("alarm_Mornify", String.valueOf(UserAnalytics.Alarm.hasMornify()));
        firebase.setUserProperty("alarm_SpotOn", String.valueOf(UserAnalytics.Alarm.hasSpotOn()));
        firebase.setUserProperty("alarm_MyAlarm", String.valueOf(UserAnalytics.Alarm.hasMyAlarm()));
        firebase.setUserProperty("alarm_SleepTimer", String.valueOf(UserAnalytics.Alarm.hasSleepTimer()));

        firebase.setUserProperty("player_Spotify", String.valueOf(UserAnalytics.Player.hasSpotify()));
        firebase.setUserProperty("player_Poweramp", String.valueOf(UserAnalytics.Player.hasPoweramp()));
        firebase.setUserProperty("player_Poweramp_Full", String.valueOf(UserAnalytics.Player.hasPowerampFull()));
    }

    /**
     * Has an empty body, so the background thread ends once the people properties are written.
     */
    void registerSuperProperties() {

    }

}
