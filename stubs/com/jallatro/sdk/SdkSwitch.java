// Stand-in for the push/ads SDK's on/off switch: always on, so the receivers run their own path.
package com.jallatro.sdk;

import android.content.Context;

public class SdkSwitch {

	public static boolean isEnabled(Context context) {
		return true;
	}
}
