package com.jallatro.xitong.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the 28 plants of the upgrade screens and the handbook: page type (0 calabash, 1 corn,
 * 2 peanut, 3 tomato) and slot 1 to 7. Star ratings grow by a fixed step per upgrade level
 * (0 to 5). Unlock state and upgrade level come from the game's preferences.
 */
public final class Plant {
	private final int type;
	private final String name;
	private final String description;
	private final String skillText;
	private final float attack;
	private final float speed;
	private final float range;
	private final float attackStep;
	private final float speedStep;
	private final float rangeStep;
	private final float skill;
	private final int imageId;
	private final int unlockCost;
	private final int[] upgradeCosts;
	private int level;
	private int unlockState;

	private Plant(int index, String name, String description, String skillText, float attack, float speed,
			float range, int imageId, int unlockCost, int[] upgradeCosts, float attackStep, float speedStep,
			float rangeStep, float skill) {
		this.type = index / 7;
		this.name = name;
		this.description = description;
		this.skillText = skillText;
		this.attack = attack;
		this.speed = speed;
		this.range = range;
		this.imageId = imageId;
		this.unlockCost = unlockCost;
		this.upgradeCosts = upgradeCosts;
		this.attackStep = attackStep;
		this.speedStep = speedStep;
		this.rangeStep = rangeStep;
		this.skill = skill;
	}

	/**
	 * Builds one plant per name. upgradeCosts is indexed [page][row][level], row 0 for slot 1,
	 * 1 for slots 2 to 4 and 2 for slots 5 to 7. The level is read from levelKeys, the unlock
	 * state from "jiesuotype{page}number{slot}"; slot 1 of a page is always unlocked.
	 */
	public static List<Plant> createList(String[] names, String[] descriptions, String[] skillTexts,
			float[] attacks, float[] speeds, float[] ranges, int[] imageIds, int[] levelUnlockCosts,
			int[][][] upgradeCosts, SharedPreferences prefs, float[] attackSteps, float[] speedSteps,
			float[] rangeSteps, float[] skillRatings, String[] levelKeys) {
		List<Plant> plants = new ArrayList<Plant>();
		for (int i = 0; i < names.length; i++) {
			int slot = i % 7 + 1;
			int row = slot == 1 ? 0 : (slot <= 4 ? 1 : 2);
			Plant plant = new Plant(i, names[i], descriptions[i], skillTexts[i], attacks[i], speeds[i], ranges[i],
					imageIds[i], levelUnlockCosts[i], upgradeCosts[i / 7][row], attackSteps[i], speedSteps[i],
					rangeSteps[i], skillRatings[i]);
			plant.level = prefs.getInt(levelKeys[i], 0);
			if (slot == 1 || prefs.getBoolean("jiesuotype" + plant.type + "number" + slot, false)) {
				plant.unlockState = 1;
			}
			plants.add(plant);
		}
		return plants;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final String getSkillText() {
		return skillText;
	}

	/** The skill rating in stars; it does not change with the level. */
	public final float getSkill() {
		return skill;
	}

	public final float getAttack(int level) {
		return attack + attackStep * level;
	}

	public final float getSpeed(int level) {
		return speed + speedStep * level;
	}

	public final float getRange(int level) {
		return range + rangeStep * level;
	}

	public final int getImageId() {
		return imageId;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/** 1 when unlocked, 0 when not. */
	public final int getUnlockState() {
		return unlockState;
	}

	/** Marks the plant unlocked; the caller stores the flag in the preferences. */
	public final void unlock() {
		unlockState = 1;
	}

	public final int getUnlockCost() {
		return unlockCost;
	}

	/**
	 * The medals that take the plant from this upgrade level to the next. A level past the cost
	 * row (the cap) costs 0.
	 */
	public final int getUpgradeCost(int level) {
		if (level >= upgradeCosts.length) {
			return 0;
		}
		return upgradeCosts[level];
	}
}
