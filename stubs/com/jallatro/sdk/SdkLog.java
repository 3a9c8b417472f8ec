// Stand-in for the push/ads SDK's logger: writes to android.util.Log.
package com.jallatro.sdk;

import android.util.Log;

public class SdkLog {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}
}
