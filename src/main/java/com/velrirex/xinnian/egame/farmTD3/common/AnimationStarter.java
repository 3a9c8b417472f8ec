/*
 * Runnable that starts the given AnimationDrawable when run; owner is stored, but run uses only
 * the animation.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
	final StrengthenPlantDialog owner;
	private final AnimationDrawable animation;

	AnimationStarter(StrengthenPlantDialog owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}
	public final void run() {
		animation.start();
	}
}
