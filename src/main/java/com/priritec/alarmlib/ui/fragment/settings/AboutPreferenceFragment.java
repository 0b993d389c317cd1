/*
 * Builds a one-entry preference screen in code, with no XML. Its title is the app name and its
 * summary is the installed versionName from the package manager.
 */
package com.priritec.alarmlib.ui.fragment.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.lorritix.R;
import com.priritec.alarmlib.core.utils.AlarmLog;

/**
 * The app's name and version.
 */
public class AboutPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        Preference about = new Preference(getActivity());
        about.setTitle(R.string.app_name);
        try {
            // The version comes from this app's own package, looked up by its package name with no
            // flags.
            about.setSummary(getString(R.string.about_version, getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            AlarmLog.log(e);
        }
        screen.addPreference(about);
        setPreferenceScreen(screen);
    }
}
