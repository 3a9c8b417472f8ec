package com.velrirex.xinnian.egame.farmTD3;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One save slot of SharedPrefsObjectStore (0 challenge, 1 luck, 2 sweep, or a luck stage): the
 * state of the round that was scored last and the slot's rank list of GameRecords. A cloud rank
 * list travels in the same form, with only the list set.
 */
public final class SaveRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean newGame;
	private String speed;
	private String gameTime;
	private String difficulty;
	private String map;
	private String health;
	private String escapes;
	private String gold;
	private String experience;
	private String deadCount;
	private String stageFlag;
	private String towerCount;
	private String stageState;
	private ArrayList items;

	public SaveRecord() {
		this.items = new ArrayList();
	}

	/**
	 * Argument order as GameEngine.submitScore passes it: new game, speed, game time, difficulty,
	 * map, health, escapes, gold, experience, dead count, stage flag, tower count, stage state,
	 * rank list.
	 */
	public SaveRecord(boolean newGame, String speed, String gameTime, String difficulty, String map,
			String health, String escapes, String gold, String experience, String deadCount, String stageFlag,
			String towerCount, String stageState, ArrayList items) {
		this.newGame = newGame;
		this.speed = speed;
		this.gameTime = gameTime;
		this.difficulty = difficulty;
		this.map = map;
		this.health = health;
		this.escapes = escapes;
		this.gold = gold;
		this.experience = experience;
		this.deadCount = deadCount;
		this.stageFlag = stageFlag;
		this.towerCount = towerCount;
		this.stageState = stageState;
		this.items = items;
	}

	/** The rank list (GameRecords). */
	public final ArrayList getItems() {
		return this.items;
	}

	public final void setRecords(ArrayList records) {
		this.items = records;
	}
}
