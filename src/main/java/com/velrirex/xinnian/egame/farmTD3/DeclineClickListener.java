/*
 * Plays the click sound, clears the model's itemUsed flag with no levelCode check, and dismisses
 * the dialog.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class DeclineClickListener implements View.OnClickListener {
    DeclineClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        game.panel.model.itemUsed = false;
        dialog.dismiss();
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
