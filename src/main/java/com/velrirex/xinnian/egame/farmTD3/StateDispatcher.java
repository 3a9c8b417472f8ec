/*
 * Maps the end of an enemy animation to a boss ability. When the Enemy2 it was built for is a
 * boss, its type picks one action; non-boss enemies and unlisted types do nothing.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.AnimationListener2;

final class StateDispatcher
  implements AnimationListener2
{
  final Enemy2 target;

  StateDispatcher(Enemy2 paramEnemy2)
  {
    this.target = paramEnemy2;
  }

  @Override
  public final void onFinish()
  {
    if (this.target.isBoss)
    {
      switch (this.target.type)
      {
      case 1:
        // Type 1 is the only case whose call takes no enemy argument.
        this.target.spawnClone();
        break;
      case 3:
        this.target.startDeathBlast(this.target);
        break;
      case 4:
        this.target.spawnChildren(this.target);
        break;
      case 6:
        this.target.attackTarget(this.target);
        break;
      case 7:
        this.target.spawnDuplicates(this.target);
        break;
      case 9:
        this.target.spawnSplits(this.target);
        break;
      default:
        break;
      }
    }
  }
}
