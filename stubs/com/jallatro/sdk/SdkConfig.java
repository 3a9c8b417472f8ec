// Stand-in for the push/ads SDK's configuration: always ready, with a fixed action prefix and retry delay. The
// service it names is not in the app, so the receivers' start request reaches nothing.
package com.jallatro.sdk;

import android.content.Context;

public class SdkConfig {
	public static String actionPrefix = "com.jallatro.sdk";
	public static long retryDelay = 60000L;

	public static boolean isReady(Context context) {
		return true;
	}
}
