/*
 * Keeps its own sorted copy of the stored alarms. fetchAndRefresh rebuilds it on construction and
 * on sort, and tells the listener each time whether the list is empty. Row holders call the
 * package-private click methods, which branch on removeMode. Selection is a set of alarm ids
 * rather than positions, so it survives rebinding. finishRemoveMode clears the selection, redraws
 * every row and tells the listener. releaseResources drops the view and the listener, so it must
 * be the last call.
 */
package com.priritec.alarmlib.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stored alarms in the order PrefUtils keeps. A tap on a row opens its alarm and a tap on its
 * button enables or disables it. A long press starts remove mode, in which taps select rows until
 * removeAlarms deletes them or back leaves the mode.
 */
public abstract class BaseAlarmAdapter<VH extends BaseAlarmViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnAlarmActionListener {
        void onAlarmClick(Alarm alarm);

        void onAlarmsEmpty();

        void onAlarmsNonEmpty();

        void onRemoveModeStarted();

        void onRemoveModeFinished();
    }

    private static final Comparator<Alarm> BY_TIME = new Comparator<Alarm>() {
        @Override
        public int compare(Alarm a, Alarm b) {
            // Compares time of day only, as minutes since midnight: 07:30 (450) sorts before 22:00
            // (1320). The difference stays within ±1439, so the subtraction cannot overflow.
            return a.getRawAlarmTime().getMinuteOfDay() - b.getRawAlarmTime().getMinuteOfDay();
        }
    };
    private static final Comparator<Alarm> BY_DATE_ADDED = new Comparator<Alarm>() {
        @Override
        public int compare(Alarm a, Alarm b) {
            // Sorts by ascending id.
            return a.getId() - b.getId();
        }
    };

    private RecyclerView recyclerView;
    private OnAlarmActionListener listener;
    private final List<Alarm> alarms = new ArrayList<>();
    private final Set<Integer> selectedIds = new HashSet<>();
    private boolean removeMode;

    public BaseAlarmAdapter(RecyclerView recyclerView, OnAlarmActionListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        // This already calls the listener, so the listener must be able to take onAlarmsEmpty or
        // onAlarmsNonEmpty before the constructor returns.
        fetchAndRefresh();
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Alarm alarm = alarms.get(position);
        // An id in the set marks a row only while remove mode is on.
        holder.bind(alarm, removeMode && selectedIds.contains(alarm.getId()));
    }

    /**
     * Reads the alarms again and tells the listener whether there are any.
     */
    public void fetchAndRefresh() {
        alarms.clear();
        alarms.addAll(AppStorage.getAlarms());
        // Any stored order other than 1 falls to date added.
        Collections.sort(alarms, PrefUtils.getAlarmSortingOrder() == 1 ? BY_TIME : BY_DATE_ADDED);
        notifyDataSetChanged();
        if (alarms.isEmpty()) {
            listener.onAlarmsEmpty();
        } else {
            listener.onAlarmsNonEmpty();
        }
    }

    public void sort() {
        // Reads the alarms again instead of sorting in place, then scrolls to the top so the new
        // order is seen from its start.
        fetchAndRefresh();
        recyclerView.scrollToPosition(0);
    }

    /**
     * @return true when it left remove mode
     */
    public boolean onBackPressed() {
        if (!removeMode) {
            return false;
        }
        finishRemoveMode();
        return true;
    }

    public void releaseResources() {
        recyclerView = null;
        listener = null;
    }

    public void removeAlarms() {
        List<Alarm> removed = new ArrayList<>();
        for (Alarm alarm : alarms) {
            if (selectedIds.contains(alarm.getId())) {
                // Each selected alarm is cancelled with AlarmLib before its row is deleted, so no
                // deleted alarm stays scheduled.
                AlarmLib.cancelAlarm(alarm);
                removed.add(alarm);
            }
        }
        // Runs even when nothing is selected, with an empty list.
        AppStorage.delete(removed);
        finishRemoveMode();
    }

    private void finishRemoveMode() {
        removeMode = false;
        selectedIds.clear();
        notifyDataSetChanged();
        listener.onRemoveModeFinished();
    }

    void onAlarmClicked(BaseAlarmViewHolder holder) {
        if (removeMode) {
            switchSelection(holder);
        } else {
            listener.onAlarmClick(holder.getAlarm());
        }
    }

    void onAlarmLongClicked(BaseAlarmViewHolder holder) {
        // The first long press enters remove mode and also selects its row. Later long presses
        // only toggle selection.
        if (!removeMode) {
            removeMode = true;
            listener.onRemoveModeStarted();
        }
        switchSelection(holder);
    }

    void onAlarmButtonClicked(BaseAlarmViewHolder holder) {
        if (removeMode) {
            switchSelection(holder);
            return;
        }
        Alarm alarm = holder.getAlarm();
        // Flips the flag, saves the alarm, and then updates only this row instead of redrawing the
        // list.
        alarm.enabled(!alarm.isEnabled());
        AppStorage.update(alarm);
        if (alarm.isEnabled()) {
            holder.onEnabled(alarm);
        } else {
            holder.onDisabled(alarm);
        }
    }

    private void switchSelection(BaseAlarmViewHolder holder) {
        Alarm alarm = holder.getAlarm();
        // Set.remove returns whether the id was there, so one call both tests the selection and
        // clears it.
        if (selectedIds.remove(alarm.getId())) {
            holder.onUnselectedForRemove(alarm.isEnabled());
        } else {
            selectedIds.add(alarm.getId());
            holder.onSelectedForRemove(alarm.isEnabled());
        }
    }
}
