/*
 * Runnable reposted on the activity's handler once a second to step the splash. The first run only
 * waits, and the second swaps the logo to startlogo2. The third loads the flag, calls sendIsBuy or
 * mmLog depending on it, finishes the activity and removes pending runs.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.util.Log;

// 此类负责显示splash图片的张数,和游戏进入点.
final class SplashCountdown implements Runnable {

	final LogActivity activity;

	SplashCountdown(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.frameCount = 1 + activity.frameCount;

			if (activity.frameCount <= 1) {
				activity.handler.postDelayed(activity.startTask, 1000L);
			} else if (activity.frameCount == 2) {
				activity.logoView.setBackgroundResource(R.drawable.startlogo2);
				activity.handler.postDelayed(activity.startTask, 1000L);
			} else if (activity.frameCount >= 3) {
				activity.loadMmLogFlag();
				if (activity.mmLogFlag != 100001) {
					activity.sendIsBuy();
				} else {
					activity.mmLog();
				}
				
				activity.finish();
				activity.handler.removeCallbacks(activity.startTask);
			}

			Log.v("LogActivity", "LogActivity.run=" + activity.frameCount
					+ ",time=" + System.currentTimeMillis());
		} catch (Exception e) {
			// The exception is printed and swallowed; one thrown before postDelayed stops the
			// countdown.
			e.printStackTrace();
		}
	}
}
