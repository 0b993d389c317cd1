/*
 * A ViewPager whose page swiping can be switched off and on: while the flag is false, both touch
 * hooks return false before ViewPager sees the event, so drags and flings do nothing, while
 * setCurrentItem is not overridden and still changes the page.
 */
package com.priritec.alarmlib.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be stopped, e.g. while alarms are being removed.
 */
public class PririTecViewPager extends ViewPager {
    /**
     * Starts true, so a new pager swipes like a plain ViewPager until prohibitSwipe is called.
     */
    private boolean swipeAllowed = true;

    public PririTecViewPager(Context context) {
        super(context);
    }

    public PririTecViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void allowSwipe() {
        swipeAllowed = true;
    }

    public void prohibitSwipe() {
        swipeAllowed = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeAllowed && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeAllowed && super.onTouchEvent(ev);
    }
}
