/*
 * Makes the boolean put return this subtype so calls can be chained, and logs a failed put instead
 * of passing the exception to the caller.
 */
package com.priritec.alarmlib.core.analytics.mixpanel.event;

import com.priritec.alarmlib.core.utils.AlarmLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event properties as JSON, put without a checked exception.
 */
public class MixPanelJsonObject extends JSONObject {

    @Override
    public MixPanelJsonObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            AlarmLog.log(e);
        }
        return this;
    }
}
