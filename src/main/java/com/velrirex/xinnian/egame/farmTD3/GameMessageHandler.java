/*
 * Forwards every message this handler receives to game.handleGameMessage, on the thread of the
 * looper the handler is bound to.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.os.Handler;
import android.os.Message;

final class GameMessageHandler extends Handler {
    GameMessageHandler(TNTnew game) {
        this.game = game;
    }

    public final void handleMessage(Message msg) {
        game.handleGameMessage(msg);
    }

    final TNTnew game;
}
