/*
 * Animation callback that, when the animation ends, sends event 215 with an empty payload to the
 * game engine and clears its animating flag.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.AnimationListener2;

final class DismissListener implements AnimationListener2 {
  final GameEngine game;
  
  DismissListener(GameEngine paramGameEngine) {
    this.game = paramGameEngine;
  }
  
  @Override
  public final void onFinish() {
    this.game.sendEvent(215, "");
    this.game.animating = false;
  }
}
