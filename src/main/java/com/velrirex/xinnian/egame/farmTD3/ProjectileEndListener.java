/*
 * Marks its Projectile dead when the animation it listens to reports onFinished, so update and
 * draw stop acting.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.AnimationListener;

final class ProjectileEndListener
  implements AnimationListener
{
  final Projectile owner;

  ProjectileEndListener(Projectile paramProjectile)
  {
    this.owner = paramProjectile;
  }

  @Override
  public final void onFinished()
  {
    this.owner.dead = true;
  }
}
