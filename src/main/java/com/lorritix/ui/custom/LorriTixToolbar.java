/*
 * The main-screen toolbar. It inflates its own layout and binds the child views, then reacts to
 * three sources: the pager's scroll, the drawer's slide and its own button clicks. Pager scroll
 * and drawer slide both drive one arrow drawable. Pager scroll also cross-fades between the list
 * header and the add-alarm header. Button clicks go to the inherited listener. Remove mode swaps
 * in a third header and locks the pager until it ends. setViewPager and setDrawerListener must be
 * called before remove mode and the menu button's context menu work.
 */
package com.lorritix.ui.custom;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.utils.AlarmLog;
import com.priritec.alarmlib.core.utils.ViewUtils;
import com.priritec.alarmlib.ui.view.PririTecToolbar;
import com.priritec.alarmlib.ui.view.PririTecViewPager;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;

public class LorriTixToolbar extends PririTecToolbar implements ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener {

	/**
	 * The toggle icon's progress is set from page offsets in onPageScrolled and from slide offsets
	 * in onDrawerSlide.
	 */
	private DrawerArrowDrawable drawableToggle;
	private LorriTixMainActivity activity;
	private PririTecViewPager viewPager;
	/**
	 * The page index from the previous onPageScrolled call. The next call compares against it to
	 * tell scrolling within a page from arriving at a new one.
	 */
	private int viewPagerPosition;

	@BindView(R.id.btnDrawerToggle)
	ImageView drawerToggle;
	@BindView(R.id.btnNameEdit)
	ImageButton btnEdit;
	@BindView(R.id.editAlarmName)
	EditText editAlarmName;
	@BindView(R.id.layoutAddAlarm)
	RelativeLayout layoutAddAlarm;
	@BindView(R.id.btnMenu)
	ImageButton btnMenu;
	@BindView(R.id.layoutListAlarms)
	RelativeLayout layoutListAlarms;
	@BindView(R.id.btnRemove)
	ImageButton btnRemove;
	@BindView(R.id.layoutAlarmRemove)
	RelativeLayout layoutAlarmRemove;
	@BindView(R.id.textAlarmsLabel)
	TextView textAlarmsLabel;

	private View rootView;

	public LorriTixToolbar(Context context) {
		super(context);
		initViews();
	}

	public LorriTixToolbar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LorriTixToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// The layout is inflated straight into this toolbar, which is why this toolbar serves as
		// the root for binding.
		rootView = View.inflate(getContext(), R.layout.toolbar_main, this);
		ButterKnife.bind(this, rootView);
		drawableToggle = new DrawerArrowDrawable(getContext());
		drawerToggle.setImageDrawable(drawableToggle);
		// Center-crop scaling of the toggle image is applied only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			drawerToggle.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		ViewUtils.defaultFont(editAlarmName);
		ViewUtils.defaultFont(textAlarmsLabel);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		AlarmLog.log("position: " + position + ", positionOffset: " + positionOffset);

