/*
 * Callback that, on completion, raises the tower limit by 2, sends event 111 carrying the new
 * limit as text and pauses the game; with a limit of 10 it sends "12".
 */
package com.velrirex.xinnian.egame.farmTD3;

final class RewardListener implements Callback {
  final GameEngine game;
  
  RewardListener(GameEngine paramGameEngine) {
    this.game = paramGameEngine;
  }
  
  @Override
  public final void onComplete() {
    GameConfig.towerLimit += 2;
    this.game.sendEvent(111, String.valueOf(GameConfig.towerLimit));
    this.game.paused = true;
  }
}
