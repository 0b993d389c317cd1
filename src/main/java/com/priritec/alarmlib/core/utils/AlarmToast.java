/*
 * Shows long toasts. The alarm variant takes the application context from MusicAlarmApp, so it
 * needs no Context from the caller, and puts the alarm's remaining time into a string resource.
 */
package com.priritec.alarmlib.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorritix.R;
import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.database.entity.Alarm;

public class AlarmToast {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Tells how long until the alarm rings.
     */
    public static void toastShowAlarmTime(Alarm alarm) {
        Context context = MusicAlarmApp.getContext();
        toast(context, context.getString(R.string.toast_alarm_time, alarm.getHumanReadableRemainingTime()));
    }
}
