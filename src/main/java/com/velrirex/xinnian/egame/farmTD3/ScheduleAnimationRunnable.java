/*
 * Starts the given animation at once. It then sends game.handler a message 500 ms later whose
 * bundle holds key 213, an empty text and viz 0.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;

final class ScheduleAnimationRunnable implements Runnable {
    ScheduleAnimationRunnable(TNTnew game, AnimationDrawable animation) {
        this.game = game;
        this.animation = animation;
    }

    public final void run() {
        animation.start();
        // obtainMessage takes a Message from the shared pool, already targeted at game.handler.
        Message message = game.handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("key", 213);
        b.putString("text", "");
        b.putInt("viz", 0);
        message.setData(b);
        game.handler.sendMessageDelayed(message, 500L);
    }

    final TNTnew game;
    private final AnimationDrawable animation;
}
