package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting service, which is not served here: what the app
 * reports is written to the Android log under the tag "Crashlytics" instead of being uploaded.
 */
public class Crashlytics {
	static final String TAG = "Crashlytics";

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, TAG, tag + ": " + msg);
	}

	public static void logException(Throwable throwable) {
		Log.e(TAG, "non-fatal", throwable);
	}

	public static void setUserEmail(String email) {
		Log.i(TAG, "user email: " + email);
	}

	public static void setUserIdentifier(String identifier) {
		Log.i(TAG, "user id: " + identifier);
	}
}
