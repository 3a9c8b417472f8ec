package com.jallatro.xitong.util;

/**
 * The plant tables as the in-game StrengthenPlantDialog names them (not the game's
 * farmTD3.GameConfig). The values are HandbookData's; the last five fields follow the argument
 * order of Plant.createList.
 */
public final class GameConfig {
	public static final String[] plantNames = HandbookData.plantNames;
	public static final String[] plantDescriptions = HandbookData.plantIntroductions;
	public static final String[] skillDescriptions = HandbookData.plantSkillTexts;
	public static final float[] attackValues = HandbookData.plantAttackRatings;
	public static final float[] speedValues = HandbookData.plantSpeedRatings;
	public static final float[] rangeValues = HandbookData.plantRangeRatings;
	public static final int[] plantIcons = HandbookData.plantImageIds;
	public static final float[] displayImages = HandbookData.plantAttackSteps;
	public static final float[] unlockConditions = HandbookData.plantSpeedSteps;
	public static final float[] skillIcons = HandbookData.plantRangeSteps;
	public static final float[] plantLevels = HandbookData.plantSkillRatings;
	public static final String[] plantTypes = HandbookData.plantLevelKeys;

	private GameConfig() {
	}
}
