/*
 * Handles the retry button. It plays the click sound, then in endless mode spends one stored free
 * try or, with none left, opens the purchase prompt. In sweep mode it reloads the model's current
 * map. Each branch logs an AdManager event only when the game has an adManager, and other modes do
 * nothing beyond the sound.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.jallatro.sdk.AdManager;

final class RetryClickListener implements View.OnClickListener
{
    final TNTnew game;

    RetryClickListener(TNTnew game)
    {
        this.game = game;
    }

    @Override
    public final void onClick(View view)
    {
        game.playSound(game.clickSound);

        if (game.isEndless)
        {
            if (game.adManager != null)
            {
                AdManager.logEvent("renpinzaicitiaozhan", "人品模式再次挑战", "");
            }

            if (game.freeItemCount > 0)
            {
                game.freeItemCount--;
                // The lowered count is saved under its key. While 2 or more remain, the current
                // time is stored as well. commit writes before the displayed count refreshes.
                SharedPreferences.Editor editor = TNTnew.prefs.edit();
                editor.putInt("renpinmianfeicishu", game.freeItemCount);

                if (game.freeItemCount >= 2)
                {
                    editor.putLong("renpinmianfeishijian", System.currentTimeMillis());
                }

                editor.commit();
                game.updateFreeItemCount();
            }
            else
            {
                game.showRetryPurchase();
            }
        }
        else if (game.sweepMode)
        {
            if (game.adManager != null)
            {
                AdManager.logEvent("hengsaomoshizaicitiaozhan", "横扫模式再次挑战", "");
            }

            game.loadMap(game.panel.model.mapIndex);
        }
    }
}
