package com.velrirex.xinnian.egame.farmTD3;

/**
 * The play screen as the activity's listeners reach it: model is the GameEngine that the screen's
 * TNTView runs; offerShown is set while the revive offer is up, exchangeOpened once the shop was
 * opened from a running level.
 */
public final class GamePanel {
	public GameEngine model;
	public boolean offerShown;
	public boolean exchangeOpened;
}
