// Stand-in for the analytics/remote-config SDK: events are only written to the log, no user is recorded and the
// remote config answers each caller's default (no update offered, no forced exit). Nothing is sent anywhere.
package com.jallatro.sdk;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

public class AdManager {

	public static void logEvent(String id, String label, String code) {
		Log.v("AdManager", "event " + id + " " + label + " " + code);
	}

	public static void onEvent(String id, String label, String code) {
		logEvent(id, label, code);
	}

	public static void recordUser() {
	}

	/** No remote config: always the caller's default. */
	public static String getStringPref(String key, String defaultValue) {
		return defaultValue;
	}

	/** No remote config: 0. */
	public static int getIntPref(String key) {
		return 0;
	}

	/** The installed app's versionCode, from the PackageManager. */
	public static int getAppVersionCode() {
		Application app = ActivityThread.currentApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
