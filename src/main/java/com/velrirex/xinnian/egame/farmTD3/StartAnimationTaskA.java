/*
 * A Runnable holding an AnimationDrawable; run() calls start(), so the start can be handed to
 * whatever executes the Runnable later.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationTaskA implements Runnable {
	final TNTnew game;
	private final AnimationDrawable animation;

	StartAnimationTaskA(TNTnew tnew, AnimationDrawable drawable) {
		game = tnew;
		animation = drawable;
	}

	@Override
	public final void run() {
		animation.start();
	}
}
