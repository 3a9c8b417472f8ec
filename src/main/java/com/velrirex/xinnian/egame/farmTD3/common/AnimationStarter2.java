/*
 * Starts a frame animation when run; RewardDialog posts one to today's card, so the start happens
 * later from that view's message queue.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter2 implements Runnable {

	private final AnimationDrawable drawable;
	final RewardDialog dialog;

	AnimationStarter2(RewardDialog rewardDialog, AnimationDrawable animationdrawable) {
		dialog = rewardDialog;
		drawable = animationdrawable;
	}

	@Override
	public void run() {
		drawable.start();
	}
}
