package com.priritec.alarmlib.core.analytics.mixpanel.superprops;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A user property, set on the analytics instance that StatsLogger hands in.
 */
public interface AnalyticProperty {
    void log(FirebaseAnalytics analytics);
}
