/*
 * A settings host that admits only its three fragment classes.
 */
package com.priritec.alarmlib.ui.activity;

import android.preference.PreferenceActivity;

import com.priritec.alarmlib.ui.fragment.settings.AboutPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.AlarmPreferenceFragment;
import com.priritec.alarmlib.ui.fragment.settings.StatsPreferenceFragment;

/**
 * Opened on one of its three fragments, named in EXTRA_SHOW_FRAGMENT.
 */
public class AlarmPreferenceActivity extends PreferenceActivity {

    /**
     * PreferenceActivity asks this before it builds a fragment named in the launching intent. Any
     * other class name returns false and is refused, so a new settings fragment must be added
     * here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return AlarmPreferenceFragment.class.getName().equals(fragmentName)
                || StatsPreferenceFragment.class.getName().equals(fragmentName)
                || AboutPreferenceFragment.class.getName().equals(fragmentName);
    }
}
