/*
 * Restores part of GameConfig.towerLimit in exchange for one stored shengminghuifu, but only while
 * the limit is below 10. It updates the stored count and achievement 21 before logging, adds no
 * score, raises the limit by 5 to at most 10, redraws itemView with daoju_5 and sends event 111.
 * Any tutorial in progress ends with guide 5, and the dialog then closes with offerShown false.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import com.jallatro.sdk.AdManager;

final class UseLifeQuickListener
    implements android.view.View.OnClickListener
{

    UseLifeQuickListener(TNTnew tnew, CommonDialog commondialog)
    {
        game = tnew;
        dialog = commondialog;
    }

    @Override
    public final void onClick(View view)
    {
        game.playSound(game.clickSound);
        // With the limit already at 10 the store is untouched, yet the dialog still closes and
        // pending state clears.
        if(GameConfig.towerLimit < 10)
        {
            android.content.SharedPreferences.Editor editor = TNTnew.prefs.edit();
            editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) - 1);
            game.unlockAchievement(21);
            String s = "\u6311\u6218\u6A21\u5F0F";
            if(game.isEndless)
            {
                s = "\u4EBA\u54C1\u6A21\u5F0F";
            } else
            if(game.sweepMode)
                s = "\u6A2A\u626B\u6A21\u5F0F";
            AdManager.logEvent("use-life", (new StringBuilder(String.valueOf(s))).append("\u751F\u547D\u6062\u590D").toString(), "020");
            GameConfig.towerLimit = 5 + GameConfig.towerLimit;
            if(GameConfig.towerLimit > 10)
                GameConfig.towerLimit = 10;
            BitmapDrawable bitmapdrawable = new BitmapDrawable(GameResources.loadBitmapScaled(R.drawable.daoju_5));
            bitmapdrawable.setAntiAlias(true);
            bitmapdrawable.setTargetDensity((int)GameConfig.scaleX);
            game.itemView.setBackgroundDrawable(bitmapdrawable);
            game.panel.model.sendEvent(111, String.valueOf(GameConfig.towerLimit));
            // The tutorial flag is put on the same editor before commit, so both values persist in
            // one write.
            if(game.tutorialActive)
            {
                if(TNTnew.prefs != null)
                    editor.putBoolean("shengminghuifujiaoxue", false);
                game.tutorialActive = false;
                game.showGuide(5);
            }
            editor.commit();
            game.refreshView();
        }
        dialog.dismiss();
        TNTnew.clearPending(game);
        game.pendingRefresh = true;
        game.panel.offerShown = false;
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
