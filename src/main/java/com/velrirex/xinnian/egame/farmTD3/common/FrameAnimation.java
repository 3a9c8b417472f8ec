/*
 * Plays a sequence of drawables frame by frame, each shown for its own number of milliseconds from
 * a parallel duration array. Frames are either loaded through GameEngine by resource id or passed
 * in directly. The game loop calls update to advance the frame index by elapsed time and draw4 to
 * paint the current frame inside the bounds set by setBounds2. play or restart begin playback.
 * When the index runs past the last frame, update notifies the AnimationListener and goes back to
 * frame 0. After release the arrays are null, so update and draw4 can no longer be used.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velrirex.xinnian.egame.farmTD3.GameEngine;

/**
 * 帧动画类
 * @ClassName: FrameAnimation
 */
public final class FrameAnimation {
	private Drawable[] frames;// 帧
	private int frameIndex;// 帧序号
	private long frameStartTime;// 开始时间
	private int[] frameDurations;// 每帧持续的毫秒数
	private long elapsed;// 过去的毫秒数
	private double left, top, right, bottom;// 当前图像的左边，上边，右边和下边
	private boolean loop;// 播放完一轮后是否停止
	private boolean active;// 是否激活
	private boolean playing;// 是否播放
	private AnimationListener listener;// 动画播放完一轮时的监听器

	/**
	 * 帧动画构造函数
	 * 
	 * @param frameIds
	 *            帧资源编号
	 * @param frameDurations
	 *            帧间隔
	 */
	public FrameAnimation(int[] frameIds, int[] frameDurations,
			boolean isRepeat, GameEngine context) {
		super();
		BitmapDrawable[] bitmaps = new BitmapDrawable[frameIds.length];// 索引帧
		// Each id is loaded through the engine and cast to BitmapDrawable, so the engine must
		// return bitmap drawables for these ids.
		for (int i = 0; i < frameIds.length; i++) {
			// 从程序的资源数据中加载位图
			BitmapDrawable bm = (BitmapDrawable) context.getBitmapDrawable(frameIds[i]);
			bitmaps[i] = bm;
		}
		this.frames = new Drawable[frameIds.length];

		this.frames = bitmaps;

		this.frameIndex = 0;
		this.frameStartTime = System.currentTimeMillis();
		this.frameDurations = frameDurations;
		this.elapsed = 0;
		this.playing = false;

		this.left = 0;
		this.top = 0;

		this.loop = isRepeat;
	}

	/**
	 * The frames shown are the given bitmaps, and frameIds is read only for its length.
	 * frameStartTime starts at 0, so the first update after play advances at once unless restart
	 * resets the clock.
	 */
	public FrameAnimation(int[] frameIds, int[] frameDurations,
			Drawable[] bitmaps, boolean isRepeat) // 图片序列效果的构造函数
	{
		this.frames = new Drawable[frameIds.length];

		this.frames = bitmaps;

		this.frameIndex = 0;
		this.frameStartTime = 0;
		this.frameDurations = frameDurations;
		this.elapsed = 0;
		this.playing = false;

		this.left = 0;
		this.top = 0;

		this.loop = isRepeat;
	}

	/**
	 * Loops by default and starts the frame clock at construction.
	 */
	public FrameAnimation(Drawable[] bitmaps, int[] frameDurations) {
		this.frames = bitmaps;
		this.frameIndex = 0;
		this.frameStartTime = System.currentTimeMillis();// 当前时间
		this.frameDurations = frameDurations;// 每帧持续的毫秒数
		this.elapsed = 0;
		this.playing = false;
		this.left = 0;
		this.top = 0;
		this.loop = true;

	}

	/**
	 * 重置并开始播放
	 */
	public final void restart() {
		// Unlike play, this also rewinds to frame 0 and restarts the frame clock, so the first
		// frame gets its full duration.
		this.frameIndex = 0;
		this.frameStartTime = System.currentTimeMillis();
		this.elapsed = 0;
		this.playing = true;
		this.active = true;
	}

	public final Drawable[] getFrames() {
		return this.frames;
	}

	public final int[] getFrameDurations() {
		return this.frameDurations;
	}

	/**
	 * Reads the size of the first frame only. It returns 0 when frames or its first slot is null,
	 * and it expects at least one frame.
	 */
	public final int getHeight() {// 能够获取到动画中，一帧的高
		int height = 0;
		if (this.frames != null && this.frames[0] != null) {
			height = this.frames[0].getIntrinsicHeight();
		}
		return height;
	}

	public final int getWidth() {// 能够获取到动画中，一帧的宽
		int width = 0;
		if (this.frames != null && this.frames[0] != null) {
			width = this.frames[0].getIntrinsicWidth();
		}
		return width;
	}

	/**
	 * 释放内存
	 */
	public final void release() {
		// Clearing the slots and fields lets the drawables be collected; afterwards getWidth and
		// getHeight return 0.
		int i;
		if (this.frames != null) {
			for (i = 0; i < this.frames.length; i++) {
				this.frames[i] = null;
			}
			this.frames = null;
		}
		this.frameDurations = null;
	}

	/**
	 * 回到第一帧
	 */
	public final void rewind() {
		this.frameIndex = 0;
	}

	/**
	 * 开始播放
	 */
	public final void play() {
		this.playing = true;
		this.active = true;
	}

	/**
	 * 停止播放
	 */
	public final void stop() {
		this.active = false;
	}

	/**
	 * 画图
	 * 
	 * @param canvas
	 *            画布
	 */
	public final void draw4(Canvas canvas) {
		final int index = this.frameIndex;
		// Nothing is drawn until play or restart sets playing; the index check keeps a
		// past-the-end index from being drawn.
		if (this.playing && index < this.frames.length) {
			// Bounds are applied only when right and bottom are both nonzero; otherwise the
			// drawable keeps whatever bounds it already had.
			if ((this.bottom != 0) && (this.right != 0)) {
				this.frames[index].setBounds((int) left, (int) top,
						(int) right, (int) bottom);
			}
			this.frames[index].draw(canvas);
		}
	}

	/**
	 * 设置动画监听
	 * 
	 * @param listener
	 *            动画监听器
	 */
	public final void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * 动画每一帧的显示位置
	 * 
	 * @param left
	 *            左上角X坐标
	 * @param top
	 *            左上角Y坐标
	 * @param right
	 *            右下角X坐标
	 * @param bottom
	 *            右下角Y坐标
	 */
	public final void setBounds2(double left, double top, double right,
			double bottom) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
	}

	public final void setLoop(boolean loop) {
		this.loop = loop;
	}

	public final void update() {// 按帧时长推进动画
		if (this.playing) {
			// Advances at most one frame per call, and only once the current frame has lasted
			// strictly longer than its duration; e.g. with a duration of 100, a call 150 ms after
			// the frame began moves to the next frame. frameDurations must be at least as long as
			// frames.
			if (System.currentTimeMillis() - frameStartTime > this.frameDurations[this.frameIndex]) {
				frameIndex++;
				this.frameStartTime = System.currentTimeMillis();
			}

			// Past the last frame, the listener hears that a round finished and playback returns
			// to frame 0.
			if (this.frameIndex >= this.frames.length) {
				if (this.loop) {
					this.playing = false;
				}
				if (this.listener != null) {
					this.listener.onFinished();
				}
				this.frameIndex = 0;
			}
		}
	}
}
