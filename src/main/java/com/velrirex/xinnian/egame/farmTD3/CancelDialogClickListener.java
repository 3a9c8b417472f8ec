/*
 * Plays the click sound and clears the model's itemUsed flag unless levelCode is 13, then
 * dismisses the dialog.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class CancelDialogClickListener implements View.OnClickListener {
    CancelDialogClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        // At levelCode 13, itemUsed keeps whatever value it had.
        if (game.levelCode != 13) {
            game.panel.model.itemUsed = false;
        }
        dialog.dismiss();
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
