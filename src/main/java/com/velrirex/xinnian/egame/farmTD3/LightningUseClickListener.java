/*
 * Uses one daoju_number3 item. It creates the warning animation and overlay drawable the first
 * time, stops the animation, resets the weather fields, clears the model's finished flag and sets
 * bossMode. It then decrements the stored count, unlocks achievement 19 and logs a use event
 * labelled with the current mode. If the lightning tutorial is pending, it clears that preference
 * and shows guide 3, and only then leaves itemUsed true.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class LightningUseClickListener implements View.OnClickListener {
    LightningUseClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        // The animation is built only once. Its callback is set to gameView so the drawable can
        // request redraws of that view.
        if (game.panel.model.warningAnimation == null) {
            game.panel.model.warningAnimation = game.panel.model.getAnimation(R.anim.lightning_and_storm_animation);
            game.overlayDrawable = game.resources.getDrawable(R.drawable.wuyun);
            game.panel.model.warningAnimation.setCallback(game.gameView);
        }
        game.panel.model.warningAnimation.stop();
        game.weatherType = GameConfig.screenWidth;
        game.weatherIntensity = 0.0F;
        game.panel.model.finished = false;
        game.panel.model.bossMode = true;
        SharedPreferences.Editor editor = TNTnew.prefs.edit();
        // The stored count is read and written back one lower, so a missing key, read as 0,
        // becomes -1.
        editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) - 1);
        game.unlockAchievement(19);
        // isEndless is checked before sweepMode, so endless mode wins if both are set.
        String modeLabel = "挑战模式";
        if (game.isEndless) modeLabel = "人品模式";
        else if (game.sweepMode) modeLabel = "横扫模式";
        game.adManager.logEvent("use-shandian", modeLabel + "使用闪电风暴", "023");
        boolean used = false;
        if (game.lightningTutorial) {
            if (TNTnew.prefs != null) {
                editor.putBoolean("shandianfengbaojiaoxue", false);
            }
            game.lightningTutorial = false;
            game.showGuide(3);
            used = true;
        }
        // One commit writes the decremented count and, if changed, the tutorial flag together.
        editor.commit();
        game.refreshView();
        dialog.dismiss();
        // itemUsed becomes true only when the tutorial guide was shown here.
        if ((game.gameView != null) && (game.panel.model != null)) {
            game.panel.model.itemUsed = used;
        }
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
