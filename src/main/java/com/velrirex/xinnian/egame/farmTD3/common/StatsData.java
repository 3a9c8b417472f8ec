/*
 * Plain holder for position, size, frame count and timing, level and offsets. The constructor
 * stores each argument as given; the two arrays are kept by reference, so later changes the caller
 * makes to them show up here.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

public final class StatsData {

	public double positionX; // 位置X坐标
	public double positionY; // 位置Y坐标
	public double width; // 宽度
	public double height; // 高度
	public int frameCount; // 帧计数
	public int frameInterval; // 帧间隔
	public int[] frameDelays; // 帧延迟时间数组
	public int level; // 等级
	public float[] offsets; // 偏移量数组

	public StatsData(double positionX, double positionY, double width,
			double height, int frameCount, int frameInterval,
			int[] frameDelays, int level, float[] offsets) {
		super();
		this.positionX = positionX;
		this.positionY = positionY;
		this.width = width;
		this.height = height;
		this.frameCount = frameCount;
		this.frameInterval = frameInterval;
		this.frameDelays = frameDelays;
		this.level = level;
		this.offsets = offsets;
	}

}
