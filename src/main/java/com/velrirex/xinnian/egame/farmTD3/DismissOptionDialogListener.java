/*
 * Plays the click sound and dismisses the reward dialog without applying any option, unlike
 * SelectOptionClickListener, which calls applyOption first.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.ClaimRewardDialog;

final class DismissOptionDialogListener implements android.view.View.OnClickListener {
    DismissOptionDialogListener(TNTnew game, ClaimRewardDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        dialog.dismiss();
    }

    final TNTnew game;
    private final ClaimRewardDialog dialog;
}
