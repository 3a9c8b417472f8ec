/*
 * Moves a sprite in a straight line at a fixed angle and, at random moments, swaps it in place for
 * a hit animation. update advances the position and the active animation and decides when the
 * projectile is dead. draw renders whichever animation is active, centred on the position.
 * ProjectileEndListener sets dead when the hit animation finishes.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;

import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;

import java.util.Random;

public final class Projectile
{
  boolean dead;
  private boolean flying;
  private FrameAnimation hitSprite;
  private int index;
  private long lastTime;
  private double angle;
  private double posX;
  private double posY;
  private Random random = new Random();
  private FrameAnimation sprite;
  private double speed;
  private long startTime;
  private GameEngine world;

  public Projectile(double paramDouble1, double paramDouble2, GameEngine paramGameEngine, FrameAnimation paramFrameAnimation1, FrameAnimation paramFrameAnimation2, float paramFloat1, int paramInt, float paramFloat2)
  {
    this.posX = paramDouble1;
    this.posY = paramDouble2;
    this.speed = paramFloat2;
    // Degrees to radians: 90 gives about 1.571, so the projectile moves along +y.
    this.angle = (paramFloat1 * 3.141592653589793D / 180.0D);
    this.index = paramInt;
    this.sprite = paramFrameAnimation1;
    // The hit animation is a new FrameAnimation built from the given frames and durations, so its
    // frame state belongs to this projectile alone.
    this.hitSprite = new FrameAnimation(paramFrameAnimation2.getFrames(), paramFrameAnimation2.getFrameDurations());
    this.sprite.setLoop(false);
    this.sprite.restart();
    this.hitSprite.restart();
    this.hitSprite.setLoop(true);
    this.hitSprite.setListener(new ProjectileEndListener(this));
    this.dead = false;
    this.flying = true;
    this.startTime = System.currentTimeMillis();
    this.lastTime = paramGameEngine.gameTime;
    this.world = paramGameEngine;
  }

  public final void draw(Canvas paramCanvas)
  {
    if (!this.dead)
    {
      if (this.flying)
      {
        paramCanvas.save();
        this.sprite.setBounds2((int)(this.posX - this.sprite.getWidth() / 2.0D), (int)(this.posY - this.sprite.getHeight() / 2.0D), (int)(this.posX + this.sprite.getWidth() / 2.0D), (int)(this.posY + this.sprite.getHeight() / 2.0D));
        this.sprite.draw4(paramCanvas);
        paramCanvas.restore();
      }
      else
      {
        paramCanvas.save();
        this.hitSprite.setBounds2((int)(this.posX - this.hitSprite.getWidth() / 2.0D), (int)(this.posY - this.hitSprite.getHeight() / 2.0D), (int)(this.posX + this.hitSprite.getWidth() / 2.0D), (int)(this.posY + this.hitSprite.getHeight() / 2.0D));
        this.hitSprite.draw4(paramCanvas);
        paramCanvas.restore();
      }
    }
  }

  public final boolean isDead()
  {
    return this.dead;
  }

  /**
   * Call this only once dead is set, since draw and update use both animations while dead is
   * false.
   */
  public final void release()
  {
    this.sprite = null;
    this.hitSprite = null;
  }

  public final void update()
  {
    if (!this.dead)
    {
      // The threshold is redrawn on every call. With speed 8, heightScale 1 and nextInt giving 6
      // (factor 10), it is 1e9 * 10 / 8 * 4 = 5e9 units of gameTime.
      double d = this.world.gameTime - this.lastTime;
      // After a random delay the projectile may switch to its hit animation
      if (d > 1000000000L * (this.random.nextInt(13) + 4) / this.speed * 4.0D * GameConfig.heightScale)
      {
        this.lastTime = this.world.gameTime;
        // nextInt(100) > 60 holds for 39 of the 100 possible values, so each time the threshold
        // passes, a flying projectile switches with a 39% chance.
        if ((this.flying) && (this.random.nextInt(100) > 60))
        {
          this.flying = false;
          this.hitSprite.restart();
          this.world.game.playHit(this.index);
        }
      }
      if (this.flying)
      {
        // Movement is per call, not per elapsed time: each update moves speed units along the
        // angle.
        double d1 = this.speed * Math.cos(this.angle);
        double d2 = this.speed * Math.sin(this.angle);
        this.posX = d1 + this.posX;
        this.posY += d2;
        this.sprite.update();
      }
      else
      {
        this.hitSprite.update();
      }
      // Only the left, right and bottom edges end the projectile here. In the hit state the
      // position no longer changes.
      if ((this.posX > GameConfig.screenWidth) || (this.posX < 0.0D) || (this.posY > GameConfig.screenHeight))
        this.dead = true;
    }
  }
}
