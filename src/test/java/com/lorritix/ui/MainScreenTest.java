/*
 * Drives the main activity through its pager, where page 0 lists the alarms and page 1 adds or
 * edits one. Tests store alarms before launching, because start() reads them. They tap views with
 * click() and then check the screen text, the storage through AppStorage, and how many alarms the
 * shadow AlarmManager holds. Dialog fragments sit in the pager fragment's child manager, which
 * dialogView searches. The time picker is the exception: it is found on the activity's framework
 * manager.
 */
package com.lorritix.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorritix.AppTest;
import com.lorritix.R;
import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.fragment.alarm.LorriTixAddFragment;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.ui.view.PririTecViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher activity driven as a user does. The clock stands on Wednesday 10:00.
 */
public class MainScreenTest extends AppTest {

	private PririTecViewPager viewPager() {
		return activity.findViewById(R.id.pager);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private int scheduledAlarms() {
		// Counts every pending alarm in the shadow AlarmManager; an alarm with a bedtime reminder
		// counts as 2.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	private View dialogView(Class<?> type) {
		for (Fragment fragment : pager().getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				// Returns the dialog window's decor view so its buttons can be looked up; returns
				// null when no fragment of that type is attached.
				return ((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView();
			}
		}
		return null;
	}

	@Test
	public void launchShowsTheEmptyStateThenTheStoredAlarms() {
		start();
		assertEquals(0, viewPager().getCurrentItem());
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.layoutEmpty).getVisibility());
		assertEquals(View.GONE, page(0).findViewById(R.id.recycler_view).getVisibility());

		storeAlarm(NOW.plusDays(1).withTime(7, 0, 0, 0), "Work");
		// A second start() builds a new activity, which picks up the alarm stored in between.
		start();
		assertEquals(View.GONE, page(0).findViewById(R.id.layoutEmpty).getVisibility());
		assertEquals("07:00", text(row(0), R.id.textAlarmTime));
		assertEquals("Work", text(row(0), R.id.textAlarmName));
		// From Wednesday 10:00 to Thursday 07:00 is 21 h 0 min.
		assertEquals("21 h 0 min", text(row(0), R.id.textRemaining));
	}

