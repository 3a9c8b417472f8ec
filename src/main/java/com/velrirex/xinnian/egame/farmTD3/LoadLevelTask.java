/*
 * Sends the game mode, level and stage through LoginManager.sendData on a background thread.
 * game.loadComplete is off while the call runs and on after it returns.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.os.AsyncTask;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

final class LoadLevelTask extends AsyncTask {
    LoadLevelTask(TNTnew game, int level, int stage) {
        this.game = game;
        levelIndex = level;
        stageIndex = stage;
    }

    protected final Object doInBackground(Object[] params) {
        // The instance is obtained and discarded, and sendData is then called statically.
        LoginManager.getInstance();
        LoginManager.sendData(game.mode, levelIndex, stageIndex);
        return "";
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        game.loadComplete = true;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        game.loadComplete = false;
    }

    final TNTnew game;
    private final int levelIndex;
    private final int stageIndex;
}
