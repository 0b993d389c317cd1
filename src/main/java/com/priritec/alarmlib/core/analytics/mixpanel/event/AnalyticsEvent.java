package com.priritec.alarmlib.core.analytics.mixpanel.event;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priritec.alarmlib.core.utils.AlarmLog;

/**
 * One named event. Subclasses add properties by overriding the two track methods, starting from
 * what super returns.
 */
public class AnalyticsEvent {
    private final String name;

    public AnalyticsEvent(@AnalyticEvents String name) {
        this.name = name;
    }

    /**
     * Sends the event with its Firebase properties; the JSON properties go to the log.
     */
    public void log(FirebaseAnalytics analytics) {
        analytics.logEvent(name, trackFirebaseProperties());
        AlarmLog.log(name, trackMixpanelProperties().toString());
    }

    protected MixPanelJsonObject trackMixpanelProperties() {
        return new MixPanelJsonObject();
    }

    protected Bundle trackFirebaseProperties() {
        return new Bundle();
    }
}
