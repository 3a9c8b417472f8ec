/*
 * Raises the current level's difficulty by one, capped at 3, and then either enters the level or
 * opens it through openLevel. Before the change it prepares navigation and marks the model dirty,
 * and outside sweep and endless modes it banks a score bonus. Whether the level is unlocked comes
 * from star counts in SharedPreferences and from the stage's map-lock flag.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

final class DifficultyClickListener implements View.OnClickListener {
	final TNTnew game;
	private final String levelText;
	DifficultyClickListener(TNTnew game, String levelText) {
		this.game = game;
		this.levelText = levelText;
	}

	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		game.prepareNavigation();
		game.panel.model.dirty = true;
		if (!game.sweepMode && !game.isEndless) {
			game.panel.model.addScore((double) (GameConfig.towerLimit * GameConfig.maxGold + game.panel.model
					.getExperience() / GameConfig.goldDivisor));
		}
		game.difficulty++;
		if (game.difficulty > 3) {
			game.difficulty = 3;
		}
		String mapLockKey = "maplock";
		if (TNTnew.stage != 0) {
			mapLockKey = "maplock" + TNTnew.stage;
		}
		// Each stage holds six levels, so level 2 of stage 1 gives index 8.
		int index = Integer.parseInt(levelText) + TNTnew.stage * 6;
		boolean isUnlocked = TNTnew.prefs.getInt("winstar" + index + "difficulty"
				+ (game.difficulty - 1), 0) >= 5;
		if (game.difficulty == 1) {
			isUnlocked = TNTnew.prefs.getInt("winstar" + (index - 1)
					+ "difficulty3", 0) >= 5;
		}
		if (TNTnew.prefs.getBoolean(mapLockKey, false) || isUnlocked) {
			game.enterLevel(true, Integer.parseInt(levelText));
			return;
		} else {
			if (!(TNTnew.stage != 0)) {
				game.openLevel(Integer.parseInt(levelText), game.difficulty);
			} else {
				game.openLevel(Integer.parseInt(levelText), game.difficulty);
			}
		}
	}
}
