package com.priritec.alarmlib.ui.fragment.alarm;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

import com.priritec.alarmlib.core.database.entity.Alarm;

/**
 * Page that shows one alarm for creating or editing.
 */
public abstract class MusicAlarmAddFragment extends MusicAlarmBaseFragment {

    public abstract void onDisplayNewAlarm(Alarm alarm);

    public abstract void onNewMelodySelected(Intent newRecording);

    /**
     * Draws the eye to a view that just changed: it grows and bounces back. A view that is not
     * bound yet is skipped.
     */
    protected void bounceView(View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation bounce = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        bounce.setDuration(600);
        bounce.setInterpolator(new BounceInterpolator());
        view.startAnimation(bounce);
    }
}
