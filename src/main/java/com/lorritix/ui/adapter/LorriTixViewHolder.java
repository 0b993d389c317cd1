/*
 * Fills one alarm row of this app's layout. Each display hook from BaseAlarmViewHolder first runs
 * the base version, then writes the time, days, remaining time, name, sleep notice or repeat icon
 * into the bound views. Three floating buttons share one spot: enabled and disabled show the alarm
 * state, and remove marks the row for deletion. Hooks switch these buttons either by visibility or
 * by a 3D flip. Views are bound through ButterKnife in the constructor, so every hook depends on
 * the constructor having run.
 */
package com.lorritix.ui.adapter;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.adapter.BaseAlarmViewHolder;
import com.lorritix.R;
import com.lorritix.ui.animator.Flip3dAnimation;

public class LorriTixViewHolder extends BaseAlarmViewHolder {
    @BindView(R.id.textAlarmTime)
    TextView alarmTime;
    @BindView(R.id.textAlarmDays)
    TextView alarmDays;
    @BindView(R.id.textRemaining)
    TextView alarmRemaining;
    @BindView(R.id.textAlarmName)
    TextView textAlarmName;
    @BindView(R.id.textAlarmSleepNotifyTime)
    TextView textAlarmSleepNotifyTime;
    @BindView(R.id.imgAlarmSleepNotifyTime)
    ImageView imgAlarmSleepNotifyTime;
    @BindView(R.id.imgAlarmEnabled)
    FloatingActionButton fabImageEnabled;
    @BindView(R.id.imgAlarmDisabled)
    FloatingActionButton fabImageDisabled;
    @BindView(R.id.imgAlarmRemove)
    FloatingActionButton fabImageRemove;
    @BindView(R.id.imgAlarmLayout)
    View layoutFabs;
    @BindView(R.id.imgAlarmRepeating)
    ImageView imgRepeating;

    public LorriTixViewHolder(View itemView, LorriTixAdapter adapter) {
        super(itemView, adapter);

        // Binding must come before the styling calls below, since every @BindView field is null
        // until then.
        ButterKnife.bind(this, itemView);

        ViewUtils.defaultFont(alarmTime);
        ViewUtils.defaultFont(textAlarmName);
        ViewUtils.defaultFont(alarmDays);
        ViewUtils.defaultFont(alarmRemaining);
        ViewUtils.defaultFont(textAlarmSleepNotifyTime);

        ViewUtils.toneFromBlackToGrey(imgAlarmSleepNotifyTime);

        ViewUtils.toneImageToAccentColor(imgRepeating);

        // The whole button area reports clicks to this holder, whichever of the three buttons is
        // showing.
        layoutFabs.setOnClickListener(this);
    }

    private void applyRotation(float start, float end, View viewToHide, final View viewToShow) {
        // A turn to positive degrees flips from viewToHide to viewToShow, a turn to negative ones back.
        new Flip3dAnimation(start, end, viewToHide, viewToShow, end > start);
    }

    @Override
    protected void hideSleepNotifyTime() {
        super.hideSleepNotifyTime();
        // GONE frees the sleep notice's space so the row closes up, unlike hideAlarmName.
        textAlarmSleepNotifyTime.setVisibility(View.GONE);
        imgAlarmSleepNotifyTime.setVisibility(View.GONE);
    }

    @Override
    protected void showSleepNotifyTime(String text) {
        super.showSleepNotifyTime(text);
        textAlarmSleepNotifyTime.setVisibility(View.VISIBLE);
        textAlarmSleepNotifyTime.setText(text);
        imgAlarmSleepNotifyTime.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showAlarmDays(String text) {
        super.showAlarmDays(text);
        alarmDays.setText(text);
    }

    @Override
    protected void showAlarmTime(String text) {
        super.showAlarmTime(text);
        alarmTime.setText(text);
    }

    @Override
    protected void showIsRepeating(boolean isRepeating) {
        super.showIsRepeating(isRepeating);
        imgRepeating.setVisibility(isRepeating ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showAlarmName(String name) {
        super.showAlarmName(name);
        textAlarmName.setVisibility(View.VISIBLE);
        textAlarmName.setText(name);
    }

    @Override
    protected void hideAlarmName() {
        super.hideAlarmName();
        // INVISIBLE keeps the name's space, so the row keeps its layout when an alarm has no name.
        textAlarmName.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showRemainingAlarmTime(String remaining) {
        super.showRemainingAlarmTime(remaining);
        alarmRemaining.setText(remaining);
    }

    @Override
    protected void setNormalIcon(Alarm alarm) {
        super.setNormalIcon(alarm);
        // Exactly one of the enabled and disabled buttons is shown, chosen by alarm.isEnabled(),
        // and the remove button is hidden.
        fabImageDisabled.setVisibility(alarm.isEnabled() ? View.GONE : View.VISIBLE);
        fabImageEnabled.setVisibility(alarm.isEnabled() ? View.VISIBLE : View.GONE);

        fabImageRemove.setVisibility(View.GONE);
    }

    @Override
    protected void setRemoveIcon() {
        super.setRemoveIcon();
        fabImageDisabled.setVisibility(View.GONE);
        fabImageEnabled.setVisibility(View.GONE);

        fabImageRemove.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSelectedForRemove(boolean collapseEditBox) {
        super.onSelectedForRemove(collapseEditBox);
        // collapseEditBox picks the enabled button as the view turned away, otherwise the disabled
        // one. The turn from 0 to 90 flips toward the remove button.
        applyRotation(0, 90, collapseEditBox ? fabImageEnabled : fabImageDisabled, fabImageRemove);
    }

    @Override
    protected void onUnselectedForRemove(boolean collapseEditBox) {
        super.onUnselectedForRemove(collapseEditBox);
        // Same choice of view. The turn to -90 makes applyRotation pass false as the last
        // argument.
        applyRotation(0, -90, collapseEditBox ? fabImageEnabled : fabImageDisabled, fabImageRemove);
    }

    @Override
    protected void onEnabled(Alarm alarm) {
        super.onEnabled(alarm);
        // Built directly with true as the last argument: 0 to 90 turns from the disabled button to
        // the enabled one.
        new Flip3dAnimation(0, 90, fabImageDisabled, fabImageEnabled, true);
    }

    @Override
    protected void onDisabled(Alarm alarm) {
        super.onDisabled(alarm);
        // Here the turn goes to -90 while the last argument stays true, from the enabled button to
        // the disabled one.
        new Flip3dAnimation(0, -90, fabImageEnabled, fabImageDisabled, true);
    }
}
