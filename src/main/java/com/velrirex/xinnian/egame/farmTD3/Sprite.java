/*
 * Draws one game sprite on an Android canvas and keeps the timing state its frame animations need.
 * setBaseImage must give it an image before draw3 shows anything. draw3 then draws the shadow, the
 * body mirrored by facing and optionally grayed, looping attack frames and one-shot effect frames,
 * while a sprite in mode -1 draws only its seed animation and the effect frames reversed.
 * drawOverlay and drawEffect are separate calls that add a rotated overlay and a two-frame bitmap
 * effect beside a turret, and drawShadow also writes the shadow's bounds into fields of the shared
 * GameEngine.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public class Sprite {
  public boolean showOverlay;
  
  public Drawable overlay;
  
  public int overlayAngle;
  
  public int level;
  
  public int mode;
  
  /**
   * When true the shadow is drawn after the body instead of under it; setBaseImage resets it to
   * false.
   */
  private boolean drawShadowLast;
  
  private Drawable shadow;
  
  private int shadowHeight;
  
  private int shadowWidth;
  
  protected float posX;
  
  protected float posY;
  
  Drawable sourceImage;
  
  Drawable currentImage;
  
  protected float angle;
  
  private Matrix transform;
  
  public double offsetX;
  
  public double offsetY;
  
  protected int height;
  
  protected int width;
  
  protected GameEngine game;
  
  public boolean paused;
  
  public  final int maxRange = 150;
  
  /**
   * Horizontal scale used by draw3: 1 draws the image as it is, -1 mirrors it around posX.
   */
  public  int facing;
  
  public Drawable[] animFrames;
  
  /**
   * Index into animFrames; once it reaches the array length the effect frames stop drawing until
   * it is set back.
   */
  public int animIndex;
  
  public long animTime;
  
  public int power;
  
  public int state;
  
  public long startTime;
  
  public  long cooldownTime;
  
  public long lastHitTime;
  
  public boolean enlarged;
  
  public boolean grayscale;
  
  public long lastAnimTime;
  
  public long lastAttackTime;
  
  /**
   * Built on the first grayscale draw and reused for every later one.
   */
  ColorMatrixColorFilter grayFilter;
  
  public Drawable[] attackFrames;
  
  public boolean attacking;
  
  /**
   * Index into attackFrames; it wraps to 0, so attack frames loop while attacking is true.
   */
  public int attackIndex;
  
  public com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2 skeleton;
  
  public boolean noRotation;
  
  public boolean locked;
  
  public int stage;
  
  public Sprite(GameEngine paramGameEngine) {
    this.power = 1;
    this.showOverlay = false;
    this.overlayAngle = 30;
    this.startTime = 0L;
    this.transform = new Matrix();
    this.paused = false;
    this.facing = 1;
    this.cooldownTime = 0L;
    this.lastHitTime = 0L;
    this.grayscale = false;
    this.lastAnimTime = 0L;
    this.lastAttackTime = 0L;
    this.grayFilter = null;
    this.attacking = false;
    this.noRotation = false;
    this.locked = false;
    this.stage = 0;
    this.game = paramGameEngine;
    this.drawShadowLast = false;
  }
  
  /**
   * Centres the shadow on the sprite position, rotates it by angle unless noRotation is set, and
   * stores its left, top, right and bottom on the game engine. While no shadow is set nothing is
   * drawn or stored.
   */
  private void drawShadow(Canvas paramCanvas) {
    if (this.shadow != null) {
      int i = (int)(this.posY - (this.shadowHeight / 2));
      int j = (int)(this.posX - (this.shadowWidth / 2));
      this.game.shadowLeft = j;
      this.game.shadowTop = i;
      this.game.shadowBottom = this.shadowHeight + i;
      this.game.shadowRight = this.shadowWidth + j;
      paramCanvas.save();
      if (!this.noRotation)
        paramCanvas.rotate(this.angle, this.posX, this.posY);
      this.shadow.setBounds(j, i, j + this.shadowWidth, i + this.shadowHeight);
      this.shadow.draw(paramCanvas);
      paramCanvas.restore();
    } 
  }
  
  /**
   * Scales a y value from a 480-pixel-high layout to the screen height, multiplying before
   * dividing to keep integer precision: with a height of 720, 30 becomes 45.
   */
  public static int scaleY(int paramInt) {
    return paramInt * GameConfig.screenHeight / 480;
  }
  
  /**
   * Angles in (0, 90] and (90, 180] face right (1); every other angle, including 0 and negatives,
   * faces left (-1). In each case the image is reset to sourceImage and copied into baseImage.
   */
  public final void setFacingAngle(float paramFloat) {
    if (paramFloat > 0.0F && paramFloat <= 90.0F) {
      this.currentImage = this.sourceImage;
      this.facing = 1;
      this.baseImage = this.currentImage;
    } else if (paramFloat > 90.0F && paramFloat <= 180.0F) {
      this.currentImage = this.sourceImage;
      this.facing = 1;
    } else {
      this.currentImage = this.sourceImage;
      this.facing = -1;
    } 
    this.baseImage = this.currentImage;
  }
  
  /**
   * Converts grid arguments to pixels. x grows with the first argument in cellHeight steps from
   * offsetY plus 15 moveStepY. y counts the second argument down from 8 cells, subtracts the third
   * in moveStepX steps and shifts up 20: with offset 0, cellWidth 40, moveStepX 0 and a second
   * argument of 2, y = 320 - 80 - 20 = 220.
   */
  public final void placeAt(int paramInt1, int paramInt2, int paramInt3) {
    this.posX = ((float)this.game.offsetY + (float)(this.game.moveStepY * 15.0D + (paramInt1 * this.game.cellHeight)));
    this.posY = ((float)this.game.offset + (float)(8.0D * this.game.cellWidth - this.game.moveStepX * paramInt3 - paramInt2 * this.game.cellWidth)) - 20.0F;
  }
  
  /**
   * A seed slot (mode -1) draws only its seed animation and the effect frames backwards and
   * returns, so the body, shadow and overlay frames are skipped.
   */
  public void draw3(Canvas paramCanvas) {
    if (this.mode == -1) {
      // Seed animation bounds are centred on the sprite position; update runs after draw, so the
      // next frame shows on the following call.
      int m = (int)(this.posX - this.skeleton.getWidth() / 2);
      int k = (int)(this.posY - this.skeleton.getHeight() / 2);
      int j = (int)(this.posX + this.skeleton.getWidth() / 2);
      int i = (int)(this.posY + this.skeleton.getHeight() / 2);
      this.skeleton.setBounds(m, k, j, i);
      paramCanvas.save();
      this.skeleton.draw(paramCanvas);
      this.skeleton.update();
      paramCanvas.restore();
      // Plays the effect frames backwards as the plant goes back to seed
      if (this.animIndex < this.animFrames.length) {
        // With four frames, animIndex 0 shows the last frame and 3 the first; at 4 the reversal is
        // over.
        Drawable reversed = this.animFrames[this.animFrames.length - this.animIndex - 1];
        reversed.setBounds((int)(this.posX + this.offsetX * reversed.getIntrinsicWidth() - reversed.getIntrinsicWidth() / 2), (int)(this.posY + this.offsetY * reversed.getIntrinsicHeight() - reversed.getIntrinsicHeight() / 2), (int)(this.posX + this.offsetX * reversed.getIntrinsicWidth() + reversed.getIntrinsicWidth() / 2), (int)(this.posY + this.offsetY * reversed.getIntrinsicHeight() + reversed.getIntrinsicHeight() / 2));
        reversed.draw(paramCanvas);
        // Frames advance at most once per call and only after more than 150 ms, so the speed also
        // depends on how often draw3 is called.
        if (System.currentTimeMillis() - this.animTime > 150L) {
          this.animIndex++;
          this.animTime = System.currentTimeMillis();
        } 
      } 
      return;
    } 
    // No base image draws nothing. By default the shadow goes first so it sits under the body.
    if (this.baseImage != null) {
      if (!this.drawShadowLast)
        drawShadow(paramCanvas); 
      // Top-left corner of the body: the position minus half the size, shifted by offsetX and
      // offsetY as fractions of the width and height.
      int j = (int)(this.posY + this.offsetY * this.height - (this.height / 2));
      int k = (int)(this.posX + this.offsetX * this.width - (this.width / 2));
      paramCanvas.save();
      if (this.currentImage != null) {
        // Scaling around posX mirrors the body and every frame drawn after it when facing is -1;
        // the save before and the restore after keep this off a shadow drawn last.
        paramCanvas.scale(this.facing, 1.0F, this.posX, this.posY);
        // attackFrames and animFrames are read whenever currentImage is set, so both arrays must
        // exist for any sprite drawn here.
        if (this.attackIndex < this.attackFrames.length && this.attacking) {
          double d1 = this.posY - (this.attackFrames[this.attackIndex].getIntrinsicHeight() / 2);
          double d2 = this.posY + (this.attackFrames[this.attackIndex].getIntrinsicHeight() / 2);
          this.attackFrames[this.attackIndex].setBounds((int)(this.posX + this.offsetX * this.attackFrames[this.attackIndex].getIntrinsicWidth() - this.attackFrames[this.attackIndex].getIntrinsicWidth() / 2), (int)d1, (int)(this.posX + this.offsetX * this.attackFrames[this.attackIndex].getIntrinsicWidth() + this.attackFrames[this.attackIndex].getIntrinsicWidth() / 2), (int)d2);
          this.attackFrames[this.attackIndex].draw(paramCanvas);
          // Attack frames step after more than 200 ms and wrap to 0 after the last, so the attack
          // loop repeats as long as attacking stays true.
          if (System.currentTimeMillis() - this.lastAttackTime > 200L) {
            this.attackIndex++;
            this.lastAttackTime = System.currentTimeMillis();
          } 
          if (this.attackIndex >= this.attackFrames.length)
            this.attackIndex = 0; 
        } 
        if (this.grayscale) {
          if (this.grayFilter == null) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0F);
            colorMatrix.set(new float[] { 
                1.0F, 0.0F, 0.0F, 0.0F, -157.0F, 0.0F, 1.0F, 0.0F, 0.0F, -181.0F, 
                0.0F, 0.0F, 0.0F, 0.0F, 22.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
            this.grayFilter = new ColorMatrixColorFilter(colorMatrix);
          } 
          this.currentImage.setColorFilter(this.grayFilter);
        } else {
          // Clearing the filter when not grayscale keeps an earlier gray draw from sticking to the
          // image.
          this.currentImage.setColorFilter(null);
        } 
        // The body is drawn at its own intrinsic size from that corner.
        this.currentImage.setBounds(k, j, k + this.currentImage.getIntrinsicWidth(), j + this.currentImage.getIntrinsicHeight());
        this.currentImage.draw(paramCanvas);
        // Effect frames play once forward, each centred on the position shifted by the offsets
        // scaled to that frame's size, advancing after 150 ms.
        if (this.animIndex < this.animFrames.length) {
          this.animFrames[this.animIndex].setBounds((int)(this.posX + this.offsetX * this.animFrames[this.animIndex].getIntrinsicWidth() - this.animFrames[this.animIndex].getIntrinsicWidth() / 2), (int)(this.posY + this.offsetY * this.animFrames[this.animIndex].getIntrinsicHeight() - this.animFrames[this.animIndex].getIntrinsicHeight() / 2), (int)(this.posX + this.offsetX * this.animFrames[this.animIndex].getIntrinsicWidth() + this.animFrames[this.animIndex].getIntrinsicWidth() / 2), (int)(this.posY + this.offsetY * this.animFrames[this.animIndex].getIntrinsicHeight() + this.animFrames[this.animIndex].getIntrinsicHeight() / 2));
          this.animFrames[this.animIndex].draw(paramCanvas);
          if (System.currentTimeMillis() - this.animTime > 150L) {
            this.animIndex++;
            this.animTime = System.currentTimeMillis();
          } 
        } 
      } 
      paramCanvas.restore();
      // The filter is removed after drawing so later draws of this drawable start unfiltered.
      this.currentImage.setColorFilter(null);
      this.currentImage.clearColorFilter();
      if (this.drawShadowLast)
        drawShadow(paramCanvas); 
    } 
  }
  
  /**
   * Scales 30 from an 800-pixel-wide layout to the screen width: a width of 1280 gives 48.
   */
  private static int scaledOffset() {
    return 30 * GameConfig.screenWidth / 800;
  }
  
  /**
   * Draws the current effect bitmap with its right edge at the turret's x plus scaledOffset and
   * its top scaleY(30) above the turret's y. A null canvas draws nothing.
   */
  public final void drawEffect(Canvas paramCanvas, Turret paramTurret) {
    if (paramCanvas != null) {
      paramCanvas.drawBitmap(this.effectFrames[this.frameIndex], (paramTurret.posX + scaledOffset()) - this.effectFrames[this.frameIndex].getWidth(), (paramTurret.posY - scaleY(30)), null);
      // Every 500 ms the bitmap is drawn once more and frameIndex toggles between 0 and 1, so both
      // slots of effectFrames must hold bitmaps.
      if (System.currentTimeMillis() - this.lastFrameTime >= 500L) {
        paramCanvas.drawBitmap(this.effectFrames[this.frameIndex], (paramTurret.posX + scaledOffset()) - this.effectFrames[this.frameIndex].getWidth(), (paramTurret.posY - scaleY(30)), null);
        this.frameIndex++;
        if (this.frameIndex > 1)
          this.frameIndex = 0; 
        this.lastFrameTime = System.currentTimeMillis();
      } 
    } 
  }
  
  /**
   * Sets the image the body is drawn from, clears the shadow and offsets, and records the image's
   * intrinsic size for the layout in draw3. The image must not be null, since its size is read.
   */
  protected final void setBaseImage(Drawable paramDrawable) {
    this.baseImage = paramDrawable;
    this.shadow = null;
    this.offsetX = 0.0D;
    this.offsetY = 0.0D;
    this.drawShadowLast = false;
    this.height = paramDrawable.getIntrinsicHeight();
    this.width = paramDrawable.getIntrinsicWidth();
    if (this.shadow != null) {
      this.shadowHeight = this.shadow.getIntrinsicWidth();
      this.shadowWidth = this.shadow.getIntrinsicHeight();
    } 
    this.currentImage = null;
    this.sourceImage = this.baseImage;
    this.currentImage = this.sourceImage;
  }
  
  public final void resetAngle() {
    this.angle = 0.0F;
  }
  
  /**
   * Draws the overlay rotated by overlayAngle around the sprite position. When enlarged and the
   * angle is 0 it is drawn 1.5 times its size, so a 40-pixel-wide overlay spans 30 pixels each
   * side of posX instead of 20.
   */
  public final void drawOverlay(Canvas paramCanvas) {
    if (this.showOverlay && this.overlay != null) {
      paramCanvas.save();
      paramCanvas.rotate(this.overlayAngle, this.posX, this.posY);
      if (this.enlarged && this.overlayAngle == 0) {
        int i = (int)(this.posX - this.overlay.getIntrinsicWidth() / 2.0D * 1.5D);
        int j = (int)(this.posX + this.overlay.getIntrinsicWidth() / 2.0D * 1.5D);
        int k = (int)(this.posY - this.overlay.getIntrinsicHeight() / 2.0D * 1.5D);
        int m = (int)(this.posY + this.overlay.getIntrinsicHeight() / 2.0D * 1.5D);
        this.overlay.setBounds(i, k, j, m);
      } else {
        int i = (int)(this.posX - this.overlay.getIntrinsicWidth() / 2.0D * 1.0D);
        int j = (int)(this.posX + this.overlay.getIntrinsicWidth() / 2.0D * 1.0D);
        int k = (int)(this.posY - this.overlay.getIntrinsicHeight() / 2.0D * 1.0D);
        int m = (int)(this.posY + this.overlay.getIntrinsicHeight() / 2.0D * 1.0D);
        this.overlay.setBounds(i, k, j, m);
      } 
      this.overlay.draw(paramCanvas);
      paramCanvas.restore();
    } 
  }
  
  /**
   * The two bitmaps drawEffect alternates between; frameIndex and lastFrameTime hold its place and
   * timing.
   */
  public Bitmap[] effectFrames = new Bitmap[2];
  
  /**
   * While null, draw3 draws nothing for a sprite not in mode -1.
   */
  private Drawable baseImage;
  
  int frameIndex;
  
  long lastFrameTime;
}
