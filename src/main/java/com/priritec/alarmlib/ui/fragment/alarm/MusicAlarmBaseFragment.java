package com.priritec.alarmlib.ui.fragment.alarm;

import android.support.v4.app.Fragment;

import com.priritec.alarmlib.ui.activity.MusicAlarmMainActivity;

public abstract class MusicAlarmBaseFragment extends Fragment {

    /**
     * @return true when the fragment handled back
     */
    public abstract boolean backPressed();

    /**
     * Called when the fragment's page comes to the front.
     */
    public abstract boolean onForeground();

    public MusicAlarmMainActivity getMusicAlarmActivity() {
        return (MusicAlarmMainActivity) getActivity();
    }
}
