/*
 * Restarts an AnimationDrawable from its first frame when run; the stop comes first because start
 * does nothing on an animation that is already running.
 */
package com.jallatro.xitong.fragments;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRunnable implements Runnable {
	final SystemFragment2 owner;
	private final AnimationDrawable animation;

	AnimationRunnable(SystemFragment2 sysFragment, AnimationDrawable ad) {
		owner = sysFragment;
		animation = ad;
	}

	@Override
	public void run() {
		this.animation.stop();
		this.animation.start();
	}
}