	@Test
	public void createAnAlarm() {
		installPackage("com.maxmpz.audioplayer");
		start();
		click(page(0).findViewById(R.id.fab));
		// Lets main-looper tasks due within 400 ms run before the current page is checked.
		idle(400);
		assertEquals(1, viewPager().getCurrentItem());
		View add = page(1);

		click(add.findViewById(R.id.textTime));
		assertNotNull(activity.getFragmentManager().findFragmentByTag("picker_dialog"));
		// The add fragment is taken as the second child fragment, and onTimeSet is called directly
		// with a null picker instead of driving the dialog.
		LorriTixAddFragment addFragment = (LorriTixAddFragment) pager().getChildFragmentManager().getFragments().get(1);
		addFragment.onTimeSet(null, 7, 30);
		assertEquals("07:30", text(add, R.id.textTime));
		click(add.findViewById(R.id.layoutNap));
		// The nap adds 20 minutes, the default nap offset that AlarmTest also checks: 07:30
		// becomes 07:50.
		assertEquals("07:50", text(add, R.id.textTime));
		// Away to another app and back: the nap stays on, so a tap still takes it off.
		controller.pause().stop().restart().start().resume();
		idle();
		click(add.findViewById(R.id.layoutNap));
		// The second tap takes the 20 minutes off again, from 07:50 back to 07:30.
		assertEquals("07:30", text(add, R.id.textTime));

		click(add.findViewById(R.id.layoutRepeat));
		View days = dialogView(com.lorritix.ui.dialog.DayPickerDialogFragment.class);
		// Turns weekly repeat on; Monday then joins Thursday, the day taken from 07:30 being
		// already past on Wednesday.
		click(days.findViewById(R.id.check_alarm_repeating));
		click(days.findViewById(R.id.check_monday));
		click(days.findViewById(R.id.btnDone));
		click(add.findViewById(R.id.layoutSleepNotify));
		click(dialogView(com.lorritix.ui.dialog.NotifySleepDialogFragment.class).findViewById(R.id.btnDone));
		// The name field is looked up on the activity, not on the add page.
		click(activity.findViewById(R.id.btnNameEdit));
		((EditText) activity.findViewById(R.id.editAlarmName)).setText("Work");

		click(add.findViewById(R.id.fabConfirmAlarm));

		List<Alarm> alarms = AppStorage.getAlarms();
		assertEquals(1, alarms.size());
		Alarm alarm = alarms.get(0);
		assertEquals("Work", alarm.getName());
		assertTrue(alarm.isRepeatWeekly());
		assertEquals("Mon, Thu", alarm.getHumanReadableDays());
		// The bedtime reminder is 8 hours, the default night offset, before Thursday 07:30, which
		// gives Wednesday 23:30.
		assertEquals(NOW.withTime(23, 30, 0, 0), alarm.getSleepNotifyTime());
		assertEquals(NOW.plusDays(1).withTime(7, 30, 0, 0), alarm.getNextAlarmDateTime());
		// Two pending alarms: the wake-up and its bedtime reminder.
		assertEquals(2, scheduledAlarms());
		assertTrue(ShadowToast.showedToast("Poweramp's full version is not installed: its trial may stop playing."));
		// From Wednesday 10:00 to Thursday 07:30 is 21 h 30 min.
		assertTrue(ShadowToast.showedToast("Alarm set for 21 h 30 min from now."));
		assertEquals(0, viewPager().getCurrentItem());
		assertEquals("07:30", text(row(0), R.id.textAlarmTime));
		assertEquals("23:30", text(row(0), R.id.textAlarmSleepNotifyTime));
	}

	@Test
	public void withoutPowerampConfirmOnlyToasts() {
		start();
		click(page(0).findViewById(R.id.fab));
		idle(400);
		// With no Poweramp package installed, confirming stores nothing and only shows the install
		// toast.
		click(page(1).findViewById(R.id.fabConfirmAlarm));

		assertEquals("Poweramp is not installed: install it to play your alarms.", ShadowToast.getTextOfLatestToast());
		assertTrue(AppStorage.getAlarms().isEmpty());
	}

	@Test
	public void editAnAlarm() {
		Alarm stored = storeAlarm(NOW.plusDays(1).withTime(6, 45, 0, 0), "Gym");
		start();
		// Tapping a row opens that alarm on page 1 with its values filled in.
		click(row(0));

		assertEquals(1, viewPager().getCurrentItem());
		assertEquals("06:45", text(page(1), R.id.textTime));
		assertEquals("Gym", text(activity, R.id.editAlarmName));
		click(page(1).findViewById(R.id.layoutRepeat));
		View days = dialogView(com.lorritix.ui.dialog.DayPickerDialogFragment.class);
		// The stored alarm had Thursday from its date, so tapping Thursday clears it and tapping
		// Friday adds it, leaving only Fri.
		click(days.findViewById(R.id.check_thursday));
		click(days.findViewById(R.id.check_friday));
		click(days.findViewById(R.id.btnDone));
		click(page(1).findViewById(R.id.layoutSleepNotify));
		click(dialogView(com.lorritix.ui.dialog.NotifySleepDialogFragment.class).findViewById(R.id.btnDone));
		// Storage already holds the new days, although the confirm button was never tapped.
		assertEquals("Fri", AppStorage.getAlarm(stored.getId()).getHumanReadableDays());
		// Scheduled at once too: the alarm on Friday and its bedtime reminder.
		assertEquals(NOW.plusDays(2).withTime(6, 45, 0, 0).getMillis(), ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock().getTriggerTime());
		assertEquals(2, scheduledAlarms());
	}

