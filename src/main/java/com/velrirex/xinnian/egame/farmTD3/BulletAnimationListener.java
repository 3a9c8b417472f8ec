/*
 * Ends its Bullet when that bullet's one-shot burst animation finishes, by setting state 3, which
 * stops update and draw.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.AnimationListener2;

final class BulletAnimationListener implements AnimationListener2 {

	final Bullet owner;

	BulletAnimationListener(Bullet bullet) {
		this.owner = bullet;
	}

	@Override
	public final void onFinish() {
		owner.state = 3;
	}
}
