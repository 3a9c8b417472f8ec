package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The moving core shared by Bullet, Bullet2, Enemy2 and BossMissile: a centre point (posX, posY),
 * an image with its size, offsets as a fraction of that size, a facing that mirrors the image, a
 * rotation, and a state whose value 3 hides the sprite.
 */
public class Sprite2 {
  protected GameEngine engine;
  
  public float posX;
  
  public float posY;
  
  public int width;
  
  public int height;
  
  public double offsetX;
  
  public double offsetY;
  
  /** 1 draws the image as it is, -1 mirrors it about posX. */
  public int facing;
  
  /**
   * Heading in degrees for draw(), 0 pointing right and 90 down, as atan2 gives it. The image
   * itself points up, so draw turns it by rotation + 90; -90 leaves it as it is.
   */
  public float rotation;
  
  public float scaleX;
  
  public int state;
  
  public Drawable drawable;
  
  private Rect frameRect;
  
  public Sprite2(GameEngine paramGameEngine) {
    this.engine = paramGameEngine;
    this.facing = 1;
    this.rotation = -90.0F;
    this.scaleX = 1.0F;
    this.frameRect = new Rect();
  }
  
  /**
   * Makes paramDrawable the image and takes its intrinsic size. A null image hides the sprite and
   * keeps the last size.
   */
  public final void setBaseImage(Drawable paramDrawable) {
    this.drawable = paramDrawable;
    if (paramDrawable != null) {
      this.width = paramDrawable.getIntrinsicWidth();
      this.height = paramDrawable.getIntrinsicHeight();
    } 
  }
  
  /** Widens (above 1) or narrows the image across its heading in draw(). */
  public final void setScale(float paramFloat) {
    this.scaleX = paramFloat;
  }
  
  /** The larger side of the image. */
  public final int getSize() {
    return Math.max(this.width, this.height);
  }
  
  /**
   * Places the centre in a grid cell plus a sub-step offset. Columns run right by cellHeight from
   * offsetY, rows run up by cellWidth from the bottom of an 8-row board (row 0 at the bottom), and
   * one step is a thirtieth of a cell (moveStepY across, moveStepX up), the same grid as
   * Sprite.placeAt.
   */
  public final void moveTo(int cellX, int cellY, int stepX, int stepY) {
    this.posX = (float)(this.engine.offsetY + (cellX + 0.5D) * this.engine.cellHeight + stepX * this.engine.moveStepY);
    this.posY = (float)(this.engine.offset + (8.0D - cellY - 0.5D) * this.engine.cellWidth - stepY * this.engine.moveStepX);
  }
  
  /**
   * Draws the image width by height about the centre, turned by rotation + 90, mirrored by facing
   * and stretched across by scaleX. Nothing is drawn in state 3 or without an image.
   */
  public void draw(Canvas paramCanvas) {
    if (this.state == 3 || this.drawable == null)
      return; 
    int i = (int)(this.posX + this.offsetX * this.width - this.width / 2.0D);
    int j = (int)(this.posY + this.offsetY * this.height - this.height / 2.0D);
    paramCanvas.save();
    paramCanvas.rotate(this.rotation + 90.0F, this.posX, this.posY);
    paramCanvas.scale(this.facing * this.scaleX, 1.0F, this.posX, this.posY);
    this.drawable.setBounds(i, j, i + this.width, j + this.height);
    this.drawable.draw(paramCanvas);
    paramCanvas.restore();
  }
  
  /**
   * Draws one frame about the centre at width by height (the size setBaseImage took), mirrored by
   * facing and turned by rotation degrees as it stands (0 leaves the frame upright; unlike draw,
   * no quarter turn is added).
   */
  public final void drawFrame(Canvas paramCanvas, BitmapDrawable paramBitmapDrawable) {
    drawBitmap(paramCanvas, paramBitmapDrawable.getBitmap(), null);
  }
  
  /**
   * Draws the frame again as drawFrame places it, with paramInt laid over its opaque pixels; the
   * colour's alpha sets how strong the tint is.
   */
  public final void drawTinted(Canvas paramCanvas, BitmapDrawable paramBitmapDrawable, Paint paramPaint, int paramInt) {
    paramPaint.setColorFilter(new PorterDuffColorFilter(paramInt, PorterDuff.Mode.SRC_ATOP));
    drawBitmap(paramCanvas, paramBitmapDrawable.getBitmap(), paramPaint);
    paramPaint.setColorFilter(null);
  }
  
  private void drawBitmap(Canvas paramCanvas, Bitmap paramBitmap, Paint paramPaint) {
    if (this.state == 3 || paramBitmap == null)
      return; 
    int i = (int)(this.posX + this.offsetX * this.width - this.width / 2.0D);
    int j = (int)(this.posY + this.offsetY * this.height - this.height / 2.0D);
    this.frameRect.set(i, j, i + this.width, j + this.height);
    paramCanvas.save();
    paramCanvas.rotate(this.rotation, this.posX, this.posY);
    paramCanvas.scale(this.facing, 1.0F, this.posX, this.posY);
    paramCanvas.drawBitmap(paramBitmap, null, this.frameRect, paramPaint);
    paramCanvas.restore();
  }
  
  /** Drops the image; setBaseImage must run again before the next draw shows anything. */
  public void recycle() {
    this.drawable = null;
  }
}
