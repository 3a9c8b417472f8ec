/*
 * Runnable that starts its AnimationDrawable when run; the PlantUpgradeFragment owner is held, but
 * run reads only the animation.
 */
package com.jallatro.xitong.fragments;

import android.graphics.drawable.AnimationDrawable;

final class FrameAnimationRunnable3 implements Runnable {

    final PlantUpgradeFragment owner;

    @Override
    public void run() {
        animation.start();
    }

    FrameAnimationRunnable3(PlantUpgradeFragment plantupgradefragment, AnimationDrawable animationdrawable) {
        owner = plantupgradefragment;
		animation = animationdrawable;
    }

    private final AnimationDrawable animation;
}
