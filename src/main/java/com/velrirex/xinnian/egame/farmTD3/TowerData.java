package com.velrirex.xinnian.egame.farmTD3;

/**
 * Bullet2's own tower figures. Effect durations, tick intervals and tick damage are
 * GameConfig.towerRangeTable, towerCostTable and towerUpgradeTable, as for Enemy2's effects.
 */
final class TowerData {
	/**
	 * Splash radius in cells, [mode][power - 1][stage] like the GameConfig tower tables: one cell
	 * at power 1, 1.25 at power 2 and 1.5 at power 3 for every mode and form.
	 */
	static final float[][][] splashRange = new float[4][3][3];

	static {
		for (int mode = 0; mode < 4; mode++)
			for (int power = 0; power < 3; power++)
				for (int stage = 0; stage < 3; stage++)
					splashRange[mode][power][stage] = 1.0F + 0.25F * power;
	}

	/** A beam's life is this many 200 ms units. */
	static final int lifeFactor = 5;
}
