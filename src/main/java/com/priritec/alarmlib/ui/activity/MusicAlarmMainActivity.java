package com.priritec.alarmlib.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmBaseFragment;
import com.priritec.alarmlib.ui.view.PririTecToolbar;

/**
 * Main screen of an alarm app: back goes first to the visible fragment, and only when it does not
 * handle it to the activity.
 */
public abstract class MusicAlarmMainActivity extends AppCompatActivity {

    public abstract PririTecToolbar getToolbar();

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicAlarmBaseFragment && fragment.isVisible()
                    && ((MusicAlarmBaseFragment) fragment).backPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
