/*
 * Closes a mode-entry dialog and moves the game on. In endless or sweep mode it calls startLevel
 * with the absolute gold, experience, game.hearts, GameConfig.towerLimit and game.extraValue as
 * strings. Otherwise it calls TNTnew.openLevel with gold, hearts and towerLimit, but only when
 * infoView exists and is not VISIBLE (visibility 0). When neither case applies it only refreshes
 * the view.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class ModeEnterCloseListener implements android.view.View.OnClickListener {
	final TNTnew game;
	private final CommonDialog dialog;
	private final String text;

	ModeEnterCloseListener(TNTnew tnew,
			CommonDialog commonDialog, String value) {
		game = tnew;
		dialog = commonDialog;
		text = value;
	}

	@Override
	public final void onClick(View view) {
		game.playSound(game.clickSound);
		game.panel.offerShown = false;
		dialog.dismiss();
		if (game.isEndless || game.sweepMode) {
			TNTnew target = game;
			// After trimming, text must be a decimal integer, or parseInt throws
			// NumberFormatException and no level starts.
			int i = Integer.parseInt(this.text.trim());
			String gold = String.valueOf(Math.abs(game.panel.model.getGold()));
			String score = String.valueOf(game.panel.model.getExperience());
			String heartCount = String.valueOf(game.hearts);
			String hearts = String.valueOf(GameConfig.towerLimit);
			String.valueOf(i);
			target.startLevel(gold, score, heartCount, hearts, String.valueOf(game.extraValue));
		} else if ((game.infoView != null)
				&& (game.infoView.getVisibility() != 0)) {
			TNTnew target = game;
			String.valueOf(game.panel.model.speedMultiplier);
			String gold = String.valueOf(Math.abs(game.panel.model.getGold()));
			String.valueOf(game.panel.model.getExperience());
			String heartCount = String.valueOf(game.hearts);
			String hearts = String.valueOf(GameConfig.towerLimit);
			String.valueOf(game.levelNumber);
			TNTnew.openLevel(target, gold, heartCount, hearts);
		}
		game.refreshView();
	}
}
