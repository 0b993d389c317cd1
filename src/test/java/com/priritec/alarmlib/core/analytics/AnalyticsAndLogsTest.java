/*
 * Checks two logging routes. StatsLogger hands events and user properties to the application's
 * FirebaseAnalytics instance. AlarmLog sends remote messages and exceptions to Crashlytics, seen
 * here as ShadowLog entries under that tag, while a plain log call does not go there.
 */
package com.priritec.alarmlib.core.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorritix.AppTest;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticsEvent;
import com.priritec.alarmlib.core.analytics.mixpanel.superprops.AnalyticProperty;
import com.priritec.alarmlib.core.utils.AlarmLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AnalyticsAndLogsTest extends AppTest {

	@Test
	public void eventsAndUserPropertiesReachFirebase() {
		// Records what each hook receives, in call order.
		final List<Object> seen = new ArrayList<>();
		StatsLogger.log(new AnalyticsEvent("alarm_add_confirm") {
			@Override
			public void log(FirebaseAnalytics analytics) {
				seen.add(analytics);
				// super.log calls trackFirebaseProperties, so the bundle lands at index 1 after
				// the analytics object, and the user property's call adds index 2.
				super.log(analytics);
			}

			@Override
			protected Bundle trackFirebaseProperties() {
				Bundle bundle = super.trackFirebaseProperties();
				bundle.putBoolean("is_bed_time", true);
				seen.add(bundle);
				return bundle;
			}
		});
		StatsLogger.logUserProperty(new AnalyticProperty() {
			@Override
			public void log(FirebaseAnalytics analytics) {
				seen.add(analytics);
			}
		});

		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
		// assertSame checks it is the very instance FirebaseAnalytics.getInstance returns for this
		// app.
		assertSame(firebase, seen.get(0));
		assertTrue(((Bundle) seen.get(1)).getBoolean("is_bed_time"));
		assertSame(firebase, seen.get(2));
	}

	@Test
	public void remoteLogsAndExceptionsReachCrashlytics() {
		Exception failure = new IllegalStateException("no player");
		AlarmLog.logRemote("AlarmReceivedService", "new alarm");
		AlarmLog.log(failure);
		AlarmLog.log("AlarmReceivedService", "debug only");

		List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("Crashlytics");
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem report : reports) {
			messages.add(report.msg);
		}
		assertTrue(messages.contains("AlarmReceivedService: new alarm"));
		// The exception is the last Crashlytics entry and is carried as its throwable, not as a
		// message.
		assertSame(failure, reports.get(reports.size() - 1).throwable);
		// The plain log call must not reach Crashlytics.
		assertEquals(false, messages.contains("AlarmReceivedService: debug only"));
	}
}
