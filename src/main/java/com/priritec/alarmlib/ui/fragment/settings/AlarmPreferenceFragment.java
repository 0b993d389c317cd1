/*
 * Inflates the settings screen from an XML resource. The framework saves each change to the
 * default SharedPreferences that PrefUtils reads.
 */
package com.priritec.alarmlib.ui.fragment.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lorritix.R;

/**
 * The alarm settings that PrefUtils reads.
 */
public class AlarmPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
