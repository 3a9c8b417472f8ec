/*
 * Sets the static TNTnew.stage to this button's mode and banks the score bonus outside sweep and
 * endless modes. It then goes to the endless entry, to the campaign in sweep mode, or back to
 * level selection.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
	final TNTnew game;
	private final int mode;
	ModeClickListener(TNTnew game, int mode) {
		this.game = game;
		this.mode = mode;
	}

	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		TNTnew.stage = mode;
		game.prepareNavigation();
		game.panel.model.dirty = true;
		if (!game.sweepMode && !game.isEndless) {
			game.panel.model.addScore((double) (GameConfig.towerLimit * GameConfig.maxGold + game.panel.model
					.getExperience() / GameConfig.goldDivisor));
		}
		if (game.isEndless) {
			game.enterPersonMode();
		} else {
			if (game.sweepMode) {
				game.startCampaign();
			} else {
				game.returnToLevelSelect();
			}
		}
	}
}
