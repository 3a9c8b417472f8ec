package com.jallatro.xitong.util;

/**
 * Turret's upgrade bonuses: row page * 7 + slot - 1 (as HandbookData), column upgrade level - 1.
 * Each entry is the stars the plant has gained at that level, from HandbookData's attack and
 * speed steps, so the bonus in play follows the stars the upgrade screens show.
 */
public final class UpgradeTable {
	public static final float[][] damageBonus = new float[28][5];
	public static final float[][] rateBonus = new float[28][5];

	static {
		for (int i = 0; i < 28; i++) {
			for (int level = 1; level <= 5; level++) {
				damageBonus[i][level - 1] = HandbookData.plantAttackSteps[i] * level;
				rateBonus[i][level - 1] = HandbookData.plantSpeedSteps[i] * level;
			}
		}
	}

	private UpgradeTable() {
	}
}
