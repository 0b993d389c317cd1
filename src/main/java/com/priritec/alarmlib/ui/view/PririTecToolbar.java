package com.priritec.alarmlib.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.priritec.alarmlib.core.database.entity.Alarm;

/**
 * Toolbar of the alarm screens. Its buttons report to the DrawerToggleCallbacks set on it.
 */
public abstract class PririTecToolbar extends Toolbar {

    public interface DrawerToggleCallbacks {
        void onDrawerToggleClicked();

        void onBackClicked();

        void onMenuClicked(View v);

        void onRemoveAlarmsClicked();

        void onAlarmNameConfirmed(String text);
    }

    protected DrawerToggleCallbacks listener;

    public PririTecToolbar(Context context) {
        super(context);
    }

    public PririTecToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PririTecToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawerListener(DrawerToggleCallbacks callbacks) {
        listener = callbacks;
    }

    /**
     * Shows the values of the alarm being edited.
     */
    public abstract void updateAlarmValues(Alarm alarm);

    /**
     * Clears what was entered for the alarm just confirmed.
     */
    public abstract void alarmConfirmed();

    public abstract String getAlarmName();
}
