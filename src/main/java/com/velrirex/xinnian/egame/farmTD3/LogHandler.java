/*
 * Android Handler that holds its LogActivity and takes no action on any message it receives.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.os.Handler;
import android.os.Message;

final class LogHandler extends Handler {

	final LogActivity activity;

	LogHandler(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
	}
}
