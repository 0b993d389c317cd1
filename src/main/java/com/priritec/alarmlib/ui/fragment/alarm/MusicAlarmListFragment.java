/*
 * Declares the list page's hooks: removing selected alarms, sorting by time or date, and the empty
 * and non-empty notices.
 */
package com.priritec.alarmlib.ui.fragment.alarm;

/**
 * Page that lists the alarms.
 */
public abstract class MusicAlarmListFragment extends MusicAlarmBaseFragment {

    public abstract void removeAlarms();

    public abstract void sortByTime();

    public abstract void sortByDate();

    public abstract void onAlarmsEmpty();

    public abstract void onAlarmsNonEmpty();
}
