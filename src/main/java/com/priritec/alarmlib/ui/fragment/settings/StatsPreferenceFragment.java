/*
 * Builds a read-only preference screen of two entries from the stored stats rows. stat makes each
 * entry a title with its value as summary.
 */
package com.priritec.alarmlib.ui.fragment.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.lorritix.R;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.stats.StatsEntry;

import org.joda.time.format.DateTimeFormat;

import java.util.List;

/**
 * How many alarms rang, and when the last one did.
 */
public class StatsPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        List<StatsEntry> entries = AppStorage.getStatsEntries();
        // The count is the number of rows loaded, one row for each alarm that rang.
        screen.addPreference(stat(R.string.stats_alarms_rang, String.valueOf(entries.size())));
        // The first row is shown as the last alarm, so getStatsEntries must return the newest
        // first. With no rows a dash is shown. The time is printed in the medium date-time style
        // of the default locale.
        screen.addPreference(stat(R.string.stats_last_alarm, entries.isEmpty() ? "-"
                : DateTimeFormat.mediumDateTime().print(entries.get(0).getTime())));
        setPreferenceScreen(screen);
    }

    private Preference stat(int title, String value) {
        Preference preference = new Preference(getActivity());
        preference.setTitle(title);
        preference.setSummary(value);
        return preference;
    }
}
