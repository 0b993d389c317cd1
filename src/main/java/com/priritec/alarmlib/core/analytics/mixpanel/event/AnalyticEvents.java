/*
 * Event names handed to the analytics logger, kept as string constants inside an annotation type
 * so that callers can refer to them by name. SOURCE retention keeps the annotation itself out of
 * compiled classes, while the constants stay usable wherever a compile-time string is needed.
 * Names share a prefix per area of the app: bottom_ for the main bottom bar, adx_ for ads,
 * alarm_add_ and buy_ for the alarm flows, and settings_ for settings and rating. Groups are
 * separated only by line comments, so a new name should follow its group's prefix and the length
 * limit above.
 */
package com.priritec.alarmlib.core.analytics.mixpanel.event;

import android.support.annotation.Size;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Be aware that events cannot exceed 32 Bytes in length
 */
@Retention(RetentionPolicy.SOURCE)
@Size(max = 32)
public @interface AnalyticEvents {

    //main
    String BOTTOM_ADD_NEW = "bottom_add_new";
    String BOTTOM_LIST = "bottom_list";
    String BOTTOM_STATS = "bottom_stats";
    String BOTTOM_SETTINGS = "bottom_settings";
    String BOTTOM_BUY = "bottom_buy";

    //ads
    String AD_CONSENT_FORM_IS_EU = "adx_consent_eu_true";
    /**
     * Consent outcomes are logged as separate event names rather than as one event with a value,
     * so each outcome counts as its own event.
     */
    String AD_CONSENT_FORM_IS_NOT_EU = "adx_consent_eu_false";
    String AD_CONSENT_FORM_UNKNOWN = "adx_consent_unknown";
    String AD_CONSENT_FORM_AD_FREE = "adx_consent_ad_free";
    String AD_CONSENT_FORM_OPENED = "adx_consent_open";
    String AD_CONSENT_FORM_PERSONALIZED = "adx_consent_personal";
    String AD_CONSENT_FORM_NON_PERSONALIZED = "adx_consent_non_personal";
    String AD_LOADED = "adx_loaded";
    String AD_DISPLAYED = "adx_displayed";
    String AD_DISMISSED = "adx_dismissed";
    String AD_ERROR = "adx_error";
    String AD_CLICKED = "adx_clicked";
    String AD_IMPRESSION = "adx_impression";
    String AD_LEFT_APP = "adx_left_app";
    /**
     * Unlike the other ad names, this one has no adx_ prefix.
     */
    @Deprecated
    String AD = "advertisement";

    //Alarm add
    String ALARM_ADD_BUTTON = "alarm_add_button";
    String ALARM_ADD_SWIPE = "alarm_add_swipe";
    String ALARM_ADD_NAP_TIME = "alarm_add_nap_time";
    String ALARM_ADD_NIGHT_TIME = "alarm_add_night_time";
    String ALARM_ADD_REPEATING = "alarm_add_repeating";
    String ALARM_ADD_BED_NOTIFICATION = "alarm_add_bed_notif";
    String ALARM_ADD_CONFIRM = "alarm_add_confirm";


    //Alarm buy
    String ALARM_BUY_OPEN = "buy_open";
    String ALARM_CLICK_BASIC = "buy_click_basic";
    /**
     * All three FIREBASE constants equal Firebase's predefined SELECT_CONTENT name, so events
     * logged with them share one event name and only what is logged with them can tell the three
     * plans apart.
     */
    String ALARM_CLICK_BASIC_FIREBASE = FirebaseAnalytics.Event.SELECT_CONTENT;
    String ALARM_CLICK_PREMIUM = "buy_click_premium";
    String ALARM_CLICK_PREMIUM_FIREBASE = FirebaseAnalytics.Event.SELECT_CONTENT;
    String ALARM_CLICK_UNLIMITED = "buy_click_unlimited";
    String ALARM_CLICK_UNLIMITED_FIREBASE = FirebaseAnalytics.Event.SELECT_CONTENT;
    /**
     * The buy_purchase_ names pair with the buy_click_ names above, one click and one purchase per
     * package.
     */
    String ALARM_PURCHASE_BASIC = "buy_purchase_basic";
    String ALARM_PURCHASE_PREMIUM = "buy_purchase_premium";
    String ALARM_PURCHASE_UNLIMITED = "buy_purchase_unlimited";


    //ErrorLog
    String ERROR_ALARM_NOT_FIRED = "error_alarm_not_fired";

    //Performance
    String PERFORMANCE_STATS_LOAD_TIME = "perf_stats_load_time";


    //rate dialogs
    String RATE_DIALOG_OPEN = "settings_rate_dialog_open";
    /**
     * The rating-dialog names carry the settings_ prefix even though they are grouped under
     * dialogs.
     */
    String RATE_DIALOG_YES = "settings_rate_dialog_yes";
    String RATE_DIALOG_NO = "settings_rate_dialog_no";
    String RATE_DIALOG_LATER = "settings_rate_dialog_later";


    //Other dialogs
    String DIALOG_BUY_DISPLAYED = "dialog_buy_displayed";
    /**
     * Yes and no answers are logged after the displayed event for the same dialog.
     */
    String DIALOG_BUY_YES = "dialog_buy_yes";
    String DIALOG_BUY_NO = "dialog_buy_no";


    //Settings - preferences
    String SETTINGS_NAP_TIME = "settings_nap_time";
    String SETTINGS_NIGHT_TIME = "settings_night_time";
    /**
     * The gradual, silent and vibrate names share the settings_ prefix with the nap and night time
     * names above.
     */
    String SETTINGS_GRADUAL_INCREASE = "settings_gradual";
    String SETTINGS_SILENT = "settings_silent";
    String SETTINGS_VIBRATE = "settings_vibrate";

    //settings - others
    String SETTINGS_SHARE = "settings_share";
    String SETTINGS_RATE_ON_GOOGLE_PLAY = "settings_rate_on_gp";
    String SETTINGS_ISSUE = "settings_issue";
    String SETTINGS_TEAM = "settings_team";

}
