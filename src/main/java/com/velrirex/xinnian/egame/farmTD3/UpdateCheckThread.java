/*
 * Background thread that reads the SDK's update flag and stored version. When the flag is "y" and
 * that version is newer than the app's, it posts 1002 to GameHandler, and then it posts 1003.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.util.Log;
import com.jallatro.sdk.AdManager;

final class UpdateCheckThread extends Thread {
	final TNTnew game;
	UpdateCheckThread(TNTnew game) {
		this.game = game;
	}

	@Override
	public final void run() {
		Log.v("","air==="+AdManager.getStringPref("update", "no")+"=="+AdManager.getIntPref("upversion"));
		if (AdManager.getStringPref("update", "no").equals("y")) {
			int vNum = AdManager.getIntPref("upversion");
			if (vNum > AdManager.getAppVersionCode()) {
				game.handler.sendEmptyMessage(1002);
			}
		}
		game.handler.sendEmptyMessage(1003);
	}
}
