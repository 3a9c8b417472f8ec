/*
 * Holds the game's settings and balance tables as mutable public statics, which any class reads
 * and writes directly, plus initScreen, which fills the screen fields from the display. Most
 * tables are nested arrays with fixed shapes, many of them 4x3x3. Nothing here checks indexes, so
 * an index out of range throws ArrayIndexOutOfBoundsException. Static fields initialize in textual
 * order when the class is first used. That is why seasonSlots, priceFactor and multiplierBase sit
 * above the tables built from them. Those tables keep their computed values even if the helpers
 * change later.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public final class GameConfig
{
    /**
     * scaleX, scaleY, cellWidth, offsetX, offsetY, speedScale and spawnScale read 0.0F until
     * initScreen runs, so anything that divides by them needs that call first. rewardScale and
     * timeScale start at 0.0F and initScreen leaves them untouched.
     */
    public static float scaleX = 0.0F;
    public static float scaleY = 0.0F;
    public static float cellWidth = 0.0F;
    public static float cellHeight = 0.0F;
    /**
     * initScreen puts the larger of the width and height ratios in offsetX and the smaller in
     * offsetY.
     */
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static float speedScale = 0.0F;
    public static float spawnScale = 0.0F;
    public static float rewardScale = 0.0F;
    public static float timeScale = 0.0F;
    /**
     * Screen size in pixels and the height ratio against the 480-pixel design height (scaleY is
     * the width ratio against 800 and scaleX the density in dpi). initScreen sets them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float heightScale = 0.0F;
    /**
     * Where a sweep-mode route ends: the bottom centre of the screen. initScreen sets it.
     */
    public static float exitX = 0.0F;
    public static float exitY = 0.0F;
    public static int rowCount = 13;
    public static int columnCount = 7;
    /**
     * LevelClickListener builds its score bonus from towerLimit, maxGold and goldDivisor as
     * towerLimit * maxGold + gold / goldDivisor, so goldDivisor must stay non-zero. With the
     * defaults and 250 gold the bonus is 1000 + 25 = 1025.
     */
    public static int towerLimit = 10;
    public static int maxGold = 100;
    public static int goldDivisor = 10;
    public static int baseHealth = 3800;
    public static int startGold = 300;
    public static int waveInterval = 90;
    public static int currentLevel = 0;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean vibrationEnabled = true;
    /**
     * A raw ArrayList, so it accepts any element type and readers must cast. One instance is
     * shared for the whole process.
     */
    public static ArrayList pendingList = new ArrayList();
    public static int selectedIndex = 0;
    public static boolean tutorialDone = true;
    /**
     * 1,000,000,000 ms is about 11.6 days.
     */
    public static long timeLimitMillis = 1000000000L;
    public static int difficulty = 1;
    public static int stageCount = 1;
    public static int bossStage = 1;
    public static int lives = 2;
    public static float dropRate = 1.5F;
    public static int startHearts = 5;
    public static int maxHearts = 5;
    public static int heartRegen = 10;
    public static int bonusLevel = 1;
    public static int baseDamage = 80;
    public static int critDamage = 70;
    public static int comboLimit = 3;
    public static float comboMultiplier = 1.5F;
    public static int firstColor = -15764810;
    public static int secondaryColor = -15764810;
    public static int dangerColor = -65536;
    public static int warningColor = -6095104;
    public static int backgroundColor = -3552;
    public static float slowFactor = 0.7F;
    public static float fastFactor = 0.5F;
    public static int textColor = -4837831;
    public static int borderColor = -12149994;
    public static int scoreTarget = 5000;
    public static int scoreBonus = 80;
    public static long timeBonus = 50L;
    /**
     * waveSizes and waveDelays both have seven entries, so an index in 0 to 6 is valid for either.
     * The last slot holds 1 and 60, while the earlier slots differ from it.
     */
    public static int[] waveSizes = { 10, 10, 2, 5, 5, 5, 1 };
    public static int[] waveDelays = { 20, 20, 20, 20, 20, 20, 60 };
    public static int maxWaveTime = 120;
    public static int maxTotalTime = 125;
    /**
     * Wait before the first spawn of the next wave, and the length of a BoostTimer boost, both in
     * nanoseconds (5 s and 10 s).
     */
    public static long waveDelayNanos = 5000000000L;
    public static long boostDuration = 10000000000L;
    /**
     * Bonuses BoostTimer raises by 2 while a boost lasts and then restores.
     */
    public static int towerStat1 = 0;
    public static int towerStat2 = 0;
    public static int towerStat3 = 0;
    public static int towerStat4 = 0;
    public static int towerStat5 = 0;
    public static int towerStat6 = 0;
    /**
     * Shop items by index: 2 life recovery, 3 pumpkin, 4 lightning, 5 pepper, 6 golden shovel.
     * itemCounts is how many one purchase gives, medalPrices what it costs in medals; the shop
     * shows and charges each item at its own index.
     */
    public static int[] itemCounts = {
        0,        0,        5,        3,        3,        3, 
    };
    /**
     * medalPrices has seven entries (indexes 0 to 6) while itemCounts has six (0 to 5). Entries 0
     * and 1 of itemCounts are 0.
     */
    public static int[] medalPrices = {
        0,        20,       20,       10,       20,       10,       50, 
    };
    /**
     * Twenty-eight entries made of four identical runs of seven. For example, indexes 0, 7, 14 and
     * 21 are all 0, and 6, 13, 20 and 27 are all 25.
     */
    public static int[] levelUnlockCosts = {
        0,        5,        10,       15,       15,       20,       25,
        0,        5,        10,       15,       15,       20,       25,
        0,        5,        10,       15,       15,       20,       25,
        0,        5,        10,       15,       15,       20,       25,
    };
    /**
     * Shape is [4][3][n]. Rows under first index 0 have five entries, and rows under 1 to 3 have
     * six. Index 5 therefore exists only for first index 1 to 3: [3][2][5] is 480, while [0][2]
     * ends at index 4 with 63. Values grow along every row and down the middle index.
     */
    public static int[][][] towerDamageTable = {
        {
            {
                1,        2,        4,        6,        8, 
            }, 
            {
                4,        6,        10,       16,       24, 
            }, 
            {
                7,        13,       23,       39,       63, 
            }, 
        }, 
        {
            {
                2,        6,        10,       14,       18, 
                50, 
            }, 
            {
                5,        11,       21,       35,       53, 
                125, 
            }, 
            {
                8,        19,       40,       75,       128, 
                270, 
            }, 
        }, 
        {
            {
                3,        9,        15,       21,       27, 
                75, 
            }, 
            {
                6,        15,       30,       51,       78, 
                180, 
            }, 
            {
                9,        24,       54,       105,      183, 
                375, 
            }, 
        }, 
        {
            {
                4,        12,       20,       28,       36, 
                100, 
            }, 
            {
                7,        19,       39,       67,       103, 
                235, 
            }, 
            {
                10,       29,       68,       135,      238, 
                480, 
            }, 
        }, 
    };
    /**
     * Shape is 4x3x3. Every [i][0] row is all zeros, and so is every [i][j][0]. Non-zero values
     * sit only in the last two columns, e.g. [0][2][2] is 4000 and [1][1][1] is 1000.
     */
    public static int[][][] towerRangeTable = {
        {
            {
                0,        0,        0, 
            }, 
            {
                0,        0,        3000, 
            }, 
            {
                0,        0,        4000, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                0,        1000,     1000, 
            }, 
            {
                0,        1600,     2000, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                0,        1500,     3000, 
            }, 
            {
                0,        1600,     4000, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                0,        1500,     2000, 
            }, 
            {
                0,        1500,     2000, 
            }, 
        }, 
    };
    /**
     * Shape is 4x3x3. First indexes 0 and 1 hold only 0.0F, so only [2] and [3] give non-zero
     * values, e.g. [3][2][1] is 4.0F and [2][1][1] is 0.25F.
     */
    public static float[][][] towerSpeedTable = {
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     0.0F,     0.0F, 
            }, 
        }, 
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     0.0F,     0.0F, 
            }, 
        }, 
        {
            {
                1.0F,     1.0F,     1.0F, 
            }, 
            {
                1.0F,     0.25F,    0.75F, 
            }, 
            {
                1.25F,    0.35F,    1.0F, 
            }, 
        }, 
        {
            {
                1.0F,     1.0F,     1.0F, 
            }, 
            {
                0.0F,     2.0F,     2.0F, 
            }, 
            {
                0.0F,     4.0F,     4.0F, 
            }, 
        }, 
    };
    /**
     * Only 0 and 250 occur. Every [i][0] row is 0, [0][1] and [0][2] are 250 only at index 2, and
     * all other rows are 250 throughout.
     */
    public static int[][][] towerCostTable = {
        {
            {
                0,        0,        0, 
            }, 
            {
                0,        0,        250, 
            }, 
            {
                0,        0,        250, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                250,      250,      250, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                250,      250,      250, 
            }, 
        }, 
        {
            {
                0,        0,        0, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                250,      250,      250, 
            }, 
        }, 
    };
    /**
     * Shape is 4x3x3. Column 0 and every [i][0] row are 0.0F. For example, [1][2][1] is 5.0F and
     * [3][2][1] is 3.13F.
     */
    public static float[][][] towerUpgradeTable = {
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     0.0F,     1.25F, 
            }, 
            {
                0.0F,     0.0F,     1.88F, 
            }, 
        }, 
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     2.0F,     2.0F, 
            }, 
            {
                0.0F,     5.0F,     5.0F, 
            }, 
        }, 
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     7.5F,     7.5F, 
            }, 
            {
                0.0F,     7.5F,     7.5F, 
            }, 
        }, 
        {
            {
                0.0F,     0.0F,     0.0F, 
            }, 
            {
                0.0F,     2.5F,     2.5F, 
            }, 
            {
                0.0F,     3.13F,    3.13F, 
            }, 
        }, 
    };
    /**
     * towerSellTable, towerHealthTable and towerAttackTable below repeat these values entry for
     * entry. Each is its own array, so editing one leaves the others unchanged. Within a row all
     * three entries match, and values rise with both outer indexes, from [0][0] at 60 to [3][2] at
     * 600.
     */
    public static int[][][] towerPriceTable = {
        {
            {
                60,       60,       60, 
            }, 
            {
                110,      110,      110, 
            }, 
            {
                160,      160,      160, 
            }, 
        }, 
        {
            {
                90,       90,       90, 
            }, 
            {
                160,      160,      160, 
            }, 
            {
                240,      240,      240, 
            }, 
        }, 
        {
            {
                150,      150,      150, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                360,      360,      360, 
            }, 
        }, 
        {
            {
                200,      200,      200, 
            }, 
            {
                400,      400,      400, 
            }, 
            {
                600,      600,      600, 
            }, 
        }, 
    };
    public static int[][][] towerSellTable = {
        {
            {
                60,       60,       60, 
            }, 
            {
                110,      110,      110, 
            }, 
            {
                160,      160,      160, 
            }, 
        }, 
        {
            {
                90,       90,       90, 
            }, 
            {
                160,      160,      160, 
            }, 
            {
                240,      240,      240, 
            }, 
        }, 
        {
            {
                150,      150,      150, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                360,      360,      360, 
            }, 
        }, 
        {
            {
                200,      200,      200, 
            }, 
            {
                400,      400,      400, 
            }, 
            {
                600,      600,      600, 
            }, 
        }, 
    };
    public static int[][][] towerHealthTable = {
        {
            {
                60,       60,       60, 
            }, 
            {
                110,      110,      110, 
            }, 
            {
                160,      160,      160, 
            }, 
        }, 
        {
            {
                90,       90,       90, 
            }, 
            {
                160,      160,      160, 
            }, 
            {
                240,      240,      240, 
            }, 
        }, 
        {
            {
                150,      150,      150, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                360,      360,      360, 
            }, 
        }, 
        {
            {
                200,      200,      200, 
            }, 
            {
                400,      400,      400, 
            }, 
            {
                600,      600,      600, 
            }, 
        }, 
    };
    public static int[][][] towerAttackTable = {
        {
            {
                60,       60,       60, 
            }, 
            {
                110,      110,      110, 
            }, 
            {
                160,      160,      160, 
            }, 
        }, 
        {
            {
                90,       90,       90, 
            }, 
            {
                160,      160,      160, 
            }, 
            {
                240,      240,      240, 
            }, 
        }, 
        {
            {
                150,      150,      150, 
            }, 
            {
                250,      250,      250, 
            }, 
            {
                360,      360,      360, 
            }, 
        }, 
        {
            {
                200,      200,      200, 
            }, 
            {
                400,      400,      400, 
            }, 
            {
                600,      600,      600, 
            }, 
        }, 
    };
    /**
     * Float values run from 1.75F up to 3.5F. The largest, 3.5F, is at [0][2][0].
     */
    public static float[][][] rangeTable = {
        {
            {
                2.25F,    2.25F,    2.25F, 
            }, 
            {
                2.75F,    2.0F,     2.0F, 
            }, 
            {
                3.5F,     2.25F,    2.25F, 
            }, 
        }, 
        {
            {
                1.75F,    1.75F,    1.75F, 
            }, 
            {
                1.75F,    1.75F,    2.0F, 
            }, 
            {
                2.0F,     2.25F,    2.0F, 
            }, 
        }, 
        {
            {
                2.0F,     2.0F,     2.0F, 
            }, 
            {
                2.25F,    2.25F,    2.25F, 
            }, 
            {
                2.5F,     2.5F,     2.5F, 
            }, 
        }, 
        {
            {
                2.25F,    2.25F,    2.25F, 
            }, 
            {
                2.5F,     2.25F,    2.0F, 
            }, 
            {
                3.0F,     2.5F,     2.25F, 
            }, 
        }, 
    };
    /**
     * If this were declared after enemyRewardTable, it would still read 0 when that table is
     * built, and every entry there would be 0.
     */
    private static int seasonSlots = 2;
    /**
     * Each entry is its literal times seasonSlots, fixed when the class loads: [1][1][1] is 1250 *
     * 2 = 2500 and [2][0][0] is 1428 * 2 = 2856.
     */
    public static int[][][] enemyRewardTable = {
        {
            {
                seasonSlots * 1000, seasonSlots * 1000, seasonSlots * 1000, 
            }, 
            {
                seasonSlots * 833,  seasonSlots * 500,  seasonSlots * 1000, 
            }, 
            {
                seasonSlots * 667,  seasonSlots * 400,  seasonSlots * 833, 
            }, 
        }, 
        {
            {
                seasonSlots * 333,  seasonSlots * 333,  seasonSlots * 333, 
            }, 
            {
                seasonSlots * 250,  seasonSlots * 1250, seasonSlots * 288, 
            }, 
            {
                seasonSlots * 200,  seasonSlots * 1000, seasonSlots * 222, 
            }, 
        }, 
        {
            {
                seasonSlots * 1428, seasonSlots * 1428, seasonSlots * 1428, 
            }, 
            {
                seasonSlots * 1000, seasonSlots * 3333, seasonSlots * 1250, 
            }, 
            {
                seasonSlots * 667,  seasonSlots * 1666, seasonSlots * 1000, 
            }, 
        }, 
        {
            {
                seasonSlots * 571,  seasonSlots * 571,  seasonSlots * 571, 
            }, 
            {
                seasonSlots * 500,  seasonSlots * 667,  seasonSlots * 800, 
            }, 
            {
                seasonSlots * 333,  seasonSlots * 500,  seasonSlots * 667, 
            }, 
        },
    };
    /**
     * This must stay above scoreFactorTable for the same initialization-order reason. Entries written
     * with F are float products widened to double, while the others are double products. For
     * example, 2.5 * 0.5 = 1.25 and 1.2 * 0.5 = 0.6.
     * scoreFactorTable is the attack rate (shots per second) by [mode][power - 1][stage]; Turret
     * fires every 1000 / rate ms.
     */
    private static float priceFactor = 0.5F;
    /**
     * Every value is half its literal, fixed at class load. For example, [1][2][0] is 5.0F * 0.5 =
     * 2.5 and [2][1][1] is 0.3 * 0.5 = 0.15. Changing priceFactor later leaves these numbers as
     * they are.
     */
    public static double[][][] scoreFactorTable = {
        {
            {
                1.0F * priceFactor, 1.0F * priceFactor, 1.0F * priceFactor, 
            }, 
            {
                1.2 * priceFactor,  2.0F * priceFactor, 1.0F * priceFactor, 
            }, 
            {
                1.5 * priceFactor,  2.5 * priceFactor,  1.2 * priceFactor, 
            }, 
        }, 
        {
            {
                3.0F * priceFactor, 3.0F * priceFactor, 3.0F * priceFactor, 
            }, 
            {
                4.0F * priceFactor, 1.0F * priceFactor, 3.5 * priceFactor, 
            }, 
            {
                5.0F * priceFactor, 1.0F * priceFactor, 4.5 * priceFactor, 
            }, 
        }, 
        {
            {
                0.7 * priceFactor,  0.7 * priceFactor,  0.7 * priceFactor, 
            }, 
            {
                1.0F * priceFactor, 0.3 * priceFactor,  0.8 * priceFactor, 
            }, 
            {
                1.5 * priceFactor,  0.5 * priceFactor,  1.0F * priceFactor, 
            }, 
        }, 
        {
            {
                1.75 * priceFactor, 1.75 * priceFactor, 1.75 * priceFactor, 
            }, 
            {
                2.0F * priceFactor, 1.5 * priceFactor,  1.25 * priceFactor, 
            }, 
            {
                3.0F * priceFactor, 2.0F * priceFactor, 1.5 * priceFactor, 
            }, 
        }, 
    };
    /**
     * Sweep mode: seconds between two shots of each weapon (calabash, corn, peanut, laser); the
     * weapon's firing animation is spread over the same time.
     */
    public static double[] dropChances = {
        0.5,      1.0,      0.75,     1.5, 
    };
    /**
     * Four float entries, indexes 0 to 3.
     */
    public static float[] fixedHealthTable = {
         0.15F,
        0.08F,
         0.66F,
        0.15F,
    };
    /**
     * final fixes only the array reference, so its four entries can still be reassigned.
     */
    public static final int[] fixedHealthTableDummy = {
        5000,
        5000,
        5000,
        5000,
    };
    /**
     * Within each [i][j] row all three entries are equal, so the last index never changes the
     * value. For example, [3][2][k] is 155000 for any k from 0 to 2.
     */
    public static int[][][] enemyHealthTable = {
        {
            {
                 16000, 16000, 16000, 
            }, 
            {
                 28000, 28000, 28000, 
            }, 
            {
                 43000, 43000, 43000, 
            }, 
        }, 
        {
            {
                23000,    23000,    23000, 
            }, 
            {
                42000,    42000,    42000, 
            }, 
            {
                62000,    62000,    62000, 
            }, 
        }, 
        {
            {
                37000,    37000,    37000, 
            }, 
            {
                64000,    64000,    64000, 
            }, 
            {
                95000,    95000,    95000, 
            }, 
        }, 
        {
            {
                 54000,   54000,   54000, 
            }, 
            {
                 101000,  101000,  101000, 
            }, 
            {
                 155000,  155000,  155000, 
            }, 
        },
    };
    /**
     * Six rows, each holding 10, 20 and 30, so the row index never changes the value read.
     */
    public static int[][] pathPointTable = {
        {
            10,       20,       30, 
        }, 
        {
            10,       20,       30, 
        }, 
        {
            10,       20,       30, 
        }, 
        {
            10,       20,       30, 
        }, 
        {
            10,       20,       30, 
        }, 
        {
            10,       20,       30, 
        }, 
    };
    /**
     * Nineteen rows of two floats, so the first index runs 0 to 18. The second column is 0.5F or
     * 0.75F, and the first runs from 0.30F to 0.6F.
     */
    public static float[][] spawnChanceTable = {
        {
            0.4F,     0.5F, 
        }, 
        {
            0.45F,    0.75F, 
        }, 
        {
            0.45F,    0.5F, 
        }, 
        {
            0.5F,     0.5F, 
        }, 
        {
            0.5F,     0.5F, 
        }, 
        {
            0.4F,     0.5F, 
        }, 
        {
            0.30F,    0.75F, 
        }, 
        {
            0.45F,    0.5F, 
        }, 
        {
            0.35F,    0.50F, 
        }, 
        {
            0.55F,    0.75F, 
        }, 
        {
            0.5F,     0.5F, 
        }, 
        {
            0.5F,     0.5F, 
        }, 
        {
            0.35F,    0.5F, 
        }, 
        {
            0.45F,    0.5F, 
        }, 
        {
            0.55F,    0.5F, 
        }, 
        {
            0.4F,     0.5F, 
        }, 
        {
            0.5F,     0.5F, 
        }, 
        {
            0.6F,     0.5F, 
        }, 
        {
            0.55F,    0.5F, 
        }, 
    };
    /**
     * Must stay above rewardPairTable so its value of 4 is already set when that table is built.
     * For example, the first pair becomes {10 * 4, 907 * 4} = {40, 3628}. Reassigning
     * multiplierBase later leaves the table unchanged.
     */
    public static int multiplierBase = 4;
    public static int[][] rewardPairTable = {
        {
            10*multiplierBase,          907*multiplierBase
        }, 
        {
            20*multiplierBase,          437*multiplierBase
        }, 
        {
            203*multiplierBase,         1306*multiplierBase
        }, 
        {
            60*multiplierBase,          756*multiplierBase
        }, 
        {
            90*multiplierBase,          630*multiplierBase
        }, 
        {
            304*multiplierBase,         1088*multiplierBase
        }, 
        {
            135*multiplierBase,         525*multiplierBase
        }, 
        {
            40*multiplierBase,          365*multiplierBase
        }, 
        {
            250*multiplierBase,         1567*multiplierBase 
        }, 
        {
            320*multiplierBase,         1881*multiplierBase
        }, 
    };
    /**
     * Ten pairs, the same count as rewardPairTable, stored as plain numbers with no multiplier.
     */
    public static int[][] costPairTable = {
        {
            5,        453, 
        }, 
        {
            10,       219, 
        }, 
        {
            101,      653, 
        }, 
        {
            30,       378, 
        }, 
        {
            45,       315, 
        }, 
        {
            152,      544, 
        }, 
        {
            68,       262, 
        }, 
        {
            20,       182, 
        }, 
        {
            125,      784, 
        }, 
        {
            165,      940, 
        }, 
    };
    /**
     * Shape is 4x3x3, with values from 15 to 70. [2][2][0] holds the largest value, 70.
     */
    public static int[][][] layoutTable = {
        {
            {
                25,       25,       25, 
            }, 
            {
                30,       25,       20, 
            }, 
            {
                40,       20,       25, 
            }, 
        }, 
        {
            {
                15,       15,       15, 
            }, 
            {
                20,       20,       25, 
            }, 
            {
                25,       25,       30, 
            }, 
        }, 
        {
            {
                30,       30,       30, 
            }, 
            {
                35,       20,       30, 
            }, 
            {
                70,       25,       40, 
            }, 
        }, 
        {
            {
                40,       40,       40, 
            }, 
            {
                50,       35,       35, 
            }, 
            {
                60,       45,       45, 
            }, 
        }, 
    };
    /**
     * Each of these eight arrays has six entries, and index 0 is always 1.0F, so index 0 leaves a
     * value unchanged. The speed, range, health, armor and shield arrays step by 0.03 up to 1.15F.
     * The damage, rate and reward arrays step by 0.1 up to 1.5F.
     */
    public static float[] speedMultipliers = {
        1.0F,     1.03F,    1.06F,    1.09F,    1.12F,    1.15F, 
    };
    public static float[] damageMultipliers = {
        1.0F,     1.1F,     1.2F,     1.3F,     1.4F,     1.5F, 
    };
    public static float[] rangeMultipliers = {
        1.0F,     1.03F,    1.06F,    1.09F,    1.12F,    1.15F, 
    };
    public static float[] rateMultipliers = {
        1.0F,     1.1F,     1.2F,     1.3F,     1.4F,     1.5F, 
    };
    public static float[] healthMultipliers = {
        1.0F,     1.03F,    1.06F,    1.09F,    1.12F,    1.15F, 
    };
    public static float[] armorMultipliers = {
        1.0F,     1.03F,    1.06F,    1.09F,    1.12F,    1.15F, 
    };
    public static float[] shieldMultipliers = {
        1.0F,     1.03F,    1.06F,    1.09F,    1.12F,    1.15F, 
    };
    public static float[] rewardMultipliers = {
        1.0F,     1.1F,     1.2F,     1.3F,     1.4F,     1.5F, 
    };
    /**
     * level1Scores to level8Scores each hold six rising entries starting at 0. For example,
     * level8Scores runs 0, 30, 40, 50, 80, 150.
     */
    public static int[] level1Scores = {
         0,        5,        10,       15, 
        30,       50, 
    };
    public static int[] level2Scores = {
         0,        20,       30,       40, 
        60,       120, 
    };
    public static int[] level3Scores = {
         0,        10,       15,       20, 
        30,       60, 
    };
    public static int[] level4Scores = {
         0,        15,       20,       25, 
        30,       70, 
    };
    public static int[] level5Scores = {
         0,        20,       25,       30, 
        40,       80, 
    };
    public static int[] level6Scores = {
         0,        5,       10,        15, 
        25,       50, 
    };
    public static int[] level7Scores = {
         0,        30,      35,        40, 
        50,       100, 
    };
    public static int[] level8Scores = {
         0,        30,       40,       50, 
        80,       150, 
    };
    /**
     * Five rising entries, from 0.05F up to 1.60F.
     */
    public static float[] levelRatios = {
        0.05F,    0.10F,    0.30F,    0.80F,    1.60F, 
    };
    /**
     * Four rows of five. Only column 0 differs between rows (5, 3, 1, 1), and every other entry is
     * 4.
     */
    public static int[][] stageWaveCounts = {
        {
            5,        4,        4,        4, 
            4, 
        }, 
        {
            3,        4,        4,        4, 
            4, 
        }, 
        {
            1,        4,        4,        4, 
            4, 
        }, 
        {
            1,        4,        4,        4, 
            4, 
        }, 
    };
    /**
     * Four rows of five. Every row starts at 0 and rises, e.g. the last row runs 0, 10, 13, 17,
     * 22.
     */
    public static int[][] stageUpgradeLevels = {
        {
            0,        2,        3,        4, 
            5, 
        }, 
        {
            0,        4,        5,        6, 
            7, 
        }, 
        {
            0,        6,        8,        10, 
            12, 
        }, 
        {
            0,        10,       13,       17, 
            22, 
        }, 
    };
    /**
     * Fifty-two labels: eight rows of six prefix-number labels, then "1" to "4" at indexes 48 to
     * 51. Rows five to eight repeat rows one to four, so label i equals label i + 24 for any i
     * below 24.
     */
    public static String[] seasonNames = {
        "\u6625-1",  "\u6625-2",  "\u6625-3",  "\u6625-4",  "\u6625-5",  "\u6625-6", 
        "\u590f-1",  "\u590f-2",  "\u590f-3",  "\u590f-4",  "\u590f-5",  "\u590f-6", 
        "\u79cb-1",  "\u79cb-2",  "\u79cb-3",  "\u79cb-4",  "\u79cb-5",  "\u79cb-6", 
        "\u51ac-1",  "\u51ac-2",  "\u51ac-3",  "\u51ac-4",  "\u51ac-5",  "\u51ac-6", 
        "\u6625-1",  "\u6625-2",  "\u6625-3",  "\u6625-4",  "\u6625-5",  "\u6625-6", 
        "\u590f-1",  "\u590f-2",  "\u590f-3",  "\u590f-4",  "\u590f-5",  "\u590f-6", 
        "\u79cb-1",  "\u79cb-2",  "\u79cb-3",  "\u79cb-4",  "\u79cb-5",  "\u79cb-6", 
        "\u51ac-1",  "\u51ac-2",  "\u51ac-3",  "\u51ac-4",  "\u51ac-5",  "\u51ac-6", 
        "1",      "2",      "3",      "4", 
    };

    /**
     * Sets the screen statics from the activity's display. LogActivity calls it at launch; an
     * activity started without the splash (TNTnew) can call it too.
     */
    public static void initScreen(Activity activity) {
        // getMetrics fills this object in place with the default display's pixel size and density.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Ratios against an 800x480 base: 1280x720 gives scaleY 1.6 and heightScale 1.5.
        GameConfig.scaleY=(float)metrics.widthPixels/800.0f;
        GameConfig.heightScale=(float)metrics.heightPixels/480.0f;
        // The offsets start as the height and width ratios, and the check below swaps them when
        // the width ratio is larger. At 1280x720 (1.6 and 1.5) they swap to offsetX 1.6 and
        // offsetY 1.5. At 800x600 (1.0 and 1.25) they stay as offsetX 1.25 and offsetY 1.0.
        GameConfig.offsetX = GameConfig.heightScale;
        GameConfig.offsetY = GameConfig.scaleY;
        // Density 1.5 gives scaleX 240 and cellWidth 1.0. Density 2.0 gives scaleX 320 and
        // cellWidth about 1.33.
        GameConfig.scaleX=metrics.density*160.0f;
        GameConfig.cellWidth = metrics.density/1.5f;

        if (GameConfig.scaleY>GameConfig.heightScale){
            GameConfig.offsetX = GameConfig.scaleY;
            GameConfig.offsetY = GameConfig.heightScale;
        }

        GameConfig.speedScale=metrics.density/1.5f;
        GameConfig.speedScale=1.0f;
        // Raw pixel sizes, e.g. 1280 and 720 for a 1280x720 display.
        GameConfig.screenWidth=metrics.widthPixels;
        GameConfig.screenHeight=metrics.heightPixels;
        // Enemies leave a sweep map past the bottom edge, walking to its centre.
        exitX = screenWidth / 2.0F;
        exitY = screenHeight;
        // spawnScale holds the screen height as a float, e.g. 720.0 at 1280x720.
        spawnScale = screenHeight;
    }
}
