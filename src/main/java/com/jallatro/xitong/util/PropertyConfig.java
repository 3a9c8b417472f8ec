package com.jallatro.xitong.util;

/**
 * The shop's five items, in the argument order of Property.createList: names, descriptions,
 * ability ratings, pictures. The values are HandbookData's.
 */
public final class PropertyConfig {
	public static final String[] propertyIdOne = HandbookData.propertyNames;
	public static final String[] propertyIdTwo = HandbookData.propertyIntroductions;
	public static final int[] propertyIdThree = HandbookData.propertyAbilityRatings;
	public static final int[] propertyIdFour = HandbookData.propertyImageIds;

	private PropertyConfig() {
	}
}
