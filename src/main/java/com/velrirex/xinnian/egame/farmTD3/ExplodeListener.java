package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.AnimationListener2;

/**
 * Finishes a peanut bullet when its shrapnel explosion has played.
 */
final class ExplodeListener implements AnimationListener2 {

	final Bullet2 owner;

	ExplodeListener(Bullet2 bullet) {
		this.owner = bullet;
	}

	@Override
	public final void onFinish() {
		owner.status = 3;
	}
}
