/*
 * Plays the click sound, passes the chosen option index to game.applyOption, then dismisses the
 * reward dialog. The index is fixed when the listener is built.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.ClaimRewardDialog;

final class SelectOptionClickListener implements View.OnClickListener {
    SelectOptionClickListener(TNTnew game, int selection, ClaimRewardDialog dialog) {
        this.game = game;
        this.selection = selection;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        game.applyOption(selection);
        dialog.dismiss();
    }

    final TNTnew game;
    private final int selection;
    private final ClaimRewardDialog dialog;
}
