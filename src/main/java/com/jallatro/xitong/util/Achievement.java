package com.jallatro.xitong.util;

import android.content.Context;

import com.jallatro.xitong.fragments.AchievementPrefs;
import com.velrirex.xinnian.egame.farmTD3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the 44 achievements (ids 0 to 43, the index in TNTnew.achievementList). Status 0 is
 * running, 1 reached and waiting to be claimed, 2 claimed. Status and count are kept by
 * AchievementPrefs under "<id>" and "current<id>".
 */
public final class Achievement {

	/*
	 * One row per id: name, description, target count, reward in medals. The counts are the
	 * ones the game keeps: 6 to 12 are single thresholds (medals owned, gold in a round), 13 to
	 * 18 upgrades, 30 to 32 stages with five stars at difficulty 1 to 3 (24 stages each), 33 to
	 * 35 plants built, 36 to 38 plants unlocked (24 can be unlocked), 39 to 41 bosses defeated,
	 * 43 the other 43 achievements reached.
	 */
	private static final String[] NAMES = {
		"First Win", "Gardener", "Farmer", "Old Farmer", "Farm Master", "Farm Legend",
		"Medal Saver", "Medal Keeper", "Medal Hoarder", "Medal King",
		"Gold Digger", "Gold Pile", "Gold Mountain",
		"First Upgrade", "Calabash Trainer", "Corn Trainer", "Peanut Trainer", "Tomato Trainer",
		"Upgrade Expert",
		"Storm Caller", "Pumpkin Wall", "Second Wind",
		"Lucky Start", "Lucky Player", "Lucky Star",
		"Sweeper", "Street Sweeper", "Sweep Master",
		"Faithful Friend", "Known Name",
		"Easy Stars", "Normal Stars", "Hard Stars",
		"Builder", "Busy Builder", "Master Builder",
		"New Seed", "Seed Collector", "Full Garden",
		"Boss Hunter", "Boss Slayer", "Boss Nightmare",
		"On the Board", "All Done" };

	private static final String[] DESCRIPTIONS = {
		"Win a stage.", "Win 5 stages.", "Win 10 stages.", "Win 20 stages.", "Win 30 stages.",
		"Win 50 stages.",
		"Own 50 medals.", "Own 100 medals.", "Own 200 medals.", "Own 500 medals.",
		"Have 3000 gold in one round.", "Have 5000 gold in one round.", "Have 10000 gold in one round.",
		"Upgrade a plant.", "Upgrade calabash plants 10 times.", "Upgrade corn plants 10 times.",
		"Upgrade peanut plants 10 times.", "Upgrade tomato plants 10 times.", "Upgrade plants 50 times.",
		"Use Lightning Storm 10 times.", "Use Pumpkin Guard 10 times.", "Use Life Recovery 5 times.",
		"Play a luck round.", "Play 10 luck rounds.", "Play 50 luck rounds.",
		"Play a sweep round.", "Play 10 sweep rounds.", "Play 50 sweep rounds.",
		"Sign in on 7 days.", "Set your nickname.",
		"Get 5 stars on every stage at easy.", "Get 5 stars on every stage at normal.",
		"Get 5 stars on every stage at hard.",
		"Build 50 plants.", "Build 200 plants.", "Build 1000 plants.",
		"Unlock a plant.", "Unlock 10 plants.", "Unlock all 24 plants.",
		"Defeat a boss.", "Defeat 10 bosses.", "Defeat 50 bosses.",
		"Upload a score.", "Reach all other achievements." };

	private static final int[] TARGETS = {
		1, 5, 10, 20, 30, 50,
		1, 1, 1, 1,
		1, 1, 1,
		1, 10, 10, 10, 10, 50,
		10, 10, 5,
		1, 10, 50,
		1, 10, 50,
		7, 1,
		24, 24, 24,
		50, 200, 1000,
		1, 10, 24,
		1, 10, 50,
		1, 43 };

	private static final int[] REWARDS = {
		5, 10, 20, 30, 50, 80,
		5, 10, 20, 50,
		10, 20, 30,
		5, 20, 20, 20, 20, 50,
		10, 10, 10,
		5, 20, 50,
		5, 20, 50,
		20, 5,
		50, 80, 100,
		10, 30, 80,
		5, 20, 50,
		10, 30, 80,
		10, 200 };

	private static final int[] ICONS = {
		R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3,
		R.drawable.chengjiu_xunzhang4, R.drawable.chengjiu_xunzhang5 };

	private final int id;
	private final int target;
	private final int reward;
	private int current;
	private int status;

	private Achievement(int id, int current, int status) {
		this.id = id;
		this.target = TARGETS[id];
		this.reward = REWARDS[id];
		this.current = current;
		this.status = status;
	}

	/**
	 * The 44 achievements with their stored status and count. A stored count at or above the
	 * target makes a running achievement reached.
	 */
	public static List<Achievement> createList(Context context) {
		AchievementPrefs prefs = AchievementPrefs.getInstance(context);
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (int id = 0; id < NAMES.length; id++) {
			Achievement achievement = new Achievement(id, Math.min(prefs.getCurrent(id), TARGETS[id]),
					prefs.getStored(id));
			if (achievement.status == 0 && achievement.current >= achievement.target) {
				achievement.status = 1;
			}
			achievements.add(achievement);
		}
		return achievements;
	}

	/**
	 * Counts toward a running achievement and stores the count; reaching the target makes it
	 * reached (status 1, stored). Reached and claimed achievements do not change.
	 */
	public final void addCount(int count, AchievementPrefs prefs) {
		if (status != 0) {
			return;
		}
		current = Math.min(current + count, target);
		prefs.setCurrent(current, id);
		if (current >= target) {
			status = 1;
			prefs.putStored(id, 1);
		}
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return NAMES[id];
	}

	public final String getDescription() {
		return DESCRIPTIONS[id];
	}

	/** The medals the claim adds, as a number string. */
	public final String getReward() {
		return String.valueOf(reward);
	}

	/** Medal 1 to 5 by reward: up to 5, 10, 20, 50 medals, then more. */
	public final int getIconId() {
		if (reward <= 5) {
			return ICONS[0];
		} else if (reward <= 10) {
			return ICONS[1];
		} else if (reward <= 20) {
			return ICONS[2];
		} else if (reward <= 50) {
			return ICONS[3];
		}
		return ICONS[4];
	}

	public final String getCurrentCount() {
		return String.valueOf(current);
	}

	/** Sets the count shown; reaching the target makes a running achievement reached. */
	public final void setCurrentCount(String count) {
		current = Integer.parseInt(count);
		if (status == 0 && current >= target) {
			status = 1;
		}
	}

	public final String getTargetCount() {
		return String.valueOf(target);
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}
}
