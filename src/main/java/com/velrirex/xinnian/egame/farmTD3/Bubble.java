package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A gold popup: an icon with the signed amount beside it that appears after a delay, rises from
 * where it was made and fades out, then is dead.
 */
public final class Bubble {
	/** How long a popup shows, in milliseconds. */
	private static final long LIFE_MS = 1000L;
	private double x;
	private double y;
	private double driftX;
	private final int amount;
	private final int delay;
	private final long spawnTime;
	private Drawable icon;
	private Paint paint;
	private boolean dead;

	/**
	 * driftX is the sideways move in pixels over the popup's life (0 rises straight up); delay is
	 * in milliseconds.
	 */
	public Bubble(double x, double y, double driftX, GameEngine engine, int amount, int delay, int iconRes) {
		this.x = x;
		this.y = y;
		this.driftX = driftX;
		this.amount = amount;
		this.delay = delay;
		this.spawnTime = System.currentTimeMillis();
		this.icon = iconRes == -1 ? null : engine.getCachedDrawable(iconRes);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setARGB(255, 255, 230, 0);
		this.paint.setTextSize(20.0F * (GameConfig.scaleY > 0.0F ? GameConfig.scaleY : 1.0F));
		this.dead = false;
	}

	/** Milliseconds since the popup appeared; negative during the delay. */
	private long age() {
		return System.currentTimeMillis() - this.spawnTime - this.delay;
	}

	public final void update() {
		if (age() > LIFE_MS)
			this.dead = true;
	}

	public final boolean isDead() {
		return this.dead;
	}

	public final void draw(Canvas canvas) {
		long age = age();
		if (this.dead || this.paint == null || age < 0L)
			return;
		float t = Math.min(1.0F, age / (float) LIFE_MS);
		// rises by two icon heights (or 40 px without an icon) and fades out as it goes
		int iconH = this.icon != null ? this.icon.getIntrinsicHeight() : 0;
		int iconW = this.icon != null ? this.icon.getIntrinsicWidth() : 0;
		float cx = (float) (this.x + this.driftX * t);
		float cy = (float) (this.y - (iconH > 0 ? iconH * 2 : 40) * t);
		int alpha = (int) (255 * (1.0F - t));
		if (this.icon != null) {
			this.icon.setBounds((int) (cx - iconW), (int) (cy - iconH / 2), (int) cx, (int) (cy + iconH / 2));
			this.icon.setAlpha(alpha);
			this.icon.draw(canvas);
			this.icon.setAlpha(255);
		}
		this.paint.setAlpha(alpha);
		String text = this.amount >= 0 ? "+" + this.amount : String.valueOf(this.amount);
		canvas.drawText(text, cx, cy + this.paint.getTextSize() / 3.0F, this.paint);
	}

	/** draw does nothing afterwards. */
	public final void release() {
		this.icon = null;
		this.paint = null;
		this.dead = true;
	}
}
