package com.jallatro.xitong.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the shop and the handbook.
 */
public final class Property {
	private final String name;
	private final String description;
	private final int abilityRating;
	private final int imageId;

	private Property(String name, String description, int abilityRating, int imageId) {
		this.name = name;
		this.description = description;
		this.abilityRating = abilityRating;
		this.imageId = imageId;
	}

	/** One item per name, in the order of the arrays. */
	public static List<Property> createList(String[] names, String[] descriptions, int[] abilityRatings,
			int[] imageIds) {
		List<Property> properties = new ArrayList<Property>();
		for (int i = 0; i < names.length; i++) {
			properties.add(new Property(names[i], descriptions[i], abilityRatings[i], imageIds[i]));
		}
		return properties;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	/** Whole stars, 1 to 5. */
	public final int getAbilityRating() {
		return abilityRating;
	}

	public final int getImageId() {
		return imageId;
	}

	/** The ability rating as a number string. */
	public final String getUsingTimes() {
		return String.valueOf(abilityRating);
	}
}
