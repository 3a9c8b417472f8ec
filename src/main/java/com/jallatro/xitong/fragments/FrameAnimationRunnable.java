/*
 * Runnable that starts an AnimationDrawable when run, so the caller chooses when the frame
 * animation begins, for example by posting it. It is built by PlantUpgradeFragment or
 * ShopFragment, and run never uses the owner.
 */
package com.jallatro.xitong.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;

final class FrameAnimationRunnable implements Runnable {

    final Fragment owner;

    @Override
    public void run() {
        animation.start();
    }

    FrameAnimationRunnable(PlantUpgradeFragment plantupgradefragment, AnimationDrawable animationdrawable) {
        owner = plantupgradefragment;
		animation = animationdrawable;
    }

    FrameAnimationRunnable(ShopFragment shopfragment, AnimationDrawable animationdrawable) {
        owner = shopfragment;
		animation = animationdrawable;
    }

    private final AnimationDrawable animation;
}
