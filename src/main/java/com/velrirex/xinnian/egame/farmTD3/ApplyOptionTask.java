/*
 * Runs the model's startWave with the chosen option on a background thread. game.loadComplete is
 * cleared before the work and set again once it returns on the UI thread.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.os.AsyncTask;

final class ApplyOptionTask extends AsyncTask {
    ApplyOptionTask(TNTnew game, int optionIndex) {
        this.game = game;
        option = optionIndex;
    }

    protected final Object doInBackground(Object[] params) {
        game.panel.model.startWave(option);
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
    private final int option;
}
