package com.velrirex.xinnian.egame.farmTD3.common;

//动画播放完一轮时的监听器接口
public interface AnimationListener {
	/**
	 * 动画播放完一轮后触发的事件
	 */
	void onFinished();
}
