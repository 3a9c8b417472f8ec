// Stand-in for the push/ads SDK's retry timer: logs the request and schedules nothing.
package com.jallatro.sdk;

import android.content.Context;

public class RetryScheduler {

	public static void schedule(Context context, long delay) {
		SdkLog.debug("RetryScheduler", "retry not scheduled (stand-in), delay " + delay);
	}
}
