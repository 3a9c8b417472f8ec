/*
 * Marks every turret near an enemy as active for a few seconds when run. run checks the first
 * towerCount entries of the engine's tower array against a radius of range times moveStepX and
 * sets active on each turret inside it. It then spins until timeout nanoseconds have passed since
 * the last match before clearing the flags; with no match it returns at once. The constructor does
 * not start a thread.
 */
package com.velrirex.xinnian.egame.farmTD3;

import java.util.ArrayList;

public final class TargetFinder implements Runnable {
  private boolean running = true;
  
  private ArrayList targets = new ArrayList();
  
  private int range;
  
  private Enemy2 cursor;
  
  private GameEngine game;
  
  /**
   * Three billion nanoseconds, that is three seconds.
   */
  private long timeout=3000000000l;
	private long startTime;
  
  public TargetFinder(Enemy2 paramEnemy, GameEngine paramGameEngine) {
    this.cursor = paramEnemy;
    this.game = paramGameEngine;
    this.range = 100;
  }
  
  @Override
  public final void run() {
    boolean bool = false;
    int i = 0;
    while (true) {
      if (i < this.game.towerCount) {
        Turret turret = this.game.towers[i];
        int j = this.range;
        double d1 = this.game.moveStepX;
        // With range 100 and moveStepX 1.5 the radius is 150.
        float f = (float)(j * d1);
        if (Turret.distance(turret.posX, turret.posY, this.cursor.posX, this.cursor.posY) < f) {
          bool = true;
        } else {
          bool = false;
        } 
        if (bool) {
          turret.active = true;
          // Each match resets startTime, so the timeout counts from the last turret found.
          this.startTime = System.nanoTime();
          this.targets.add(turret);
        } 
        i++;
        continue;
      } 
      // Keeps the marked turrets active until the timeout has elapsed
      while (this.running && this.targets.size() > 0) {
        long l = (System.nanoTime() - this.startTime);
        if (l > this.timeout) {
          for (int j = 0; j < this.targets.size(); j++) {
            Turret turret = (Turret)this.targets.get(j);
            turret.active = false;
          } 
          this.running = false;
          this.targets.clear();
        } 
      } 
      return;
    } 
  }
}
