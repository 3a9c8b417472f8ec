/*
 * Plays the click sound and calls showMode(2, 3); the sibling listener differs only in its second
 * argument.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

final class ModeTwoThreeClickListener implements View.OnClickListener {
	final TNTnew game;
	ModeTwoThreeClickListener(TNTnew game) {
		this.game = game;
	}
	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		game.showMode(2, 3);
	}
}
