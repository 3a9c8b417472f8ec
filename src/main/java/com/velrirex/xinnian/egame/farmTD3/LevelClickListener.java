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
        game.playSound(game.clickId);
        // The static index is stored before applySelectedLevel runs.
        TNTnew.selectedLevel = levelIndex;
        game.applySelectedLevel();
        game.engineHolder.engine.levelSelected = true;

        // Score is added only outside both special modes. gold / goldDivisor is integer division
        // done before widening to double, so the remainder is dropped.
        if (!game.sweepMode && !game.renpinMode)
        {
            game.engineHolder.engine.addScore(
                (double) (GameConfig.towerLimit * GameConfig.maxGold + game.engineHolder.engine.getGold() / GameConfig.goldDivisor)
            );
        }

        if (game.renpinMode)
        {
            game.startRenpinRound();
        }
        else if (game.sweepMode)
        {
            game.startSweepRound();
        }
        else
        {
            game.startNormalRound();
        }
    }
}
