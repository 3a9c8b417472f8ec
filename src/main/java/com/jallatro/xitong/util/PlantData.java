package com.jallatro.xitong.util;

/**
 * The plant tables as PlantUpgradeFragment names them. The values are HandbookData's; the fields
 * are named after the upgrade screen's locals, in the argument order of Plant.createList.
 */
public final class PlantData {
	public static final String[] names = HandbookData.plantNames;
	public static final String[] descriptions = HandbookData.plantIntroductions;
	public static final String[] titles = HandbookData.plantSkillTexts;
	public static final float[] powers1 = HandbookData.plantAttackRatings;
	public static final float[] powers3 = HandbookData.plantSpeedRatings;
	public static final float[] powers2 = HandbookData.plantRangeRatings;
	public static final int[] plantImageIds = HandbookData.plantImageIds;
	public static final String[] plantNotes = HandbookData.plantIntroductions;
	public static final float[] skillValues = HandbookData.plantAttackSteps;
	public static final float[] skillNames = HandbookData.plantSpeedSteps;
	public static final float[] skillDescriptions = HandbookData.plantRangeSteps;
	public static final float[] speedStrings = HandbookData.plantSkillRatings;
	public static final String[] attackStrings = HandbookData.plantLevelKeys;

	private PlantData() {
	}
}
