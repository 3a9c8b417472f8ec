/*
 * Handles a level button: it ignores repeated clicks, banks a score bonus outside sweep and
 * endless modes, stores the stage in the static TNTnew.stage and picks a difficulty. Flags in
 * SharedPreferences then decide between enterLevel(true), enterLevel(false) and openLevel.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class LevelClickListener2 implements View.OnClickListener {
	final TNTnew game;
	private final int level;
	private final String levelText;

	LevelClickListener2(TNTnew game, int level, String levelText) {
		this.game = game;
		this.level = level;
		this.levelText = levelText;
	}

	@Override
	public final void onClick(final View view) {
		// ignore clicks that follow the previous one within 1.5 seconds
		if (System.currentTimeMillis() - game.lastClickTime < 1500L) {
			return;
		}
		game.lastClickTime = System.currentTimeMillis();
		game.playSound(game.clickSound);
		game.prepareNavigation();
		game.panel.model.dirty = true;
		if (!game.sweepMode && !game.isEndless) {
			game.panel.model.addScore((double) (GameConfig.towerLimit * GameConfig.maxGold + game.panel.model
					.getExperience() / GameConfig.goldDivisor));
		}
		TNTnew.stage = level;
		// levelText is one below the level number, so "0" gives level 1.
		int lvlNum = Integer.parseInt(levelText) + 1;
		// Stages 3 and 7 stop at level 6. Going past it shows a notice instead, and the stage has
		// already been stored by then.
		if (lvlNum > 6 && (TNTnew.stage == 3 || TNTnew.stage == 7)) {
			CommonDialog dialog = new CommonDialog(game);
			dialog.setMessage("敬请期待,点击确定返回关卡选择");
			dialog.setConfirmListener(new ConfirmDialogListener(this, dialog));
			dialog.setCancelListener(new CancelDialogListener(this, dialog));
			dialog.showDialog();
			return;
		}
		// past the last level of a mode: continue with the first level of the next mode
		if (lvlNum > 6) {
			TNTnew.stage++;
			lvlNum = 1;
		}
		// Going past level 6 of stage 2 gives stage 3 level 1, and any larger stage, such as 5, is
		// clamped to 3.
		if (TNTnew.stage > 3) {
			TNTnew.stage = 3;
		}
		// Stage 0 starts at the highest difficulty whose nandulock flag is saved as false, and a
		// missing key counts as locked. Every other stage uses difficulty 1.
		if (TNTnew.stage != 0) {
			game.difficulty = 1;
			game.levelStatus[TNTnew.stage][lvlNum - 1] = 1;
		} else {
			int index = TNTnew.stage * 6 + lvlNum;
			if (!TNTnew.prefs.getBoolean("nandulock3" + index, true)) {
				game.levelStatus[TNTnew.stage][lvlNum - 1] = 3;
				game.difficulty = 3;
			} else {
				if (!TNTnew.prefs.getBoolean("nandulock2" + index, true)) {
					game.levelStatus[TNTnew.stage][lvlNum - 1] = 2;
					game.difficulty = 2;
				} else {
					game.levelStatus[TNTnew.stage][lvlNum - 1] = 1;
					game.difficulty = 1;
				}
			}
		}
		String mapLockKey = "maplock";
		if (TNTnew.stage != 0) {
			mapLockKey = "maplock" + TNTnew.stage;
		}
		// Each stage holds six levels, so stage 2 level 3 gives index 15.
		int index = lvlNum + TNTnew.stage * 6;
		boolean isUnlocked = TNTnew.prefs.getInt("winstar" + index + "difficulty"
				+ (game.difficulty - 1), 0) >= 5;
		// Difficulty 1 checks the difficulty-3 stars of the previous index instead, so stage 0
		// level 1 checks index 0. Outside stage 0 only the map lock can unlock a level.
		if (game.difficulty == 1) {
			isUnlocked = TNTnew.prefs.getInt("winstar" + (index - 1)
					+ "difficulty3", 0) >= 5;
		}
		if (TNTnew.stage != 0) {
			isUnlocked = false;
		}
		boolean isFirstTime = TNTnew.prefs.getBoolean("fNewGame" + index
				+ "difficulty" + game.difficulty, true);
		// On the first visit at this difficulty, level 1 of stage 0 or 4 enters directly and
		// unlocked levels also enter; every other level goes to openLevel.
		if (isFirstTime) {
			if (lvlNum == 1 && (TNTnew.stage == 0 || TNTnew.stage == 4)) {
				game.enterLevel(true, lvlNum);
			} else {
				if (!isUnlocked && !TNTnew.prefs.getBoolean(mapLockKey, false)) {
					if (!(TNTnew.stage != 0)) {
						game.openLevel(lvlNum, game.difficulty);
					} else {
						game.openLevel(lvlNum, game.difficulty);
					}
				} else {
					game.enterLevel(true, lvlNum);
				}
			}
		} else if (TNTnew.prefs != null
				&& (isUnlocked || TNTnew.prefs.getBoolean(mapLockKey, false))) {
			isFirstTime = TNTnew.prefs.getBoolean("win" + index + "difficulty"
					+ game.difficulty, true);
			boolean isFailed = TNTnew.prefs.getBoolean("fail" + index
					+ "difficulty" + game.difficulty, true);
			// The win and fail flags default to true, so missing keys also take this branch, which
			// hides the hint and overlay views before entering.
			if (isFirstTime || isFailed) {
				if (game.hintView != null) {
					game.hintView.setVisibility(View.GONE);
				}
				if (game.overlayView != null) {
					game.overlayView.setVisibility(View.GONE);
				}
				game.enterLevel(true, lvlNum);
			} else {
				game.enterLevel(false, lvlNum);
				return;
			}
		} else {
			if (!(TNTnew.stage != 0)) {
				game.openLevel(lvlNum, game.difficulty);
			} else {
				game.openLevel(lvlNum, game.difficulty);
			}
		}
	}
}
