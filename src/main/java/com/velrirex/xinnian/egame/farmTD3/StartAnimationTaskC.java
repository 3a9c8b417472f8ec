/*
 * A Runnable form of AnimationDrawable.start(): the drawable given to the constructor is started
 * each time run() is called, and nothing else happens.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationTaskC
    implements Runnable
{

    StartAnimationTaskC(TNTnew tnew, AnimationDrawable animationdrawable)
    {
        game = tnew;
        animation = animationdrawable;
    }

    @Override
    public final void run()
    {
        animation.start();
    }

    final TNTnew game;
    private final AnimationDrawable animation;
}
