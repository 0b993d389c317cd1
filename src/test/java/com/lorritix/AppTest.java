package com.lorritix;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.service.AlarmReceivedService;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setStatic(AppStorage.class, "helper", null);
		((List<?>) field(AppStorage.class, "listeners").get(null)).clear();
		setStatic(StatsLogger.class, "instance", null);
		DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
	}

	@After
	public void stopAlarmThreads() {
		DateTimeUtils.setCurrentMillisSystem();
		if (AlarmReceivedService.instance != null) {
			AlarmReceivedService.instance.stopEmergencyBroadcast();
		}
	}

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
}