		// Scrolling within the same page: on page 0, an offset of 0.3 sets the progress to 0.3,
		// and renderScroll shows the list header at alpha 0.4. On page 1, an offset under 0.01
		// returns early and leaves the headers as they are.
		if (viewPagerPosition == position) {
			if (position == 1 && positionOffset < 0.01f) {
                // End of pager
                return;
            }
			drawableToggle.setProgress(positionOffset);
			renderScroll(positionOffset, position);
			return;
		}
		// Moving from page 1 back to 0 makes the icon follow the offset. Any other page change
		// snaps the progress to the page index. Landing on page 1 with an offset under 0.0001
		// shows the add header at full opacity.
		if (viewPagerPosition == 1 && position == 0) {
			drawableToggle.setProgress(positionOffset);
		} else {
			drawableToggle.setProgress(position);
            if (position == 1 && positionOffset < 0.0001) {
				layoutAddAlarm.setAlpha(1.0f);
				layoutAddAlarm.setVisibility(VISIBLE);
				layoutListAlarms.setVisibility(GONE);
			}
		}
		viewPagerPosition = position;
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * The cross-fade applies only on page 0 and flips at an offset of 0.5. At 0.2 the list header
	 * has alpha 0.6. At 0.8 the add header has alpha 0.6 and the list header is gone. It does
	 * nothing once the binding has cleared the two layouts.
	 */
	private void renderScroll(float positionOffset, int position) {
		if (layoutAddAlarm != null && layoutListAlarms != null) {
			if (position == 0) {
				if (positionOffset < 0.5) {
					layoutListAlarms.setAlpha((0.5f - positionOffset) * 2);
					layoutAddAlarm.setVisibility(GONE);
					layoutListAlarms.setVisibility(VISIBLE);
				} else {
					layoutAddAlarm.setAlpha((positionOffset - 0.5f) * 2);
					layoutAddAlarm.setVisibility(VISIBLE);
					layoutListAlarms.setVisibility(GONE);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The drawer's slide offset runs from 0 to 1 and drives the same icon as the pager.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		drawableToggle.setProgress(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@OnClick({R.id.btnDrawerToggle, R.id.btnNameEdit, R.id.btnRemove, R.id.btnMenu})
	public void onClick(View v) {
		// The menu button and the visibility toggle of the name field are handled first. The
		// visibility toggle works even with no listener set.
		switch (v.getId()) {
			case R.id.btnMenu:
				if (listener != null) {
					listener.onMenuClicked(v);
				}
				break;
			case R.id.btnNameEdit:
				if (editAlarmName != null) {
					if (editAlarmName.getVisibility() == GONE) {
						editAlarmName.setVisibility(VISIBLE);
					} else {
						editAlarmName.setVisibility(GONE);
					}
				}
				break;
		}

		if (listener == null) {
			return;
		}

		// A tap on the edit button also reports the trimmed name, on top of toggling the field
		// above.
		switch (v.getId()) {
			case R.id.btnDrawerToggle:
				listener.onDrawerToggleClicked();
				break;
			case R.id.btnNameEdit:
				listener.onAlarmNameConfirmed(editAlarmName.getText().toString().trim());
				break;
			case R.id.btnRemove:
				listener.onRemoveAlarmsClicked();
				break;
		}
	}

	@Override
	public void setDrawerListener(DrawerToggleCallbacks callbacks) {
		super.setDrawerListener(callbacks);
		// Only the main activity gets the menu button registered for its context menu. The
		// activity is also kept, and detaching the toolbar clears it.
		if (callbacks instanceof LorriTixMainActivity) {
			LorriTixMainActivity activity = (LorriTixMainActivity) callbacks;
			activity.registerForContextMenu(btnMenu);
			this.activity = activity;
		}
	}

	/**
	 * Leaves remove mode: the list header and primary background return, and the pager can be
	 * swiped again if one was set.
	 */
	public void onAlarmRemoveModeFinished() {
		layoutListAlarms.setVisibility(VISIBLE);
		layoutAddAlarm.setVisibility(GONE);
		layoutAlarmRemove.setVisibility(GONE);
		if (rootView != null) {
			rootView.setBackgroundResource(R.color.ColorPrimary);
		}
		if (viewPager != null) {
			viewPager.allowSwipe();
		}
	}

	/**
	 * Enters remove mode: both normal headers are hidden, the remove header and its background are
	 * shown, and swiping is blocked so the page cannot change meanwhile.
	 */
	public void onAlarmRemoveModeStarted() {
		layoutListAlarms.setVisibility(GONE);
		layoutAddAlarm.setVisibility(GONE);
		layoutAlarmRemove.setVisibility(VISIBLE);
		if (rootView != null) {
			rootView.setBackgroundResource(R.color.AlarmListBackgroundRemove);
		}
		if (viewPager != null) {
			viewPager.prohibitSwipe();
		}
	}

	public void setViewPager(PririTecViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching drops the references to the pager, root view, drawable and activity.
		viewPager = null;
		rootView = null;
		drawableToggle = null;
		activity = null;
	}

	@Override
	public void updateAlarmValues(Alarm alarm) {
		// The name field is shown only when the alarm has a non-empty name; TextUtils treats a
		// null name as empty too. The text is set in either case.
		if (!TextUtils.isEmpty(alarm.getName())) {
			if (editAlarmName.getVisibility() == GONE) {
				editAlarmName.setVisibility(VISIBLE);
			}
		} else {
			editAlarmName.setVisibility(GONE);
		}
		editAlarmName.setText(alarm.getName());
	}

	@Override
	public void alarmConfirmed() {
		// After confirmation the name field is hidden and emptied, ready for the next alarm.
		if (editAlarmName.getVisibility() == VISIBLE) {
			editAlarmName.setVisibility(GONE);
		}
		editAlarmName.setText("");
	}

	@Override
	public String getAlarmName() {
		// Leading and trailing spaces are trimmed, so a name of spaces alone comes back empty.
		return editAlarmName.getText().toString().trim();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
