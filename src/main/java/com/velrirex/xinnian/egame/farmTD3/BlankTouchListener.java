/*
 * Touch listener that never consumes events: onTouch returns false, so the view's own touch
 * handling still runs.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.MotionEvent;
import android.view.View;

final class BlankTouchListener implements View.OnTouchListener {
	final TNTnew game;
	BlankTouchListener(TNTnew game) {
		this.game = game;
	}
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		return false;
	}
}
