/*
 * Background thread that checks every 200 ms whether a one-shot animation is showing its last
 * frame, then asks RewardDialog's handler for message 1 once and ends; if the handler is null by
 * then, nothing is sent.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.drawable.AnimationDrawable;

final class FrameWatcher extends Thread {

	private final AnimationDrawable a2;
	final RewardDialog dialog;

	FrameWatcher(RewardDialog rewardDialog, AnimationDrawable animation) {
		dialog = rewardDialog;
		a2 = animation;
	}

	@Override
	public void run() {
		// Poll until the one-shot animation reaches its last frame
		while (true) {
			int ss = a2.getNumberOfFrames() - 1;
			if (a2.getFrame(ss).equals(a2.getCurrent())) {
				if (dialog.handler != null)
					dialog.handler.sendEmptyMessage(1);
				return;
			}
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
