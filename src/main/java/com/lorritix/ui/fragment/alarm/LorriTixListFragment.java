/*
 * Shows the saved alarms in a list with an add button and an empty-state panel, and forwards list
 * events to the pager fragment set through setListListener. onCreateView binds the views, then
 * initView attaches a LorriTixAdapter that calls back into this fragment for clicks, remove mode
 * and the empty or non-empty switch. Between onResume and onStop the fragment listens for storage
 * changes and runs a handler that redraws rows at each minute boundary. The add button hides with
 * an animation and, 300 ms later, passes the click to the listener; it reappears when the list
 * returns to the foreground or remove mode ends.
 */
package com.lorritix.ui.fragment.alarm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.database.configuration.AlarmChangeListener;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.AlarmLog;
import com.priritec.alarmlib.core.utils.PrefUtils;
import com.priritec.alarmlib.ui.activity.MusicAlarmMainActivity;
import com.priritec.alarmlib.ui.adapter.BaseAlarmAdapter;
import com.priritec.alarmlib.ui.fragment.alarm.MusicAlarmListFragment;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.adapter.LorriTixAdapter;
import com.lorritix.ui.custom.LorriTixToolbar;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class LorriTixListFragment extends MusicAlarmListFragment implements AlarmChangeListener, BaseAlarmAdapter.OnAlarmActionListener {

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.layoutEmpty)
    ViewGroup layoutEmpty;

    @BindView(R.id.imgSleepNotify)
    ImageView imgSleepNotify;

    /**
     * Adapter managing alarm items
     */
    LorriTixAdapter adapter;

    /**
     * Handler that refreshes list once per minute
     */
    Handler refreshHandler;
    /**
     * The minute-refresh callback, kept in a field so onStop can remove exactly this runnable from
     * the handler.
     */
    private Runnable task;
    /**
     * True iff fab button is hidden
     */
    boolean fabHidden = false;

    /**
     * Listener for list item clicks
     */
    LorriTixPagerFragment listListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_alarms, container, false);

        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        try {
            // If decoding this drawable runs out of memory, the catch shows the add icon instead
            // and logs the error, so view creation still completes.
            imgSleepNotify.setImageResource(R.drawable.sheep);
        } catch (OutOfMemoryError e) {
            imgSleepNotify.setImageResource(R.drawable.ic_add);
            AlarmLog.log(e);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The custom animator delays each added row three times longer than the base
        // fade-in-from-left animator does.
        recyclerView.setItemAnimator(new CustomFadeInAnimator());

        // The cast requires the host activity to be a LorriTixMainActivity. Any other host
        // throws ClassCastException here.
        adapter = new LorriTixAdapter((LorriTixMainActivity) getMusicAlarmActivity(), recyclerView, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Tapping the empty-state panel asks the pager to open the editor directly, with no analytics
     * event and no fab animation.
     */
    @OnClick(R.id.layoutEmpty)
    void onEmptyClick(){
        if (listListener != null){
            listListener.onFabClick();
        }
    }

    @Override
    public boolean backPressed() {
        // The adapter decides whether it consumed the press, for example by leaving remove mode;
        // false makes the pager report the press as unhandled.
        return adapter.onBackPressed();
    }

    @Override
    public boolean onForeground() {
        // The pager calls this when the list page is selected, so a fab hidden by an earlier click
        // slides back in; false is always returned.
        animateShowFab();
        return false;
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        StatsLogger.log(AnalyticEvents.ALARM_ADD_BUTTON);
        // Passing true makes the delayed runnable in animateHideFab notify the pager, so the page
        // switch starts after the button has closed.
        animateHideFab(true);
    }

    @Override
    public void onResume() {
        AlarmLog.log("onResume");
        // Change notifications are delivered to onAlarmChange only while this registration lasts,
        // and onStop removes it.
        AppStorage.registerForAlarmChanges(this);
        // Change notifications are registered only from onResume to onStop, so alarms may have
        // changed while stopped and the rows are read again here.
        adapter.fetchAndRefresh();

        // Each resume builds a fresh handler and runnable, because onStop dropped the previous
        // ones.
        initRefreshHandler();

        super.onResume();
    }

    /**
     * Initializes item refresh handler (once per minute, aligned to the start of the next minute).
     */
    private void initRefreshHandler() {
        refreshHandler = new Handler();
        task = new Runnable() {
            @Override
            public void run() {
                // After onDestroy has cleared the adapter, a late run does nothing and does not
                // reschedule.
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
                // onStop nulls the handler, so a run that is already under way stops the repeating
                // chain instead of posting itself again.
                if (refreshHandler != null) {
                    refreshHandler.postDelayed(this, 60000);
                }
            }
        };
        // Delay to the next whole minute: at 10:15:42.300 the target is 10:16:00.000, giving
        // 17,700 ms, after which the runnable repeats every 60,000 ms.
        Duration duration = new Duration(DateTime.now(), DateTime.now().plusMinutes(1).withSecondOfMinute(0).withMillisOfSecond(0));
        refreshHandler.postDelayed(task, duration.getMillis());
    }

    @Override
    public void onStop() {
        AlarmLog.log("onStop");
        AppStorage.unRegisterForAlarmChanges(this);

        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(task);
        }
        // Clearing both fields releases the runnable and signals any in-flight run to stop
        // rescheduling.
        refreshHandler = null;
        task = null;

        super.onStop();
    }

    @Override
    public void onDestroy() {
        adapter = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Adapter cleanup runs after the base class has torn down the view.
        adapter.releaseResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AlarmLog.log("onSaveInstanceState: " + outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AlarmLog.log("LorriTixListFragment.onViewStateRestored: " + savedInstanceState + " with context: " + getContext());
        // Rebinds the fields to the restored view, and rebuilds the list only if the recycler has
        // no adapter yet.
        ButterKnife.bind(this, getView());

        if (recyclerView.getAdapter() == null) {
            initView();
        }
    }

    @Override
    public void onAlarmChange() {
        // Each storage change reloads the alarms and redraws the list through the adapter.
        adapter.fetchAndRefresh();
    }

    @Override
    public void onRemoveModeStarted() {
        //Switch toolbar to remove mode
        LorriTixToolbar toolbar = (LorriTixToolbar) getMusicAlarmActivity().getToolbar();
        // The toolbar cast assumes a LorriTixToolbar; the null check only covers an activity
        // without a toolbar.
        if (toolbar != null) {
            toolbar.onAlarmRemoveModeStarted();
        }

        //Lock drawer
        MusicAlarmMainActivity activity = getMusicAlarmActivity();
        if (activity instanceof LorriTixMainActivity) {
            ((LorriTixMainActivity) activity).lockDrawer();
        }

        // Passing false hides the button without notifying the pager, because entering remove mode
        // is not an add request.
        animateHideFab(false);
    }

    @Override
    public void onRemoveModeFinished() {
        //Switch toolbar back from remove mode
        LorriTixToolbar toolbar = (LorriTixToolbar) getMusicAlarmActivity().getToolbar();
        if (toolbar != null) {
            toolbar.onAlarmRemoveModeFinished();
        }

        //Unlock drawer
        MusicAlarmMainActivity activity = getMusicAlarmActivity();
        if (activity instanceof LorriTixMainActivity) {
            ((LorriTixMainActivity) activity).unlockDrawer();
        }

        animateShowFab();
    }

    @Override
    public void removeAlarms() {
        adapter.removeAlarms();
    }

    @Override
    public void sortByTime() {
        // Stores sorting order 1 for time before the adapter re-sorts; sortByDate stores 2.
        PrefUtils.setAlarmSortingOrder(1);
        adapter.sort();
    }

    @Override
    public void sortByDate() {
        PrefUtils.setAlarmSortingOrder(2);
        adapter.sort();

    }

    @Override
    public void onAlarmClick(Alarm alarm) {
        // Hands the alarm to the pager, which switches to the editor page and loads it there.
        listListener.onAlarmClick(alarm);
    }

    @Override
    public void onAlarmsEmpty() {
        // The adapter can report before binding or after unbinding, so each view is checked for
        // null before its visibility changes.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (fab != null){
            fab.setVisibility(View.GONE);
        }
        if (layoutEmpty != null){
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAlarmsNonEmpty() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (fab != null){
            fab.setVisibility(View.VISIBLE);
        }
        if (layoutEmpty != null){
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Animates hiding of the fab button
     *
     * @param clicked True iff the fab button was clicked
     */
    private void animateHideFab(final boolean clicked) {
        // The close animation only plays; the fab's visibility is unchanged, and fabHidden records
        // the state for animateShowFab.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);

        if (fab != null) {
            fab.startAnimation(animation);

            // The 300 ms delay lets the close animation play before the hidden flag is set and,
            // for a real click only, before the pager switches pages.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fabHidden = true;
                    if (clicked && listListener != null) {
                        listListener.onFabClick();
                    }
                }
            }, 300);
        }
    }

    /**
     * Animates showing of the hidden fab button
     */
    private void animateShowFab() {
        // Takes the context from MusicAlarmApp rather than from the fragment, and returns early if
        // it is null.
        Context context = MusicAlarmApp.getContext();
        // Returns when the fab was never hidden, so repeated foreground calls do not replay the
        // open animation.
        if (fab == null || !fabHidden || context == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag clears only when the open animation finishes, so a call during the
                // animation starts it again.
                fabHidden = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (fab != null) {
            fab.startAnimation(animation);
        }
    }

    /**
     * The pager's fragment adapter calls this when it creates the list fragment.
     */
    public void setListListener(LorriTixPagerFragment listListener) {
        this.listListener = listListener;
    }

    /**
     * Item animator with a longer start delay for added alarm items
     */
    private class CustomFadeInAnimator extends FadeInLeftAnimator {
        @Override
        protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
            if (holder.itemView != null) {
                // Each added row slides to zero x offset and full opacity; the start delay is
                // three times the base value, so a 40 ms base delay becomes 120 ms.
                ViewCompat.animate(holder.itemView).translationX(0).alpha(1).setDuration(getAddDuration()).setInterpolator(mInterpolator)
                        .setListener(new BaseItemAnimator.DefaultAddVpaListener(holder)).setStartDelay(getAddDelay(holder) * 3).start();
            }
        }
    }
}
