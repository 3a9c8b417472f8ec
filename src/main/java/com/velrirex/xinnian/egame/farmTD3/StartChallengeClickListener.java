/*
 * Marks the challenge as started, plays the click sound, sets saveRequested and hands a new
 * preferences editor to the model's saveState when prefs exist. It then switches the game to mode
 * 1 through enterMode.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

final class StartChallengeClickListener implements View.OnClickListener {
    StartChallengeClickListener(TNTnew game) {
        this.game = game;
    }

    public final void onClick(View v) {
        game.challengeStarted = true;
        game.playSound(game.clickSound);
        game.panel.model.saveRequested = true;
        if (TNTnew.prefs != null) {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            game.panel.model.saveState(editor);
        }
        TNTnew.enterMode(game, 1);
    }

    final TNTnew game;
}
