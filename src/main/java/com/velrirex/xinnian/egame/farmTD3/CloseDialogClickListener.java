/*
 * Plays the click sound and dismisses the dialog, then clears the model's itemUsed flag with no
 * levelCode check.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class CloseDialogClickListener implements View.OnClickListener {
    CloseDialogClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        dialog.dismiss();
        game.panel.model.itemUsed = false;
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
