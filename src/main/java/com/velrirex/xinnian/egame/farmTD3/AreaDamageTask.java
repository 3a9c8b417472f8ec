/*
 * Lowers the power of towers near an enemy on a separate thread. The constructor stores the enemy,
 * engine and damage, then starts a Thread on this object, so creating one runs the effect.
 */
package com.velrirex.xinnian.egame.farmTD3;

public final class AreaDamageTask
  implements Runnable
{
  private Enemy2 target;
  private int damage;
  private GameEngine world;

  public AreaDamageTask(Enemy2 paramEnemy2, GameEngine paramGameEngine, int paramInt)
  {
    this.target = paramEnemy2;
    this.world = paramGameEngine;
    this.damage = paramInt;
    new Thread(this).start();
  }

  @Override
  public final void run()
  {
    // Lower the power of every tower within range of the target
    for (int i = 0; i < this.world.towerCount; i++)
    {
      Turret localTurret = this.world.towers[i];
      // The radius grows with damage: damage 3 with moveStepX 40 gives 120.
      float f = (float)(this.damage * this.world.moveStepX);
      if (!(Turret.distance(localTurret.posX, localTurret.posY, this.target.posX, this.target.posY) < f))
        localTurret = null;
      // Towers at power 1 are skipped, so this never takes a tower below 1.
      if ((localTurret != null) && (localTurret.power != 0) && (localTurret.power > 1))
        localTurret.loadLevel(-1 + localTurret.power);
    }
  }
}
