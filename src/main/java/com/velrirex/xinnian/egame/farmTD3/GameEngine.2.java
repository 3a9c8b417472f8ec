package com.velrirex.xinnian.egame.farmTD3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.jallatro.pathfind.Obstacle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Runs one session of the tower-defence game. It builds each round's enemies, paths and
 * background, and advances every list of enemies, bullets, spawners, projectiles and effects once
 * per frame.
 */
public final class GameEngine {
    public static TNTnew activeGame = null;
    public int[] waveTypes;
    public int[] bossTypes;
    public int[] specialBossTypes;
    public int[][][] mapLayouts;
    public int currentMapIndex;
    public int[][][] specialMapLayouts;
    public int survivalRound;
    protected long gameClockMillis;
    public FrameAnimation[] leftSprites;
    public FrameAnimation[] rightSprites;
    protected ArrayList enemyList;
    protected ArrayList effectList;
    protected ArrayList bubbleList;
    protected ArrayList bullets;
    protected ArrayList targetFactories;
    protected ArrayList effects;
    protected ArrayList indicatorList;
    protected AnimatedSprite[] effectArray;
    protected MonsterWave[] buildingArray;
    public int towerCount;
    public Turret[] towers;
    public boolean loading;
    public float focusX;
    public float focusY;
    public TNTnew game;
    TNTView view;
    protected int timedEffectCount;
    protected TimedEffect[] timedEffects;
    public BossMissile[] animArray;
    Resources resources;
    public int speedMultiplier;
    private int lives;
    private Turret[][] turretGrid;
    private long lastFrameNanos;
    private BitmapSprite backgroundSprite;
    private FrameAnimation[] leftSpritesA;
    private FrameAnimation[] rightSpritesA;
    private FrameAnimation[] leftSpritesB;
    private FrameAnimation[] rightSpritesB;
    private FrameAnimation[] leftSpritesC;
    private FrameAnimation[] rightSpritesC;
    public float scale;
    public Boss boss;
    public Drawable frameDrawable;
    public Drawable backgroundDrawable;
    public Drawable hudIconThird;
    public Drawable hudIconFourth;
    public boolean running = true;
    public boolean ended = false;
    public boolean paused = false;
    public int killCount = 0;
    public int escapeCount = 0;
    public int countdown = 3;
    public long waveStartMillis;
    public int mapCycleIndex;
    public final int[] enemyTypeMapping;
    private int stateFlags;
    private int stateTimer;
    public long lastSpawnNanos;
    public long spawnIntervalNanos;
    public long spawnStartNanos;
    public int spawnBatchSize;
    public float spawnAngle;
    public int waveKind;
    private final float speedFast;
    private final float speedSlow;
    private final float speedMid;
    private final float speedBase;
    Random random;
    protected int difficulty;
    protected int currentRound;
    public long roundStartMillis;
    public boolean waveDone;
    protected int levelInStage;
    public int effectCount;
    private int bonusChance;
    private int bonusType;
    protected int targetCount;

