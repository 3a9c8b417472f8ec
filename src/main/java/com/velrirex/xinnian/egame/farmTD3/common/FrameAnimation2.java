package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.velrirex.xinnian.egame.farmTD3.GameEngine;

/**
 * Frame animation of the game screen: frames from drawable ids, each shown for its own number of
 * milliseconds. A looping animation starts over after its last frame; one that does not loop stops
 * there and draws nothing more. Either way the listener is told when the last frame is passed.
 */
public final class FrameAnimation2 {
	private Drawable[] frames;// 帧
	private int[] frameDurations;// 每帧持续的毫秒数
	private int frameIndex;// 帧序号
	private long frameStartTime;// 当前帧开始的时间
	private float left, top, right, bottom;// 显示位置，未设置时用图片自身的边界
	private boolean loop;// 播放完一轮后是否从头再放
	private boolean playing;// 是否播放
	private boolean enabled;// 是否显示
	private AnimationListener2 listener;// 播放完一轮时的监听器

	public FrameAnimation2(int[] frameIds, int[] frameDurations, GameEngine engine, boolean loop) {
		this.frames = new Drawable[frameIds.length];
		for (int i = 0; i < frameIds.length; i++) {
			this.frames[i] = engine.getBitmapDrawable(frameIds[i]);
		}
		this.frameDurations = frameDurations;
		this.frameIndex = 0;
		this.frameStartTime = System.currentTimeMillis();
		this.loop = loop;
		this.playing = false;
		this.enabled = true;
	}

	/**
	 * 从第一帧开始播放
	 */
	public final void start() {
		this.frameIndex = 0;
		this.frameStartTime = System.currentTimeMillis();
		this.playing = true;
	}

	public final void stop() {
		this.playing = false;
	}

	/**
	 * Moves to the next frame once the current one has been shown for its duration.
	 */
	public final void update() {
		if (this.playing && this.frames != null
				&& System.currentTimeMillis() - this.frameStartTime > this.frameDurations[this.frameIndex]) {
			nextFrame();
		}
	}

	/**
	 * Steps one frame on. Past the last frame a looping animation goes back to the first, any other
	 * stops; the listener is told in both cases.
	 */
	public final void nextFrame() {
		if (!this.playing || this.frames == null)
			return;
		this.frameIndex++;
		this.frameStartTime = System.currentTimeMillis();
		if (this.frameIndex >= this.frames.length) {
			if (this.loop) {
				this.frameIndex = 0;
			} else {
				this.frameIndex = this.frames.length - 1;
				this.playing = false;
			}
			if (this.listener != null)
				this.listener.onFinish();
		}
	}

	/**
	 * Draws the current frame into the bounds last set, or at the frame's own bounds before any
	 * were set.
	 */
	public final void draw(Canvas canvas) {
		if (!this.playing || !this.enabled || this.frames == null)
			return;
		Drawable frame = this.frames[this.frameIndex];
		if (frame == null)
			return;
		if (this.right != 0 || this.bottom != 0)
			frame.setBounds((int) this.left, (int) this.top, (int) this.right, (int) this.bottom);
		frame.draw(canvas);
	}

	public final void setBounds(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** 一帧的宽 */
	public final int getWidth() {
		if (this.frames != null && this.frames[0] != null)
			return this.frames[0].getIntrinsicWidth();
		return 0;
	}

	/** 一帧的高 */
	public final int getHeight() {
		if (this.frames != null && this.frames[0] != null)
			return this.frames[0].getIntrinsicHeight();
		return 0;
	}

	public final void setLoop(boolean loop) {
		this.loop = loop;
	}

	public final void setListener(AnimationListener2 listener) {
		this.listener = listener;
	}

	/** A disabled animation keeps its place but is not drawn. */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 释放内存: draw, update and nextFrame do nothing afterwards.
	 */
	public final void recycle() {
		this.playing = false;
		this.frames = null;
		this.listener = null;
	}
}
