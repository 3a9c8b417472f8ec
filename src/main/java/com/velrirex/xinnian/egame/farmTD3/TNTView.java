/*
 * A SurfaceView that owns a GameEngine and a RenderThread and ties the thread's life to the
 * surface. Both are created in the constructors. surfaceCreated starts the thread, first replacing
 * it if surfaceDestroyed has set its state to 2. surfaceDestroyed sets that state and waits for
 * the thread to end. Size changes reach the engine as resize(height, width), under the holder's
 * lock.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TNTView extends SurfaceView implements SurfaceHolder.Callback {
	Context context;

	public GameEngine renderer;
	protected RenderThread thread;
	private String tag = "TNTView";

	public TNTView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		init();
	}

	public TNTView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		init();
	}

	private void init() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// initialize engine
		renderer = new GameEngine();
		renderer.init(this, context.getResources());

		thread = new RenderThread(holder, renderer);

		setFocusable(true);
	}

	// event handlers

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (holder) {
			renderer.resize(height, width);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 2: 线程已停止，需重新创建
		if (thread.state == 2) {

			SurfaceHolder holder1 = getHolder();

			thread = new RenderThread(holder1, renderer);
		}
		// A Java Thread can be started only once, so a stopped one is replaced before a new
		// surface starts rendering.
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.state = 2;
		try {
			thread.join();
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean verifyDrawable(Drawable who) {
		return who != null;
	}
}
