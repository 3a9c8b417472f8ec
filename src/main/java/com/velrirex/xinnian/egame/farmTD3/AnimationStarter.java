/*
 * Wraps an AnimationDrawable in a Runnable whose run only calls start, so that starting the
 * animation can be passed to code that runs Runnables.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable
{
    final TNTnew game;
    private final AnimationDrawable animation;

    AnimationStarter(TNTnew game, AnimationDrawable animation)
    {
        this.game = game;
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        animation.start();
    }
}