    /**
     * Resets the board for currentRound. It fills enemyList with targetCount enemies, picks the
     * path and the special enemy, loads the background, refreshes the HUD and restarts the music.
     * loading is cleared only at the end.
     */
    private void startRound() {
        // Endless stages are numbered from 4 upward, so subtracting 4 reuses the stage 0-3 sprite
        // and map choices.
        int stage = TNTnew.stageIndex;
        if (game.isEndless) {
            stage = TNTnew.stageIndex - 4;
        }
        // The projectile heading is 90 degrees plus or minus 10, in [80, 100).
        spawnAngle = random.nextFloat() * 20.0F - 10.0F + 90.0F;
        lastSpawnNanos = 0L;
        // pick the projectile sprite set for this stage
        if (gameClockMillis == 0L) {
            if (stage == 0) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameClockMillis;
                if (random.nextBoolean()) {
                    rightSprites = rightSpritesA;
                    leftSprites = leftSpritesA;
                    waveKind = 0;
                } else {
                    rightSprites = rightSpritesB;
                    leftSprites = leftSpritesB;
                    waveKind = 2;
                }
            } else if (stage == 1) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameClockMillis;
                if (random.nextBoolean()) {
                    rightSprites = rightSpritesA;
                    leftSprites = leftSpritesA;
                    waveKind = 1;
                } else {
                    rightSprites = rightSpritesC;
                    leftSprites = leftSpritesC;
                    waveKind = 5;
                }
            } else if (stage == 2) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameClockMillis;
                if (random.nextBoolean()) {
                    rightSprites = rightSpritesA;
                    leftSprites = leftSpritesA;
                    waveKind = 0;
                } else {
                    rightSprites = rightSpritesC;
                    leftSprites = leftSpritesC;
                    waveKind = 4;
                }
            } else if (stage == 3) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameClockMillis;
                if (random.nextBoolean()) {
                    rightSprites = rightSpritesA;
                    leftSprites = leftSpritesA;
                    waveKind = 0;
                } else {
                    rightSprites = rightSpritesB;
                    leftSprites = leftSpritesB;
                    waveKind = 3;
                }
            }
        }
        // Music is stopped here and recreated further down from the new enemies' musicResId.
        if (game.music != null) {
            game.music.stop();
            game.music = null;
        }
        Random roundRandom = new Random();
        enemyList.clear();
        if (enemyList.size() > 16) {
            for (int i = 16; i < enemyList.size(); i++) {
                enemyList.remove(i);
            }
        }
        waveDone = false;
        // The round size grows by 5 every five rounds, from a base of 15. Round 7 gives 20 and
        // round 12 gives 25. The special enemy's slot (targetCount - 6) sits just before the
        // closing five.
        targetCount = this.currentRound / 5 * 5 + 15;
        // position and type of the round's special enemy, -1 for none
        int specialIndex;
        int specialType;
        // Every tenth round forces special type 10. Round 10 gives targetCount 25 and specialIndex
        // 19.
        if (this.currentRound % 10 == 0) {
            specialIndex = targetCount - 6;
            specialType = 10;
        } else if (this.currentRound % 2 == 0) {
            // Wave types 6, 9, 3, 11 and 19 run on specialMapLayouts and use their own boss pool.
            // Keep this type list identical in all three checks in this method.
            if (waveTypes[this.currentRound % waveTypes.length] != 6 && waveTypes[this.currentRound % waveTypes.length] != 9
                    && waveTypes[this.currentRound % waveTypes.length] != 3
                    && waveTypes[this.currentRound % waveTypes.length] != 11
                    && waveTypes[this.currentRound % waveTypes.length] != 19) {
                if (bossTypes.length > 0) {
                    specialType = bossTypes[roundRandom.nextInt(bossTypes.length)];
                    specialIndex = targetCount - 6;
                } else {
                    specialIndex = -1;
                    specialType = 1;
                }
            } else if (specialBossTypes.length > 0) {
                specialType = specialBossTypes[roundRandom.nextInt(specialBossTypes.length)];
                // For those wave types, an even round with a special boss is fixed at 16 enemies,
                // so the boss lands at index 10.
                targetCount = 16;
                specialIndex = targetCount - 6;
            } else {
                specialIndex = -1;
                specialType = 1;
            }
        } else {
            if (waveTypes[this.currentRound % waveTypes.length] == 6 || waveTypes[this.currentRound % waveTypes.length] == 9
                    || waveTypes[this.currentRound % waveTypes.length] == 3
                    || waveTypes[this.currentRound % waveTypes.length] == 11
                    || waveTypes[this.currentRound % waveTypes.length] == 19) {
                // For odd rounds of those wave types, the count is fixed at 15 with no special
                // enemy.
                targetCount = 15;
            }
            specialIndex = -1;
            specialType = 1;
        }
        // The occupancy grid is rebuilt from scratch (13 by 8) and then refilled from the placed
        // towers.
        for (int col = 0; col < 13; col++) {
            for (int row = 0; row < 8; row++) {
                turretGrid[col][row] = null;
            }
        }
        for (int i = 0; i < towerCount; i++) {
            occupyCells(towers[i], towers[i].gridX, towers[i].gridY);
        }
        for (int i = 0; i < targetCount; i++) {
            enemyList.add(i, new Enemy2(this));
        }
        int[][] path = mapLayouts[this.currentRound % mapLayouts.length];
        int specialMap;
        if (waveTypes[this.currentRound % waveTypes.length] != 6 && waveTypes[this.currentRound % waveTypes.length] != 9
                && waveTypes[this.currentRound % waveTypes.length] != 3
                && waveTypes[this.currentRound % waveTypes.length] != 11
                && waveTypes[this.currentRound % waveTypes.length] != 19) {
            currentMapIndex = this.currentRound % mapLayouts.length;
            specialMap = 0;
        } else {
            path = specialMapLayouts[mapCycleIndex % specialMapLayouts.length];
            mapCycleIndex++;
            specialMap = 1;
        }
        int extraLevel = game.extraLevel;
        int mixedType = -1;
        for (int i = 0; i < targetCount; i++) {
            // Spacing works out to 3,500,000,000 per index (3e9*i plus 3e9*i*0.5/3), so i = 2 gets
            // 7,000,000,000.
            long delay = 3000000000L * i / 1L + (long) (3000000000L * i * 0.5 / 3.0);
            if (i >= targetCount - 5) {
                Enemy2 enemy = (Enemy2) enemyList.get(i);
                int level = this.levelInStage;
                // The last five enemies are type 0 with short delays. With k = i - targetCount + 5
                // (0..4), delay = 750,000,000*(k+1) - 900,000,000*k, so k = 0 gives 750,000,000, k
                // = 1 gives 600,000,000 and k = 4 gives 150,000,000.
                setupEnemy(enemy, path, 0,
                        3000000000L * (i - targetCount + 5 + 1) / 4L - (long) (3000000000L * (i - targetCount + 5) * 0.9 / 3.0),
                        false, this.currentRound, 0.0);
            } else if (specialIndex != i) {
                // every tenth enemy may switch to another type
                if (i % 10 == 0 && i != 0 && specialMap == 0) {
                    int pick = roundRandom.nextInt(enemyTypeMapping.length);
                    mixedType = enemyTypeMapping[pick];
                    // This avoids repeating the wave's own type by stepping to the next entry. A
                    // pick at the last index goes to index 1, so enemyTypeMapping needs at least
                    // two entries.
                    if (mixedType == waveTypes[this.currentRound % waveTypes.length]) {
                        if (pick >= enemyTypeMapping.length - 1) {
                            pick = 0;
                        }
                        int[] types = enemyTypeMapping;
                        pick++;
                        mixedType = types[pick];
                    }
                }
                if (mixedType == -1) {
                    Enemy2 enemy = (Enemy2) enemyList.get(i);
                    int type = waveTypes[this.currentRound % waveTypes.length];
                    int level = this.levelInStage;
                    setupEnemy(enemy, path, type, delay, false, this.currentRound, 0.0);
                } else {
                    Enemy2 enemy = (Enemy2) enemyList.get(i);
                    int level = this.levelInStage;
                    // Mixed-type enemies get an extra 0.1 per full ten of index. i = 25 gives 0.2.
                    setupEnemy(enemy, path, mixedType, delay, false, this.currentRound, (int) (i / 10.0) * 0.1);
                }
            } else {
                // A bonus rolled last time resets the chance to 20. Otherwise the chance climbs by
                // 20 per special enemy and holds at 80.
                if (bonusType > 0) {
                    bonusChance = 20;
                } else if (bonusChance < 80) {
                    bonusChance += 20;
                } else {
                    bonusChance = 80;
                }
                Enemy2 enemy = (Enemy2) enemyList.get(i);
                // Bonus rolls happen only on rounds 2, 6, 10, .... Round 2 always uses 80.
                if ((this.currentRound - 2) % 4 == 0) {
                    if (this.currentRound == 2) {
                        bonusChance = 80;
                    }
                    if (roundRandom.nextInt(100) < bonusChance) {
                        // The possible bonus levels widen with the round: 0-1 up to round 10, 0-2
                        // up to round 20, then 0-3. A failed roll leaves bonusType from the
                        // previous roll.
                        if (this.currentRound <= 10) {
                            bonusType = roundRandom.nextInt(2);
                        } else if (this.currentRound <= 20) {
                            bonusType = roundRandom.nextInt(3);
                        } else {
                            bonusType = roundRandom.nextInt(4);
                        }
                    }
                    if (bonusType > 0) {
                        enemy.isBonus = true;
                    } else {
                        enemy.isBonus = false;
                    }
                    enemy.bonusLevel = bonusType;
                } else {
                    enemy.isBonus = false;
                }
                int level = this.levelInStage;
                setupEnemy(enemy, path, specialType, delay, true, this.currentRound, 0.0);
            }
        }
        for (int i = 0; i < mapLayouts.length; i++) {
            preparePath(mapLayouts[i]);
        }
        if (game.isEndless) {
            // In endless mode, every free cell that accepts a turret gets one from
            // obtainTurret(-1).
            for (int col = 0; col < 14; col++) {
                for (int row = 0; row < 8; row++) {
                    if (turretGrid[col][row] == null && canPlaceTurret(col, row)) {
                        obtainTurret(-1).placeAt(col, row);
                    }
                }
            }
        }
        int[] mapIds = {R.drawable.map1_1,
                R.drawable.map1_2,
                R.drawable.map1_3,
                R.drawable.map1_4,
                R.drawable.map1_5,
                R.drawable.map1_6,
                R.drawable.map2_1,
                R.drawable.map2_2,
                R.drawable.map2_3,
                R.drawable.map2_4,
                R.drawable.map2_5,
                R.drawable.map2_6,
                R.drawable.map3_1,
                R.drawable.map3_2,
                R.drawable.map3_3,
                R.drawable.map3_4,
                R.drawable.map3_5,
                R.drawable.map3_6,
                R.drawable.map4_1,
                R.drawable.map4_2,
                R.drawable.map4_3,
                R.drawable.map4_4,
                R.drawable.map4_5,
                R.drawable.map4_6};
        // Maps are stored six per stage, and levelInStage starts at 1. Stage 2, level 3 gives
        // index 14, which is map3_3.
        int mapIndex = this.levelInStage + TNTnew.stageIndex * 6 - 1;
        int backgroundIndex = game.isEndless ? this.levelInStage + (TNTnew.stageIndex - 4) * 6 - 1 : mapIndex;
        Bitmap bitmap = BitmapLoader.load(activeGame, mapIds[backgroundIndex]);
        backgroundSprite = new BitmapSprite(bitmap);
        roundStartMillis = System.currentTimeMillis();
        if (game.isSurvival) {
            setHudText(8, String.valueOf(survivalRound), 0);
        } else {
            setHudText(8, String.valueOf(this.currentRound), 0);
        }
        setHudText(5, String.valueOf(getGold()), 0);
        setHudText(6, String.valueOf(lives), 0);
        if (!game.isEndless && !game.isSurvival) {
            setHudText(7, String.valueOf(getTotalRounds()), 0);
        }
        setHudText(9, resources.getString(R.string.difficulty) + ":" + difficulty, 0);
        if (game.music == null) {
            // Uses the second enemy's track. targetCount is always at least 15, so index 1 exists.
            game.music = MediaPlayer.create(game, ((Enemy2) enemyList.get(1)).musicResId);
            game.music.setLooping(true);
        }
        boolean soundOn = GameResources.soundEnabled;
        focusX = GameResources.screenWidth;
        focusY = GameResources.screenHeight / 2;
        int round = this.currentRound;
        if (GameResources.musicEnabled && game.music != null) {
            game.music.start();
        }
        loading = false;
    }

    /**
     * Loads the background only when none is held. The last four drawables serve the endless and
     * survival offsets.
     */
    private void ensureBackground() {
        if (backgroundSprite == null) {
            int[] mapIds = {R.drawable.map1_1,
                    R.drawable.map1_2,
                    R.drawable.map1_3,
                    R.drawable.map1_4,
                    R.drawable.map1_5,
                    R.drawable.map1_6,
                    R.drawable.map2_1,
                    R.drawable.map2_2,
                    R.drawable.map2_3,
                    R.drawable.map2_4,
                    R.drawable.map2_5,
                    R.drawable.map2_6,
                    R.drawable.map3_1,
                    R.drawable.map3_2,
                    R.drawable.map3_3,
                    R.drawable.map3_4,
                    R.drawable.map3_5,
                    R.drawable.map3_6,
                    R.drawable.map4_1,
                    R.drawable.map4_2,
                    R.drawable.map4_3,
                    R.drawable.map4_4,
                    R.drawable.map4_5,
                    R.drawable.map4_6,
                    R.drawable.csaodangchangjin0,
                    R.drawable.csaodangchangjin1,
                    R.drawable.csaodangchangjin2,
                    R.drawable.csaodangchangjin3};
            int mapIndex = levelInStage + TNTnew.stageIndex * 6 - 1;
            if (game.isEndless) {
                // Endless and survival both index from stage 4, just as startRound does for
                // endless.
                mapIndex = levelInStage + (TNTnew.stageIndex - 4) * 6 - 1;
            } else if (game.isSurvival) {
                mapIndex = levelInStage + (TNTnew.stageIndex - 4) * 6 - 1;
            }
            Bitmap bitmap = BitmapLoader.load(activeGame, mapIds[mapIndex]);
            backgroundSprite = new BitmapSprite(bitmap);
        }
    }

    /**
     * Advances one frame. The order matters: enemies move before bullets test hits, and new
     * objects staged in arrays join the live lists only after those lists were updated.
     */
    private void updateFrame() {
        long now = System.nanoTime();
        long dt = now - lastFrameNanos;
        // clamp the frame step to 0.2 s
        if (dt > 200000000L) {
            dt = 200000000L;
        }
        for (int i = 0; i < timedEffectCount; i++) {
            timedEffects[i].update(dt);
        }
        // Survival adds a wave only while fewer than 9 spawners are active and the per-difficulty
        // delay since waveStartMillis has passed.
        if (targetFactories.size() < 9 && System.currentTimeMillis() - waveStartMillis > GameResources.fixedHealthTable[game.difficultyLevel]
                && game.isSurvival) {
            spawnSurvivalWave();
        }
        for (int i = 0; i < targetCount; i++) {
            if (((Enemy2) enemyList.get(i)).speed != 0.0) {
                ((Enemy2) enemyList.get(i)).updateMovement(dt);
            }
        }
        if (game.isSurvival) {
            // Removing dead survival enemies decrements targetCount in step, so index loops over
            // enemyList stay in range.
            Iterator enemyIterator = enemyList.iterator();
            while (enemyIterator.hasNext()) {
                if (((Enemy2) enemyIterator.next()).state == 3) {
                    targetCount--;
                    enemyIterator.remove();
                }
            }
        }
        if (effects != null) {
            for (Obstacle obstacle : (ArrayList<Obstacle>) effects) {
                obstacle.update();
            }
        }
        if (bullets != null) {
            Iterator bulletIterator = bullets.iterator();
            while (bulletIterator.hasNext()) {
                Bullet bullet = (Bullet) bulletIterator.next();
                if (bullet.state == 3) {
                    bulletIterator.remove();
                    continue;
                }
                // Bullets step speedMultiplier times per frame, so fast-forward also speeds up hit
                // testing.
                for (int step = 0; step < speedMultiplier; step++) {
                    bullet.update(dt);
                    // Bullet types 26-30 never test for hits here.
                    if (bullet.getType() < 26 || bullet.getType() > 30) {
                        for (int j = 0; j < targetCount; j++) {
                            Enemy2 enemy = (Enemy2) enemyList.get(j);
                            double dx = enemy.posX - bullet.posX;
                            double dy = enemy.posY - bullet.posY;
                            double distance = Math.sqrt(dx * dx + dy * dy);
                            float bulletY1 = bullet.posY;
                            Math.sin(bullet.angleDeg * 3.141592653589793 / 180.0);
                            int bulletWidth1 = bullet.hitWidth;
                            float bulletY2 = bullet.posY;
                            Math.sin(bullet.angleDeg * 3.141592653589793 / 180.0);
                            int bulletWidth2 = bullet.hitWidth;
                            float bulletX1 = bullet.posX;
                            Math.cos(bullet.angleDeg * 3.141592653589793 / 180.0);
                            int bulletWidth3 = bullet.hitWidth;
                            float bulletX2 = bullet.posX;
                            Math.cos(bullet.angleDeg * 3.141592653589793 / 180.0);
                            int bulletWidth4 = bullet.hitWidth;
                            Math.abs(Math.abs(enemy.posY) - Math.abs(bullet.posY));
                            Math.abs(Math.abs(enemy.posX) - Math.abs(bullet.posX));
                            // A hit counts when the centre distance falls within half of either
                            // object's width or height. Only live enemies (state 1) and bullets
                            // still in stage 0 qualify.
                            if ((distance <= enemy.hitWidth / 2 || distance <= bullet.hitHeight / 2
                                    || distance <= bullet.hitWidth / 2 || distance <= enemy.hitHeight / 2)
                                    && enemy.state == 1 && bullet.stage == 0) {
                                // Types 31-35 freeze and stay in stage 0, so they can keep
                                // hitting. Every other type moves to stage 11 and stops scoring.
                                if (bullet.getType() >= 31 && bullet.getType() <= 35) {
                                    enemy.isFrozen = true;
                                } else {
                                    bullet.frameIndex = 0;
                                    bullet.stage = 11;
                                }
                                // The damage passed is the bullet's rotation field.
                                enemy.reduceHp(bullet.rotation);
                            }
                        }
                    }
                }
            }
        }
        // Staged waves are moved into targetFactories, and each slot is cleared so a wave is added
        // only once.
        if (buildingArray != null) {
            for (int i = 0; i < buildingArray.length; i++) {
                MonsterWave wave = buildingArray[i];
                if (wave != null) {
                    targetFactories.add(wave);
                }
                buildingArray[i] = null;
            }
        }
        if (targetFactories != null) {
            Iterator spawnerIterator = targetFactories.iterator();
            while (spawnerIterator.hasNext()) {
                MonsterWave spawner = (MonsterWave) spawnerIterator.next();
                spawner.advance();
                // A spawner is dropped once it has produced exactly maxCount monsters.
                if (spawner.spawned == spawner.maxCount) {
                    spawnerIterator.remove();
                }
            }
        }
        if (indicatorList != null) {
            // New projectiles appear only inside the spawn window and at least 5E8 times
            // speedMultiplier after the previous batch.
            if (gameClockMillis - spawnStartNanos < spawnIntervalNanos * speedMultiplier
                    && gameClockMillis - lastSpawnNanos >= 5E08F * speedMultiplier) {
                lastSpawnNanos = gameClockMillis;
                int stage = TNTnew.stageIndex;
                if (game.isEndless) {
                    int endlessStage = TNTnew.stageIndex;
                }
                int baseCount = 3;
                int extraRange = 3;
                float speed = this.speedBase;
                int shell = game.shellA;
                switch (waveKind) {
                    case 0:
                        baseCount = 2;
                        extraRange = 5;
                        speed = speedMid;
                        shell = game.shellA;
                        break;
                    case 1:
                        baseCount = 15;
                        extraRange = 10;
                        speed = speedFast;
                        shell = game.shellA;
                        break;
                    case 2:
                        baseCount = 3;
                        extraRange = 5;
                        speed = speedSlow;
                        shell = game.shellB;
                        break;
                    case 3:
                        baseCount = 5;
                        extraRange = 5;
                        speed = speedMid;
                        shell = game.shellB;
                        break;
                    case 4:
                        baseCount = 1;
                        extraRange = 1;
                        speed = this.speedBase;
                        shell = game.shellC;
                        break;
                    case 5:
                        baseCount = 1;
                        extraRange = 2;
                        speed = this.speedBase;
                        shell = game.shellC;
                        break;
                    default:
                        break;
                }
                // Batch size is baseCount plus 0 to extraRange-1. Kind 1 gives 15-24, and kind 4
                // always gives 1.
                spawnBatchSize = random.nextInt(extraRange) + baseCount;
                for (int i = 0; i < spawnBatchSize; i++) {
                    // x is random across the screen width, and y is (-20..19) lanes of
                    // laneSpacing.
                    indicatorList.add(new Projectile(random.nextInt(GameResources.screenWidth),
                            (random.nextInt(40) - 20) * GameResources.laneSpacing, this,
                            leftSprites[random.nextInt(leftSprites.length)],
                            rightSprites[random.nextInt(rightSprites.length)], spawnAngle, shell, speed));
                }
            }
            Iterator projectileIterator = indicatorList.iterator();
            while (projectileIterator.hasNext()) {
                Projectile indicator = (Projectile) projectileIterator.next();
                indicator.update();
                if (indicator.isDead()) {
                    indicator.release();
                    projectileIterator.remove();
                }
            }
        }
        Iterator effectIterator = effectList.iterator();
        while (effectIterator.hasNext()) {
            AnimatedSprite effect = (AnimatedSprite) effectIterator.next();
            effect.updateByGameClock();
            if (effect.isFinished()) {
                effect.release();
                effectIterator.remove();
            }
        }
        Iterator bubbleIterator = bubbleList.iterator();
        while (bubbleIterator.hasNext()) {
            Bubble bubble = (Bubble) bubbleIterator.next();
            bubble.update();
            if (bubble.isDead()) {
                bubble.release();
                bubbleIterator.remove();
            }
        }
        // Renderer-staged effects and bubbles join the lists here. They are first updated on the
        // next frame, and the slots are cleared so each is added once.
        for (int i = 0; i < view.renderer.effectArray.length; i++) {
            AnimatedSprite effect = view.renderer.effectArray[i];
            if (effect != null) {
                effectList.add(effect);
            }
            view.renderer.effectArray[i] = null;
        }
        for (int i = 0; i < view.renderer.itemArray.length; i++) {
            Bubble bubble = view.renderer.itemArray[i];
            if (bubble != null) {
                bubbleList.add(bubble);
            }
            view.renderer.itemArray[i] = null;
        }
        for (int i = 0; i < towerCount; i++) {
            towers[i].update(dt);
        }
        for (int i = 0; i < effectCount; i++) {
            animArray[i].update(dt);
        }
        if (boss != null && boss.state == 1) {
            boss.update(dt);
        }
        if (game.isEndless) {
            // Endless play time advances by wall time times speedMultiplier. Difficulty rises one
            // level whenever currentHardMillis is reached, up to maxLevel, and the timer restarts.
            game.currentTimeMillis = game.currentTimeMillis + (System.currentTimeMillis() - game.tempTimeMillis) * speedMultiplier;
            game.tempTimeMillis = System.currentTimeMillis();
            if (game.currentTimeMillis >= game.currentHardMillis && game.currentLevel < game.maxLevel) {
                game.currentLevel++;
                game.currentTimeMillis = 0L;
            }
        }
        // Set at the very end, so the next dt covers this whole frame.
        lastFrameNanos = now;
    }

    private boolean isOverlayVisible() {
        // Visibility 0 is View.VISIBLE. A nonzero countdown also counts as an overlay.
        return game.menuPanel != null && game.menuPanel.getVisibility() == 0
                || game.dialogPanel != null && game.dialogPanel.getVisibility() == 0 || countdown != 0;
    }
}
