/*
 * Unlocks the gate either by spending stored trophies or by starting a paid purchase. With at
 * least 20 trophies and the gate still locked, it deducts 20 and commits the new total and the
 * cleared lock preference. It then unlocks the gate and clears itemUsed. Otherwise it starts
 * purchase rmb2daoju.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class ConsumeTrophiesClickListener implements View.OnClickListener {
    ConsumeTrophiesClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        // The purchase below is for reward type 8, the corn weapon.
        game.rewardType = 8;
        int trophies = TNTnew.prefs.getInt("trophyTotal", 0);
        // Both conditions are needed. Example: 25 trophies with the gate locked leaves 5 stored.
        // 25 trophies with the gate already open falls through to the purchase.
        if (trophies >= 20 && game.panel.model.gateLocked) {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            game.panel.model.gateLocked = false;
            trophies -= 20;
            editor.putBoolean("hengsaoyumisuo", false);
            editor.putInt("trophyTotal", trophies);
            editor.commit();
            game.unlockGate();
            game.panel.model.itemUsed = false;
        } else {
            game.payManager.purchase("rmb2daoju");
            // 5 is TelephonyManager.SIM_STATE_READY
            boolean simReady = ((TelephonyManager) game.getSystemService("phone")).getSimState() == 5;
            if (!simReady) {
                game.panel.model.itemUsed = false;
            }
        }
        // The dialog is dismissed on both paths.
        dialog.dismiss();
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
