/*
 * Gives HandbookData's tables the field names that HandbookDialog reads. Each field holds a
 * reference to the same array, not a copy, so writing to an element here also changes HandbookData
 * and every other class that points at that array.
 */
package com.jallatro.xitong.util;

/**
 * The plant, item and enemy tables as the in-game HandbookDialog names them. The values are
 * HandbookData's.
 */
public final class GameUtilConfig {
	public static final String[] plantNames = HandbookData.plantNames;
	public static final String[] plantDescriptions = HandbookData.plantIntroductions;
	public static final String[] plantSkillNames = HandbookData.plantSkillTexts;
	public static final float[] plantAttacks = HandbookData.plantAttackRatings;
	public static final float[] plantAttackSpeeds = HandbookData.plantSpeedRatings;
	public static final float[] plantRanges = HandbookData.plantRangeRatings;
	public static final int[] plantImages = HandbookData.plantImageIds;
	/**
	 * Points at plantIntroductions, the same array as plantDescriptions, so tips and descriptions
	 * show identical text.
	 */
	public static final String[] plantTips = HandbookData.plantIntroductions;
	public static final String[] plantLevelKeys = HandbookData.plantLevelKeys;
	/**
	 * Stars added per upgrade level: level 5 adds five steps, for example 1.0 + 5 × 0.5 = 3.5.
	 */
	public static final float[] plantAttackGrowth = HandbookData.plantAttackSteps;
	public static final float[] plantSpeedGrowth = HandbookData.plantSpeedSteps;
	public static final float[] plantRangeGrowth = HandbookData.plantRangeSteps;
	public static final float[] plantSkillLevels = HandbookData.plantSkillRatings;

	/**
	 * Item index order is 0 shovel, 1 pumpkin, 2 lightning, 3 pepper, 4 life recovery.
	 */
	public static final String[] propertyNames = HandbookData.propertyNames;
	public static final String[] propertyDescriptions = HandbookData.propertyIntroductions;
	public static final int[] propertyLevels = HandbookData.propertyAbilityRatings;
	public static final int[] propertyImages = HandbookData.propertyImageIds;

	public static final String[] enemyNames = HandbookData.enemyNames;
	public static final String[] enemyDescriptions = HandbookData.enemyIntroductions;
	/**
	 * Whole-star ratings, indexed by enemy type minus one.
	 */
	public static final int[] enemySpeeds = HandbookData.enemyMoveRatings;
	public static final int[] enemyHealth = HandbookData.enemyHealthRatings;
	public static final int[] enemySkills = HandbookData.enemySpecialRatings;
	public static final int[] enemyImages = HandbookData.enemyImageIds;

	private GameUtilConfig() {
	}
}
