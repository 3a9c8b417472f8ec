/*
 * Starts the given AnimationDrawable when run. Unlike the delayed variants, it sends no follow-up
 * message to the game handler.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
    StartAnimationRunnable(TNTnew game, AnimationDrawable animation) {
        this.game = game;
        this.animation = animation;
    }

    public final void run() {
        animation.start();
    }

    final TNTnew game;
    private final AnimationDrawable animation;
}
