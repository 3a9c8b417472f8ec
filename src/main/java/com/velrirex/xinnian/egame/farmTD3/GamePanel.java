package com.velrirex.xinnian.egame.farmTD3;

/**
 * The play screen as the activity's listeners reach it: model is the GameEngine that the screen's
 * TNTView runs.
 */
public final class GamePanel {
	public GameEngine model;
}
