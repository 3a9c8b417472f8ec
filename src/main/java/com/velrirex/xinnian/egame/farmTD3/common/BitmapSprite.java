/*
 * Wraps one Bitmap and draws it at a size worked out once in the constructor from the GameConfig
 * scale factors and the bitmap's density. drawAt and drawTranslucentAt place it at a point with
 * that size. The other draw methods stretch it into a given rectangle or over the whole screen. A
 * single Rect and a single Paint are reused by every draw call.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

import java.util.Random;

public final class BitmapSprite {

	public BitmapSprite(Bitmap source) {
		paused = false;
		showIntervalMs = 30000;
		hideIntervalMs = 120000;
		scale = 1.0F;
		random = new Random();
		blinking = false;
		offsetX = 0.0F;
		offsetY = 0.0F;
		largeScreen = false;
		frameIndex = 0;
		lastUpdateTime = 0L;
		bitmap = source;
		// largeScreen depends only on screenWidth being above 800.
		if (GameConfig.screenWidth > 800)
			largeScreen = true;
		int i = source.getWidth();
		// At 240 dpi or less the size is also divided by cellWidth. Example: width 100, scaleY 1.5
		// and cellWidth 2 give 75 at 240 dpi or less and 150 above 240 dpi.
		int j = (int) ((float) i * GameConfig.scaleY / (float) GameConfig.cellWidth);
		int scaled;
		if (bitmap.getDensity() > 240)
			scaled = (int) ((float) i * GameConfig.scaleY);
		else
			scaled = j;
		drawWidth = scaled;
		i = source.getHeight();
		// Height follows the same rule, with heightScale in place of scaleY.
		j = (int) ((float) i * GameConfig.heightScale / (float) GameConfig.cellWidth);
		if (bitmap.getDensity() > 240)
			scaled = (int) ((float) i * GameConfig.heightScale);
		else
			scaled = j;
		drawHeight = scaled;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public final float getDrawWidth() {
		return drawWidth;
	}
	
	/**
	 * 显示全屏的时候调用
	 * @param canvas
	 */
	public final void drawFullScreen(Canvas canvas) {
		if (destRect == null)
			destRect = new Rect();
		// 填充的位图，目标范围
		destRect.set(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		// destRect is changed even when nothing is drawn; drawAt sets it again on every call, so
		// the shared rect stays correct.
		if (bitmap == null || canvas == null)
			return;
		else {
			canvas.drawBitmap(bitmap, null, destRect, paint);
			return;
		}
	}

	/**
	 * 将一个内部bitpam放到外部指定的Rect中
	 * @param canvas
	 * @param rect
	 */
	public final void drawInRect(Canvas canvas, Rect rect) {
		// A null source rect draws the whole bitmap stretched to rect, ignoring drawWidth and
		// drawHeight.
		canvas.drawBitmap(this.bitmap, null, rect, paint);
	}

	public final void drawInRectWithPaint(Canvas canvas, Rect rect, Paint p) {
		canvas.drawBitmap(this.bitmap, null, rect, p);
	}

	public final float getDrawHeight() {
		return drawHeight;
	}

	public final void drawAt(Canvas canvas, float posX, float posY) {
		x = posX;
		y = posY;
		if (destRect == null) {
			int left = (int) x;
			int top = (int) y;
			// Position and size are truncated separately. Example: x 10.7 and drawWidth 75.9 give
			// left 10 and right 85.
			int right = (int) x + (int) drawWidth;
			int bottom = (int) y + (int) drawHeight;
			destRect = new Rect(left, top, right, bottom);
		} else {
			int left = (int) x;
			int top = (int) y;
			int right = (int) x + (int) drawWidth;
			int bottom = (int) y + (int) drawHeight;
			destRect.set(left, top, right, bottom);
		}
		canvas.drawBitmap(bitmap, null, destRect, paint);
	}

	public final void drawTranslucentAt(Canvas canvas, float posX, float posY) {
		x = posX;
		y = posY;
		if (destRect == null) {
			destRect = new Rect((int) x, (int) y, (int) x + (int) drawWidth,
					(int) y + (int) drawHeight);
		} else {
			int left = (int) x;
			int top = (int) y;
			int right = (int) x + (int) drawWidth;
			int bottom = (int) y + (int) drawHeight;
			destRect.set(left, top, right, bottom);
		}
		// Alpha 120 of 255 is about half opacity. It is set back to 255 after the draw because the
		// paint is shared with the other draw methods.
		paint.setAlpha(120);
		canvas.drawBitmap(bitmap, null, destRect, paint);
		paint.setAlpha(255);
	}

	public final void recycleBitmap() {
		// Only drawFullScreen checks for a null bitmap, so the other draw methods must not be
		// called after this.
		bitmap.recycle();
		bitmap = null;
	}

	private boolean paused;
	private boolean largeScreen;
	private long lastUpdateTime;
	private int frameIndex;
	private Bitmap bitmap;
	private Rect destRect;
	private Paint paint;
	private float x;
	private float y;
	private float drawWidth;
	private float drawHeight;
	private final int showIntervalMs;
	private final int hideIntervalMs;
	private float scale;
	private Random random;
	private boolean blinking;
	private float offsetX;
	private float offsetY;
}
