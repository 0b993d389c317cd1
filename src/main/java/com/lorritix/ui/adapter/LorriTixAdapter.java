/*
 * Supplies alarm rows for the shared BaseAlarmAdapter by inflating this app's alarm item layout.
 * The recycler view and the action listener go to the base class.
 */
package com.lorritix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritec.alarmlib.ui.adapter.BaseAlarmAdapter;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;

public class LorriTixAdapter extends BaseAlarmAdapter<LorriTixViewHolder> {
    public LorriTixAdapter(LorriTixMainActivity activity,
                                RecyclerView recyclerView,
                                OnAlarmActionListener listener) {
        super(recyclerView, listener);
    }

    @Override
    public LorriTixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false);
        return new LorriTixViewHolder(v, this);
    }
}
