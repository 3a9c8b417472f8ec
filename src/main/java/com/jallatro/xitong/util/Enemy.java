/*
 * Turns six parallel handbook arrays into Enemy objects, one per index, and hands the stored
 * values back unchanged through the getters. Every field is final, so an Enemy never changes once
 * createList builds it.
 */
package com.jallatro.xitong.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One enemy kind of the handbook. Ratings are whole stars.
 */
public final class Enemy {
	private final String name;
	private final String description;
	private final int imageId;
	private final int moveRating;
	private final int healthRating;
	private final int specialRating;

	/**
	 * Private, so createList is the only way to make an Enemy.
	 */
	private Enemy(String name, String description, int imageId, int moveRating, int healthRating,
			int specialRating) {
		this.name = name;
		this.description = description;
		this.imageId = imageId;
		this.moveRating = moveRating;
		this.healthRating = healthRating;
		this.specialRating = specialRating;
	}

	/** One enemy per name, in the order of the arrays. */
	public static List<Enemy> createList(String[] names, String[] descriptions, int[] imageIds, int[] moveRatings,
			int[] healthRatings, int[] specialRatings) {
		List<Enemy> enemies = new ArrayList<Enemy>();
		// The loop runs over names.length. Each other array needs at least that many entries, or
		// an ArrayIndexOutOfBoundsException is thrown, and extra entries are ignored. An empty
		// names array gives an empty list.
		for (int i = 0; i < names.length; i++) {
			enemies.add(new Enemy(names[i], descriptions[i], imageIds[i], moveRatings[i], healthRatings[i],
					specialRatings[i]));
		}
		return enemies;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final int getImageId() {
		return imageId;
	}

	public final int getMoveRating() {
		return moveRating;
	}

	public final int getHealthRating() {
		return healthRating;
	}

	public final int getSpecialRating() {
		return specialRating;
	}
}
