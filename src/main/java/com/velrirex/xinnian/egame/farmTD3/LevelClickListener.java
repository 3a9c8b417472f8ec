/*
 * Handles a tap on one level entry. It plays the click sound, stores levelIndex as
 * TNTnew.selectedLevel, applies it, flags the model, then acts by mode. Endless mode refreshes the
 * free count, sweep mode loads map mapIndex + 1, and any other mode adds a bonus to the score and
 * enters the chosen level.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

final class LevelClickListener implements View.OnClickListener
{
    final TNTnew game;
    private final int levelIndex;

    LevelClickListener(TNTnew game, int levelIndex)
    {
        this.game = game;
        this.levelIndex = levelIndex;
    }

    @Override
    public final void onClick(View view)
    {
        game.playSound(game.clickSound);
        TNTnew.selectedLevel = levelIndex;
        game.applySelectedLevel();
        game.panel.model.levelSelected = true;

        if (!game.sweepMode && !game.isEndless)
        {
            // With default settings and 250 gold the bonus is 10 * 100 + 250 / 10 = 1025.
            game.panel.model.addScore(
                (double) (GameConfig.towerLimit * GameConfig.maxGold + game.panel.model.getGold() / GameConfig.goldDivisor)
            );
        }

        if (game.isEndless)
        {
            game.updateFreeItemCount();
        }
        else if (game.sweepMode)
        {
            game.loadMap(game.mapIndex + 1);
        }
        else
        {
            game.enterLevel(true, TNTnew.selectedLevel);
        }
    }
}
