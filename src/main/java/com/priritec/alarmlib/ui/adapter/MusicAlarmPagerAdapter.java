/*
 * Fixes the page count at two. Subclasses create the fragments and expose the list page and the
 * add page by type, so callers need no page index.
 */
package com.priritec.alarmlib.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmAddFragment;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmListFragment;

/**
 * The two pages: 0 the alarm list, 1 the alarm being added or edited.
 */
public abstract class MusicAlarmPagerAdapter extends FragmentPagerAdapter {

    public MusicAlarmPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    public abstract MusicAlarmListFragment getAlarmListFragment();

    public abstract MusicAlarmAddFragment getAlarmAddFragment();
}
