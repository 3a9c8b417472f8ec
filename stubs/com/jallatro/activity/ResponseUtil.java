// Stand-in for the carrier/billing SDK's network and operator helper: the network state comes from the real
// ConnectivityManager; the operator answers none (0), and the upload and check answers are false.
package com.jallatro.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ResponseUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}

	/** No score upload through the carrier side. */
	public static boolean shouldUpload(Context context) {
		return false;
	}

	/** No billing check to run at launch. */
	public static boolean needsCheck(Context context) {
		return false;
	}

	/** No operator: 0 (the callers test 1, 2 and 3). */
	public static int getOperatorType(Context context) {
		return 0;
	}

	/** The context the SDK's tasks keep their state under: the application's. */
	public static Context fromContext(Context context) {
		return context.getApplicationContext();
	}
}
