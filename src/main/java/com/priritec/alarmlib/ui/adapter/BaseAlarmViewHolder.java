package com.priritec.alarmlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priritec.alarmlib.core.database.entity.Alarm;

/**
 * A row of BaseAlarmAdapter. bind hands the alarm's values to the show and hide hooks, which
 * subclasses override to fill their views; the base only marks the row selected and activated.
 * Clicks on the row, and on any view that a subclass gives this listener, go to the adapter.
 */
public abstract class BaseAlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final BaseAlarmAdapter adapter;
    private Alarm alarm;

    public BaseAlarmViewHolder(View itemView, BaseAlarmAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public Alarm getAlarm() {
        return alarm;
    }

    void bind(Alarm alarm, boolean selectedForRemove) {
        this.alarm = alarm;
        showAlarmTime(Alarm.getHumanReadableTime(alarm.getRawAlarmTime()));
        showAlarmDays(alarm.getHumanReadableDays());
        showIsRepeating(alarm.isRepeatWeekly());
        if (TextUtils.isEmpty(alarm.getName())) {
            hideAlarmName();
        } else {
            showAlarmName(alarm.getName());
        }
        showRemainingAlarmTime(alarm.getHumanReadableRemainingTime());
        if (alarm.isSleepNotifyTimeSet()) {
            showSleepNotifyTime(Alarm.getHumanReadableTime(alarm.getSleepNotifyTime()));
        } else {
            hideSleepNotifyTime();
        }
        if (selectedForRemove) {
            setRemoveIcon();
        } else {
            setNormalIcon(alarm);
        }
    }

    /**
     * The row itself opens its alarm; the other views are its enable button.
     */
    @Override
    public void onClick(View v) {
        if (v == itemView) {
            adapter.onAlarmClicked(this);
        } else {
            adapter.onAlarmButtonClicked(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.onAlarmLongClicked(this);
        return true;
    }

    protected void showAlarmTime(String text) {
    }

    protected void showAlarmDays(String text) {
    }

    protected void showIsRepeating(boolean isRepeating) {
    }

    protected void showAlarmName(String name) {
    }

    protected void hideAlarmName() {
    }

    protected void showRemainingAlarmTime(String remaining) {
    }

    protected void showSleepNotifyTime(String text) {
    }

    protected void hideSleepNotifyTime() {
    }

    protected void setNormalIcon(Alarm alarm) {
        itemView.setSelected(false);
        itemView.setActivated(alarm.isEnabled());
    }

    protected void setRemoveIcon() {
        itemView.setSelected(true);
    }

    protected void onSelectedForRemove(boolean collapseEditBox) {
        itemView.setSelected(true);
    }

    protected void onUnselectedForRemove(boolean collapseEditBox) {
        itemView.setSelected(false);
    }

    protected void onEnabled(Alarm alarm) {
        itemView.setActivated(true);
    }

    protected void onDisabled(Alarm alarm) {
        itemView.setActivated(false);
    }
}
