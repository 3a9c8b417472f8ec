package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

/**
 * Sets the mode, applies the shared score top-up, then goes to survival, campaign or level
 * selection.
 */
final class ModeClickListener implements View.OnClickListener {
	final TNTnew game;
	private final int mode;
	ModeClickListener(TNTnew game, int mode) {
		this.game = game;
		this.mode = mode;
	}

	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSoundId);
		TNTnew.currentMode = mode;
		game.prepareNavigation();
		game.session.state.dirty = true;
		if (!game.isBonusMode && !game.isSpecialMode) {
			game.session.state.addScore((double) (GameConfig.towerLimit * GameConfig.maxGold + game.session.state
					.getScore() / GameConfig.goldDivisor));
		}
		// The special flag is checked first, so it wins when both flags are set.
		if (game.isSpecialMode) {
			game.startSurvival();
		} else {
			if (game.isBonusMode) {
				game.startCampaign();
			} else {
				game.returnToLevelSelect();
			}
		}
	}
}
