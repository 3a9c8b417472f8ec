/*
 * Raises six shared tower stats by 2 each for a limited time on a thread of its own, then puts
 * them back. The original values are read from GameConfig as the fields initialise, before the
 * constructor starts the thread. run applies the boost, then spins until boostDuration nanoseconds
 * have passed since construction and restores the saved values.
 */
package com.velrirex.xinnian.egame.farmTD3;

public final class BoostTimer implements Runnable {
  private int originalStat2 = GameConfig.towerStat2;
  
  private int originalStat3 = GameConfig.towerStat3;
  
  private int originalStat1 = GameConfig.towerStat1;
  
  private int originalStat4 = GameConfig.towerStat4;
  
  private boolean running = true;
  
  private int originalStat5 = GameConfig.towerStat5;
  
  private int originalStat6 = GameConfig.towerStat6;
  
  private long startTime = System.nanoTime();
  
  public BoostTimer() {
    // Starting the thread here means creating the object is enough to begin the boost.
    new Thread(this).start();
  }
  
  private void setBoost(boolean paramBoolean) {
    if (paramBoolean) {
      GameConfig.towerStat1 += 2;
      GameConfig.towerStat2 += 2;
      GameConfig.towerStat3 += 2;
      GameConfig.towerStat4 += 2;
      GameConfig.towerStat5 += 2;
      GameConfig.towerStat6 += 2;
    } else {
      // Restoring assigns the saved values rather than subtracting 2, so any other change made to
      // these stats during the boost is overwritten.
      GameConfig.towerStat1 = this.originalStat1;
      GameConfig.towerStat2 = this.originalStat2;
      GameConfig.towerStat3 = this.originalStat3;
      GameConfig.towerStat4 = this.originalStat4;
      GameConfig.towerStat5 = this.originalStat5;
      GameConfig.towerStat6 = this.originalStat6;
    } 
  }
  
  // Boosts the stats until the boost duration has passed, then restores the saved values
  @Override
  public final void run() {
    setBoost(true);
    while (this.running) {
      if ((System.nanoTime() - this.startTime) > GameConfig.boostDuration) {
        this.running = false;
        setBoost(false);
        continue;
      } 
    } 
  }
}
