/*
 * Base class for the Robolectric tests, which takes the application before each test. By
 * reflection it nulls the storage's database helper and the stats logger instance, and empties the
 * storage's listener list, so no state from an earlier test carries over. It also freezes Joda
 * time at NOW. After each test it restores the system clock and stops the emergency broadcast of
 * any running alarm service. Subclasses store alarms first, call start() to launch the main
 * activity, reach views through pager(), page() and row(), and drive them with click() and idle().
 */
package com.lorritix;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorritix.ui.activity.LorriTixMainActivity;
import com.lorritix.ui.fragment.alarm.LorriTixPagerFragment;
import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.database.entity.Alarm;

import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.service.AlarmReceivedService;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts with a new application, so the singletons that the app
 * keeps in static fields are cleared; the clock is set where a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** A Wednesday. */
	protected static final DateTime NOW = new DateTime(2026, 12, 16, 10, 0);
	protected Application app;
	protected LorriTixMainActivity activity;
	protected ActivityController<LorriTixMainActivity> controller;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These fields are private statics, so reflection is the only way in; clearing them stops
		// one test's helper and listeners from reaching the next test's application.
		setStatic(AppStorage.class, "helper", null);
		((List<?>) field(AppStorage.class, "listeners").get(null)).clear();
		setStatic(StatsLogger.class, "instance", null);
		// With Joda time fixed, every "now" is exactly NOW, which is why tests can assert exact
		// remaining times such as 21 h 0 min.
		DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
	}

	@After
	public void stopAlarmThreads() {
		// The clock is reset before the service call, so later tests get the system clock even if
		// stopping the broadcast throws.
		DateTimeUtils.setCurrentMillisSystem();
		// The instance is static and stays null in tests where no alarm rang.
		if (AlarmReceivedService.instance != null) {
			AlarmReceivedService.instance.stopEmergencyBroadcast();
		}
	}

	/**
	 * Only fields declared on that exact class are found; a wrong name throws NoSuchFieldException
	 * and fails the test.
	 */
	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	protected void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Any non-Boolean value is cast to String, so an Integer here would throw ClassCastException;
	 * commit writes synchronously, so the app reads the value at once.
	 */
	protected void setPref(String key, Object value) {
		if (value instanceof Boolean) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the looper clock forward by millis and runs the tasks that fall due in that span,
	 * which a plain idle() leaves queued.
	 */
	protected static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * A tap: ButterKnife's listeners take the next one only after the main looper ran.
	 */
	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static Alarm storeAlarm(DateTime time, String name) {
		Alarm alarm = new Alarm();
		alarm.updateTimeAndSetDay(time);
		alarm.setName(name);
		// AlarmLibTest shows that setupAlarm both stores and schedules the alarm, so alarms stored
		// before start() appear in the list.
		AlarmLib.setupAlarm(alarm);
		return alarm;
	}

	protected LorriTixMainActivity start() {
		// setup() runs create, start, resume and visible. A second call builds a fresh activity
		// over the same storage and preferences, which tests use to check what persists.
		controller = Robolectric.buildActivity(LorriTixMainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected LorriTixPagerFragment pager() {
		return (LorriTixPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(LorriTixPagerFragment.FM_TAG);
	}

	/**
	 * The view of page 0 (the list) or 1 (the add page).
	 */
	protected View page(int position) {
		// FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>. A page
		// that was never created gives null, and the getView call then throws
		// NullPointerException.
		Fragment page = pager().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return page.getView();
	}

	protected View row(int position) {
		RecyclerView rows = page(0).findViewById(R.id.recycler_view);
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so an
		// absent row fails here with NullPointerException.
		return rows.findViewHolderForAdapterPosition(position).itemView;
	}
}
