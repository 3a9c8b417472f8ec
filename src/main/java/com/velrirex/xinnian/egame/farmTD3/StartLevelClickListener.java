/*
 * Resets progress, marks the challenge started, sets saveRequested and passes a new preferences
 * editor to saveState when prefs exist, then enters the level parsed from levelText.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

final class StartLevelClickListener implements View.OnClickListener {
    StartLevelClickListener(TNTnew game, String levelText) {
        this.game = game;
        this.levelText = levelText;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        TNTnew.resetProgress(game);
        game.challengeStarted = true;
        game.panel.model.saveRequested = true;
        if (TNTnew.prefs != null) {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            game.panel.model.saveState(editor);
        }
        // parseInt turns "3" into level 3. It throws NumberFormatException if levelText is not a
        // decimal integer.
        game.enterLevel(true, Integer.parseInt(levelText));
    }

    final TNTnew game;
    private final String levelText;
}
