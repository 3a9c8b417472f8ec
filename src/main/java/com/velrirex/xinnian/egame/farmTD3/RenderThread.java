package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs the game loop on the TNTView surface: each pass locks the canvas, advances the engine and
 * draws it while holding the surface holder, then posts the canvas. Setting state to 2 ends the
 * loop.
 */
public final class RenderThread extends Thread {
	/** 0 before start, 1 while the loop runs, 2 once asked to stop. */
	public volatile int state;
	private final SurfaceHolder holder;
	private final GameEngine engine;

	public RenderThread(SurfaceHolder holder, GameEngine engine) {
		this.holder = holder;
		this.engine = engine;
		this.state = 0;
	}

	@Override
	public void run() {
		if (this.state != 2)
			this.state = 1;
		while (this.state != 2) {
			Canvas c = null;
			try {
				c = this.holder.lockCanvas();
				if (c != null) {
					synchronized (this.holder) {
						this.engine.update();
						this.engine.drawFrame(c);
					}
				}
			} finally {
				if (c != null)
					this.holder.unlockCanvasAndPost(c);
			}
		}
	}
}
