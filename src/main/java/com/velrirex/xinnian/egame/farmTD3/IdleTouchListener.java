/*
 * Touch listener that leaves every event unconsumed by returning false, so the view's own touch
 * handling still applies.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.MotionEvent;
import android.view.View;

final class IdleTouchListener implements View.OnTouchListener {
	final TNTnew game;
	IdleTouchListener(TNTnew game) {
		this.game = game;
	}
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		return false;
	}
}
