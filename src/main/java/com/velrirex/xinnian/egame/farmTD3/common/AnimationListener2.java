package com.velrirex.xinnian.egame.farmTD3.common;

/**
 * Told by FrameAnimation2 each time its frames have played through once.
 */
public interface AnimationListener2 {
	void onFinish();
}
