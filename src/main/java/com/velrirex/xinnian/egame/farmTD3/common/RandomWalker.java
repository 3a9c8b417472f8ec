package com.velrirex.xinnian.egame.farmTD3.common;

import java.util.Random;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

public final class RandomWalker {
	private double x, y;
	private Random random;
	private boolean reached;

	public RandomWalker(double x, double y, Random random) {
		this.x = x;
		this.y = y;
		this.random = random;
		this.reached = false;
	}

	/**
	 * Each step moves y down 5 to under 10 times heightScale and x by -2 to under 2 times scaleY.
	 * The reached check runs after the move, so the crossing step sets it, and it never resets.
	 */
	public final void step() {
		if(!reached) {
			y = y + (5f + 5f * random.nextFloat()) * GameConfig.heightScale;
			x = x + (4f * random.nextFloat() - 2f) * GameConfig.scaleY;
		}
		if(y > GameConfig.screenHeight)
			reached = true;
	}

	public final boolean isReached() {
		return reached;
	}

	public final double getX() {
		return x;
	}

	public final double getY() {
		return y;
	}
}
