/*
 * Restart button: it plays the click sound and reselects the spinner's level, adding 1 because
 * spinner positions start at zero. It then resets the model if a panel exists and re-enters that
 * level with false.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {
	final TNTnew game;
	RestartClickListener(TNTnew game) {
		this.game = game;
	}
	@Override
	public final void onClick(View v) {
        game.playSound(game.clickSound);
        game.selectLevel(game.levelSpinner.getSelectedItemPosition() + 1);

        if (game.panel != null) {
            game.panel.model.reset();
        }

        game.enterLevel(false, game.levelSpinner.getSelectedItemPosition() + 1);
    }
}
