/*
 * Hosts a two-page pager, with the alarm list at position 0 and the alarm editor at position 1,
 * and relays events between the pages and the activity's toolbar. The list reports clicks, fab
 * presses and empty state here; this fragment then switches pages, gives the alarm to the add
 * fragment and updates the toolbar. Page-scroll callbacks lock or unlock the drawer, track which
 * page has settled and log add-by-swipe analytics. Child fragments are looked up by
 * "android:switcher:" tags, so the two getters return null until the pager has added them.
 */
package com.lorritix.ui.fragment.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.adapter.BaseAlarmAdapter;
import com.priritec.alarmlib.ui.adapter.MusicAlarmPagerAdapter;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmAddFragment;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmBaseFragment;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmListFragment;
import com.priritec.alarmlib.ui.view.PririTecToolbar;
import com.priritec.alarmlib.ui.view.PririTecViewPager;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.custom.LorriTixToolbar;

/**
 * Fragment managing view pager for an alarm and alarm list. It enables fragments
 * of the ViewPager to communicate with each other by serving as a channel
 */
public class LorriTixPagerFragment extends MusicAlarmBaseFragment implements ViewPager.OnPageChangeListener,
        BaseAlarmAdapter.OnAlarmActionListener, PririTecToolbar.DrawerToggleCallbacks {

    public static final String FM_TAG = "pager_fragment";

    @BindView(R.id.pager)
    PririTecViewPager viewPager;

    /**
     * View pager adapter
     */
    MusicAlarmPagerAdapter pagerAdapter;

    /**
     * Position of the fragment currently visible
     */
    private int currentFragmentVisible;

    /**
     * Alarm currently being displayed. Null if no alarm is displayed
     */
    private Alarm alarmBeingDisplayed;

    /**
     * Toolbar reacting to view pager changes
     */
    LorriTixToolbar toolbar;

    /**
     * Set by onFabClick and reset on every settle at page 1, so a fab-driven arrival is not logged
     * as a swipe.
     */
    private boolean fabClicked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_pager, container, false);

        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public boolean backPressed() {
        // On the list page, the list decides, and false passes the press on to the caller; on the
        // editor page, the add fragment is notified, the pager moves back one page and true is
        // returned.
        if (isListFragment()) {
            if (!pagerAdapter.getAlarmListFragment().backPressed()) {
                return false;
            }
        } else {
            pagerAdapter.getAlarmAddFragment().backPressed();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }

        return true;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        //unlock/hide keyboard when moving from add fragment to list fragment
        if (position == 0) {
            // The cast requires the host to be a LorriTixMainActivity.
            LorriTixMainActivity mainActivity = (LorriTixMainActivity) getMusicAlarmActivity();
            // While the list is at least half visible, for example at offset 0.3, the drawer
            // unlocks and the keyboard hides; past halfway, for example at 0.7, the drawer locks.
            if (positionOffset <= 0.5) {
                mainActivity.unlockDrawer();
                mainActivity.hideKeyboard();
            } else {
                mainActivity.lockDrawer();
            }
        }


        // Fully settled on the list, so the shown-alarm state is cleared for the next trip to the
        // editor.
        if (position == 0 && positionOffset == 0f) {
            currentFragmentVisible = 0;
            alarmBeingDisplayed = null;
        } else if (position == 1 && positionOffset == 0) {
            // Arriving from the list with no alarm chosen means a swipe, so the editor is given a
            // blank new alarm.
            if (currentFragmentVisible == 0 && alarmBeingDisplayed == null) {
                MusicAlarmAddFragment fragment = pagerAdapter.getAlarmAddFragment();
                fragment.onDisplayNewAlarm(new Alarm());
            }
            currentFragmentVisible = 1;


            // Counted as a swipe unless a fab press or an alarm opened from the list led here. The
            // flag is reset on every arrival.
            if (!fabClicked && alarmBeingDisplayed == null) {
                StatsLogger.log(AnalyticEvents.ALARM_ADD_SWIPE);
            }
            fabClicked = false;

        }
    }

    @Override
    public void onPageSelected(int position) {
        // getItem returns the existing child found by tag, so this reaches the live page; the list
        // page's onForeground brings the fab back.
        Fragment currentFragment = pagerAdapter.getItem(position);
        if (currentFragment instanceof MusicAlarmBaseFragment) {
            ((MusicAlarmBaseFragment) currentFragment).onForeground();
        }

        if (currentFragment instanceof MusicAlarmListFragment) {
            ((LorriTixMainActivity) getMusicAlarmActivity()).showAd();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onForeground() {
        return false;
    }

    @Override
    public void onDrawerToggleClicked() {
        // The same toolbar button opens the drawer on the list and acts as back on the editor.
        if (isListFragment()) {
            ((LorriTixMainActivity) getMusicAlarmActivity()).onDrawerToggleClicked();
        } else {
            backPressed();
        }
    }

    @Override
    public void onBackClicked() {
        backPressed();
    }

    @Override
    public void onMenuClicked(View v) {
        // Builds a new sort menu on each click and shows it below the clicked view.
        PopupWindow window = popupDisplay();
        window.showAsDropDown(v, 0, 0);
    }

    @Override
    public void onAlarmClick(Alarm alarm) {
        // The switch runs the page-1 selection hook through the pager's listener.
        viewPager.setCurrentItem(1);
        pagerAdapter.getAlarmAddFragment().onDisplayNewAlarm(alarm);
        // onPageScrolled reads this field when page 1 settles, and a non-null alarm skips both the
        // blank-alarm load and the swipe event.
        this.alarmBeingDisplayed = alarm;
        toolbar.updateAlarmValues(alarm);
    }

    @Override
    public void onAlarmsEmpty() {
        // With no alarms, the editor opens on a blank alarm while the list switches to its
        // empty-state panel.
        onAlarmClick(new Alarm());
        pagerAdapter.getAlarmListFragment().onAlarmsEmpty();
    }

    @Override
    public void onAlarmsNonEmpty(){
        pagerAdapter.getAlarmListFragment().onAlarmsNonEmpty();
    }

    private boolean isListFragment() {
        return viewPager.getCurrentItem() == 0;
    }

    private boolean isAddFragment() {
        return viewPager.getCurrentItem() == 1;
    }

    @Override
    public void onRemoveAlarmsClicked() {
        // Removal runs only while the list page is current.
        if (isListFragment()) {
            MusicAlarmListFragment fragment = pagerAdapter.getAlarmListFragment();
            if (fragment != null) {
                fragment.removeAlarms();
            }
        }
    }

    @Override
    public void onAlarmNameConfirmed(String text) {
        // The cast holds for the add fragment that the pager adapter creates, a
        // LorriTixAddFragment.
        LorriTixAddFragment fragment = (LorriTixAddFragment) pagerAdapter.getAlarmAddFragment();
        if (fragment != null) {
            fragment.setAlarmName(text);
        }
    }

    /**
     * Remove mode is handled by the list fragment itself, so the pager has nothing to do here.
     */
    @Override
    public void onRemoveModeStarted() {
    }

    @Override
    public void onRemoveModeFinished() {
    }

    public PopupWindow popupDisplay(){

        final PopupWindow popupWindow = new PopupWindow(getContext());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.context_menu_alarm_sort, null);

        View textTime = view.findViewById(R.id.textTime);
        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort is skipped if the pager has no adapter; the menu closes either way.
                if (pagerAdapter != null) {
                    pagerAdapter.getAlarmListFragment().sortByTime();
                }

                popupWindow.dismiss();
            }
        });
        ViewUtils.defaultFont(textTime);

        View textDate = view.findViewById(R.id.textDateAdded);
        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerAdapter != null) {
                    pagerAdapter.getAlarmListFragment().sortByDate();
                }

                popupWindow.dismiss();
            }
        });
        ViewUtils.defaultFont(textDate);


        // A focusable popup takes input focus and keeps it until the menu is dismissed.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(view);
        return popupWindow;
    }


    class PowerampFragmentAdapter extends MusicAlarmPagerAdapter {
        public PowerampFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reuses the child already registered under the position's tag and creates one only when
         * none exists; a new list fragment is given this pager as its listener.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    MusicAlarmListFragment listFragment = getAlarmListFragment();
                    if (listFragment == null) {
                        listFragment = new LorriTixListFragment();
                        ((LorriTixListFragment) listFragment).setListListener(LorriTixPagerFragment.this);
                    }
                    return listFragment;
                case 1:
                    MusicAlarmAddFragment addFragment = getAlarmAddFragment();
                    if (addFragment == null) {
                        addFragment = new LorriTixAddFragment();
                    }

                    return addFragment;
            }
            // The pager has only positions 0 and 1; any other value throws.
            throw new IllegalArgumentException("Non-existing fragment for position " + position);
        }

        @Override
        public MusicAlarmListFragment getAlarmListFragment() {
            return (MusicAlarmListFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(0));
        }

        @Override
        public MusicAlarmAddFragment getAlarmAddFragment() {
            return (MusicAlarmAddFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(1));
        }

        private String getFragmentTag(int position) {
            // The tag for position 1 is "android:switcher:" followed by the pager's id and ":1",
            // and both getters above look children up by it.
            return "android:switcher:" + R.id.pager + ":" + position;
        }
    }

    protected MusicAlarmPagerAdapter initializeFragmentAdapter() {
        return new PowerampFragmentAdapter(getChildFragmentManager());
    }

    private void initView() {
        // The activity's toolbar must be a LorriTixToolbar; it is registered as a page listener so
        // it follows page changes.
        toolbar = (LorriTixToolbar) getMusicAlarmActivity().getToolbar();

        viewPager.addOnPageChangeListener(toolbar);
        toolbar.setViewPager(viewPager);
        toolbar.setDrawerListener(this);
        toolbar.setNavigationIcon(null);

        ActionBar actionBar = getMusicAlarmActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // A limit of 2 keeps both pages alive while the other is shown, so the getters keep
        // finding them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = initializeFragmentAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The flag is set even when the list is not current, and the next settle at page 1 consumes
     * it.
     */
    public void onFabClick() {
        fabClicked = true;
        if (isListFragment()) {
            //Jump to add alarm page
            viewPager.setCurrentItem(1);
            MusicAlarmAddFragment addFragment = pagerAdapter.getAlarmAddFragment();
            Alarm alarm = new Alarm();
            addFragment.onDisplayNewAlarm(alarm);
            this.alarmBeingDisplayed = alarm;
            toolbar.updateAlarmValues(alarm);
        }
    }

    /**
     * @param fragment Position of the fragment that should be set to visible
     */
    public void setCurrentFragment(int fragment) {
        // Positions 0 and 1 are the list and the editor.
        viewPager.setCurrentItem(fragment);
    }

    public void onNewMelodySelected(Intent data) {
        // Forwards a melody-picker result to the editor page, which must already exist.
        pagerAdapter.getAlarmAddFragment().onNewMelodySelected(data);
    }
}
