/*
 * Spends one stored life restore, shengminghuifu, while GameConfig.towerLimit is below 10. It logs
 * the mode, unlocks achievement 21, adds 25 score, raises the limit, swaps the item image and
 * sends the new limit as event 111. In tutorial mode it also clears the tutorial flag and shows
 * guide 5. That choice sets panel.offerShown to whether the guide appeared, and hintView is hidden
 * only when it did not.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import com.jallatro.sdk.AdManager;

final class UseLifeConfirmListener
    implements android.view.View.OnClickListener
{

    UseLifeConfirmListener(TNTnew tnew, CommonDialog commondialog)
    {
        game = tnew;
        dialog = commondialog;
    }

    @Override
    public final void onClick(View view)
    {
        boolean guideShown = false;
        game.playSound(game.clickSound);
        // At 10 or more nothing is spent and only the closing steps below run.
        if(GameConfig.towerLimit < 10)
        {
            String s = "\u6311\u6218\u6A21\u5F0F";
            if(game.isEndless)
            {
                s = "\u4EBA\u54C1\u6A21\u5F0F";
            } else
            if(game.sweepMode)
                s = "\u6A2A\u626B\u6A21\u5F0F";
            AdManager.logEvent("use-life", (new StringBuilder(String.valueOf(s))).append("\u751F\u547D\u6062\u590D").toString(), "020");
            android.content.SharedPreferences.Editor editor = TNTnew.prefs.edit();
            editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) - 1);
            game.unlockAchievement(21);
            game.addScore(25);
            // Adds 5 and caps at 10: a limit of 7 becomes 10, and a limit of 3 becomes 8.
            GameConfig.towerLimit = 5 + GameConfig.towerLimit;
            if(GameConfig.towerLimit > 10)
                GameConfig.towerLimit = 10;
            BitmapDrawable bitmapdrawable;
            // Sweep mode shows hengsao_xin unscaled; other modes show daoju_5 through
            // loadBitmapScaled.
            if(game.sweepMode)
                bitmapdrawable = new BitmapDrawable(GameResources.loadBitmap(R.drawable.hengsao_xin));
            else
                bitmapdrawable = new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.daoju_5));
            bitmapdrawable.setAntiAlias(true);
            bitmapdrawable.setTargetDensity((int)GameConfig.scaleX);
            game.itemView.setBackgroundDrawable(bitmapdrawable);
            game.panel.model.sendEvent(111, String.valueOf(GameConfig.towerLimit));
            if(game.tutorialActive)
            {
                if(TNTnew.prefs != null)
                    editor.putBoolean("shengminghuifujiaoxue", false);
                game.tutorialActive = false;
                game.showGuide(5);
                guideShown = true;
            }
            // One commit writes the decremented count and the tutorial flag together.
            editor.commit();
            game.refreshView();
        }
        dialog.dismiss();
        TNTnew.clearPending(game);
        game.pendingRefresh = true;
        game.panel.offerShown = guideShown;
        if(game.hintView != null && !guideShown && game.hintView != null)
            game.hintView.setVisibility(4);
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
