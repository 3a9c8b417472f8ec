package com.velrirex.xinnian.egame.farmTD3;

/**
 * Told once when an AnimatedSprite reaches its target.
 */
interface Callback {
	void onComplete();
}