	/**
	 * Overload for views looked up on the whole activity, such as the name field.
	 */
	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void enableAndDisableFromTheRow() {
		Alarm stored = storeAlarm(NOW.plusDays(1).withTime(7, 0, 0, 0), null);
		start();

		// The icon area toggles enabled: off leaves nothing scheduled, and on schedules the single
		// alarm again, with no bedtime reminder because none was set.
		click(row(0).findViewById(R.id.imgAlarmLayout));
		assertFalse(AppStorage.getAlarm(stored.getId()).isEnabled());
		assertEquals(0, scheduledAlarms());
		click(row(0).findViewById(R.id.imgAlarmLayout));
		assertTrue(AppStorage.getAlarm(stored.getId()).isEnabled());
		assertEquals(1, scheduledAlarms());
	}

	@Test
	public void removeAlarms() {
		// Three Thursday alarms at 06:00, 07:00 and 08:00, listed in time order as rows 0 to 2.
		for (int hour = 6; hour <= 8; hour++) {
			storeAlarm(NOW.plusDays(1).withTime(hour, 0, 0, 0), null);
		}
		start();
		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);

		// A long press enters remove mode: the remove bar shows, the drawer is locked shut and the
		// pager stops swiping.
		row(0).performLongClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAlarmRemove).getVisibility());
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
		// Builds an ACTION_DOWN event (action 0) at the origin; a pager with swiping off returns
		// false.
		assertFalse(viewPager().onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0)));
		// Row 1 is tapped twice, a second apart, which selects and then deselects it, so its
		// enabled icon shows again instead of the remove icon.
		click(row(1));
		idle(1000);
		click(row(1));
		idle(1000);
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.imgAlarmEnabled).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.imgAlarmRemove).getVisibility());
		click(row(2));
		click(activity.findViewById(R.id.btnRemove));

		List<Alarm> left = AppStorage.getAlarms();
		assertEquals(1, left.size());
		// The 07:00 alarm, the row that was deselected, is the only one left.
		assertEquals("07:00", Alarm.getHumanReadableTime(left.get(0).getRawAlarmTime()));
		assertEquals(1, scheduledAlarms());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutListAlarms).getVisibility());
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

		row(0).performLongClick();
		idle();
		// Back in remove mode leaves the mode without deleting anything or closing the activity.
		activity.onBackPressed();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutListAlarms).getVisibility());
		assertEquals(1, AppStorage.getAlarms().size());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void sortByTimeOrByDateAddedIsRemembered() {
		// Stored in the order 09:00, 07:00, 08:00, so date-added order differs from time order.
		for (int hour : new int[] {9, 7, 8}) {
			storeAlarm(NOW.plusDays(1).withTime(hour, 0, 0, 0), null);
		}
		// Only create() runs, so the menu button exists but the pages are not built yet.
		controller = Robolectric.buildActivity(LorriTixMainActivity.class).create();
		activity = controller.get();
		// A tap before the pages are in place opens nothing.
		click(activity.findViewById(R.id.btnMenu));
		assertNull(shadowOf(app).getLatestPopupWindow());
		// Runs the rest of the lifecycle in the order setup() would.
		controller.start().postCreate(null).resume().visible();
		idle();
		assertEquals("07:00", text(row(0), R.id.textAlarmTime));

		click(activity.findViewById(R.id.btnMenu));
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		click(menu.getContentView().findViewById(R.id.textDateAdded));
		assertEquals("09:00", text(row(0), R.id.textAlarmTime));
		assertEquals("07:00", text(row(1), R.id.textAlarmTime));

		// A new activity still lists in date-added order, so the sort choice was saved.
		start();
		assertEquals("09:00", text(row(0), R.id.textAlarmTime));
		click(activity.findViewById(R.id.btnMenu));
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textTime));
		assertEquals("07:00", text(row(0), R.id.textAlarmTime));
	}
}
