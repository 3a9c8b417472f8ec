package com.velrirex.xinnian.egame.farmTD3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;

import com.velrirex.xinnian.egame.farmTD3.common.StatsData;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds per-stage game state: enemy and effect pools, the turret grid, price tables, and the spawn
 * and reward rules.
 */
public final class GameEngine
{
    public static float[] upgradeRates;
    public static int[] upgradePrices;
    public static int[] sellPrices;
    public static int[] buildCosts;
    public static GameEngine instance = null;
    public static TNTnew getGameContext = null;
    public int[] waveTypes;
    public int[] normalTargetIds;
    public int[] bonusIds;
    public int[][][] mapLayouts;
    public int[][][] specialMapLayouts;
    public int deadCount;
    protected boolean newGame;
    public double cellWidth;
    public Bitmap downBitmap;
    public Bitmap downNoBitmap;
    protected ArrayList enemyList;
    protected ArrayList effectList;
    protected ArrayList bubbleList;
    protected ArrayList bullets;
    protected ArrayList targetFactories;
    protected ArrayList effects;
    protected ArrayList indicatorList;
    protected StatsData[] primaryStats;
    protected StatsData[] secondaryStats;
    protected AnimatedSprite[] effectArray;
    protected Bubble[] itemArray;
    protected MonsterWave[] buildingArray;
    protected Enemy2[] enemyArray;
    public int towerCount;
    public Turret[] towers;
    public int offset;
    public Bitmap chilliBombBitmap;
    public TNTnew game;
    TNTView view;
    protected Bullet2[] decorations;
    public BossMissile[] animArray;
    Resources resources;
    protected int gridSize;
    private boolean built;
    private Turret[][] turretGrid;
    private Handler handler;
    private Paint fillPaint;
    private Paint paint;
    private Turret cursorCell;
    private int screenWidth;
    public boolean running = true;
    public boolean bossMode = false;
    public int combo = 0;
    public int cashValue = 0;
    public final int[] defaultPathIds;
    public final int[] defaultSpawnIds;
    public final int[] defaultBonusIds;
    private int idleCounter;
    private int tickCounter;
    public final int stage;
    protected int difficulty;
    protected int baseHealth;
    public int energy;
    protected int mapIndex;
    private int bonusChance;
    private int bonusType;
    protected int targetCount;

    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * All pools have fixed capacity set here. enemyArray takes its size from gridSize as it is
     * when this runs.
     */
    public final void init(TNTView view, Resources resources)
    {
        this.resources = resources;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setARGB(255, 0, 0, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha 50 of 255 makes this paint a faint red overlay.
        paint.setARGB(50, 200, 0, 0);
        enemyList = new ArrayList();
        effectList = new ArrayList();
        bubbleList = new ArrayList();
        bullets = new ArrayList();
        targetFactories = new ArrayList();
        indicatorList = new ArrayList();
        effects = new ArrayList();
        enemyArray = new Enemy2[gridSize];
        primaryStats = new StatsData[100];
        secondaryStats = new StatsData[100];
        effectArray = new AnimatedSprite[100];
        itemArray = new Bubble[100];
        buildingArray = new MonsterWave[100];
        towerCount = 0;
        this.view = view;
        towers = new Turret[126];
        decorations = new Bullet2[1000];
        animArray = new BossMissile[10];
        // 14 columns by 8 rows, matching columnAt's range and setCell's indexes.
        turretGrid = new Turret[14][8];
        cursorCell = new Turret(this);

        newGame = true;

        cursorCell.frames[0] = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.up1);
        cursorCell.frames[1] = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.up2);
        chilliBombBitmap = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.chilli_bomb1);
        downBitmap = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.down);
        GameResources.getInstance();
        // game must already be assigned, since it is passed to the bitmap loader.
        downNoBitmap = GameResources.loadBitmapFromActivity(game, com.velrirex.xinnian.egame.farmTD3.R.drawable.down_no);
    }

    /**
     * Pays gold, experience and energy for a kill, scaled by difficulty and baseHealth, and
     * reports the new totals through sendEvent.
     */
    public final void onEnemyKilled(Enemy2 enemy)
    {
        float divisor = 0.8F;
        // This reports the coin count before this kill's gold is added, while event 5 below
        // reports experience after it.
        sendEvent(15, (new StringBuilder(String.valueOf(game.coinCount))).toString(), 0);

        int hp = (int) enemy.maxHp;
        switch (difficulty)
        {
        case 2:
            divisor = 0.6F;
            break;

        case 3:
            divisor = 0.4F;
            break;

        default:
            break;
        }

        // Reward shrinks as difficulty rises, because a smaller divisor makes the denominator
        // larger. With baseHealth 20 and hp 140, difficulty 1 gives 140 / (25 + 10) + 0.5 = 4.5,
        // stored as 4; difficulty 3 gives 140 / (50 + 10) + 0.5 = 2.83, stored as 2.
        int reward = (int) (hp / (baseHealth / divisor + 10.0F) + 0.5);

        energy++;

        if (enemy.isBoss)
        {
            game.unlockAchievement(39);
            game.unlockAchievement(40);
            game.unlockAchievement(41);

            energy += 4;
            // Boss factor uses integer division, so baseHealth 20 gives 10/20 = 0 plus 20/3 = 6,
            // while baseHealth 45 gives -15/20 = 0 plus 15, which the next line caps at 10.
            int bossFactor = (30 - baseHealth) / 20 + baseHealth / 3;
            int cappedFactor = bossFactor > 10 ? 10 : bossFactor;

            // Bosses pay five times the reward of their scaled-down hit points
            reward = (int) ((int) (enemy.maxHp / cappedFactor) / (baseHealth / divisor + 10.0F) + 0.5) * 5;
        }

        // Energy rises by 1 per kill and 5 per boss, and never exceeds 100.
        if (energy > 100)
            energy = 100;

        addGold(reward);
        // Rewards of 0 or 1 are raised to 2 before halving, so every kill gives at least 1.0
        // experience.
        addExperience((reward < 2 ? 2 : reward) * 0.5F);
        sendEvent(5, (new StringBuilder(String.valueOf(""))).append(getExperience()).toString(), 0);
        deadCount++;

        if (game.challengeMode)
            sendEvent(8, String.valueOf(deadCount), 0);
    }

    /**
     * Resets a pooled Enemy2 for a new wave entry: route, start point, bonus drop and hp scaled by
     * level, world, map, difficulty and mode.
     */
    public final void spawnEnemy(Enemy2 enemy, int[][] route, int type, int side, boolean isBoss, int level, int[] pathX, int[] pathY)
    {
        enemy.frameIndex = 0;
        enemy.setRoute(route);
        enemy.isBoss = isBoss;
        enemy.setRoutePosition(0, 0);
        enemy.setFreezeTime(0L);
        enemy.distance = 0.0D;
        int currentDifficulty = difficulty;
        enemy.setType(type, 0.0D);
        enemy.level = level;

        // Music starts only once, from the first enemy spawned while music is enabled and no
        // player exists. That enemy's soundRes loops from then on.
        if (game.bgmPlayer == null && DisplayScale.musicEnabled)
        {
            game.bgmPlayer = MediaPlayer.create(game, enemy.soundRes);
            game.bgmPlayer.setLooping(true);
            game.bgmPlayer.start();
        }

        // This runs on every spawn, not only bosses. After a spawn where bonusType is 0, the
        // chance climbs 20, 40, 60, 80 and stays at 80; a nonzero bonusType drops it back to 20.
        if (bonusType > 0)
            bonusChance = 20;
        else
            bonusChance = bonusChance >= 80 ? 80 : bonusChance + 20;

        Random random = new Random();
        // Bonus rolls happen only for bosses on levels 2, 6, 10, 14 and so on. A failed roll
        // leaves bonusType as the last successful roll set it, and that value is what gets
        // attached here.
        if ((level - 2) % 4 == 0 && isBoss)
        {
            if (level == 2)
                bonusChance = 80;

            if (random.nextInt(100) < bonusChance)
            {
                // Each call picks a type from 0 up to a bound, and 0 means no bonus. Type 1 is the
                // only bonus up to level 10; types 2 and 3 open up after levels 10 and 20.
                if (level <= 10)
                    bonusType = random.nextInt(2);
                else if (level <= 20)
                    bonusType = random.nextInt(3);
                else
                    bonusType = random.nextInt(4);
            }

            if (bonusType > 0)
                enemy.hasBonus = true;
            else
                enemy.hasBonus = false;

            enemy.bonusKind = bonusType;
        } else
        {
            enemy.hasBonus = false;
        }

        enemy.pathIndex = 1;
        enemy.pathX = pathX;
        enemy.pathY = pathY;

        switch (side)
        {
        case 0:
            enemy.posX = -enemy.width;
            enemy.posY = pathY[0];
            break;

        case 1:
            enemy.posX = pathX[0];
            enemy.posY = -enemy.height;
            break;

        case 2:
            enemy.posX = DisplayScale.currentLevel + enemy.width;
            enemy.posY = pathY[0];
            break;
        }

        // Every spawn starts at the first path point whatever side is given. Facing is set by
        // which half of DisplayScale.currentLevel that point lies in.
        enemy.posX = pathX[0];
        enemy.posY = pathY[0];
        if ((double)enemy.posX > DisplayScale.currentLevel / 2D)
            enemy.facing = -1;
        else
            enemy.facing = 1;

        int baseHp = 7;
        switch (difficulty)
        {
        case 1:
            baseHp = 7;
            break;

        case 2:
            baseHp = 9;
            break;

        case 3:
            baseHp = 12;
            break;

        default:
            break;
        }

        float f = DisplayScale.waveInterval;
        // HP grows roughly with the square of level. With baseHp 7, mapIndex 1, world 0 and level
        // 5, this is 8 * (2.5 + 4) = 52 plus waveInterval. At level 1 the level term is 0, so hp
        // is just waveInterval truncated.
        int hp = (int)((baseHp + mapIndex + TNTnew.worldIndex * 6) * ((level - 1) / 8.0F * level + level - 1.0F) + f);
        float bossScale = (30F - (float)level) / 20F + (float)level / 3F;
        // Any scale outside 1 to 10 becomes 10, including values below 1, not just large ones.
        // Level 6 gives 1.2 + 2 = 3.2; level 40 gives -0.5 + 13.3 = 12.8, which becomes 10.
        if (bossScale > 10F || bossScale < 1.0F)
        {
            bossScale = 10F;
        }

        if (isBoss)
        {
            hp = (int)((float)hp * bossScale);
        }

        // Hard mode triples hp and skips the challenge reduction entirely, so the two modifiers
        // never combine.
        if (game.hardMode)
        {
            hp *= 3;
        }
        else
        {
            if (game.challengeMode)
            {
                // Challenge maps 1 to 4 keep only 5% to 8% of the computed hp, so 1000 on map 2
                // becomes 60; other map indexes are left at full hp.
                switch (mapIndex)
                {
                case 1:
                    hp = (int)((double)hp * 0.050000000000000003D);
                    break;

                case 2:
                    hp = (int)((double)hp * 0.059999999999999998D);
                    break;

                case 3:
                    hp = (int)((double)hp * 0.070000000000000007D);
                    break;

                case 4:
                    hp = (int)((double)hp * 0.080000000000000002D);
                    break;

                default:
                    break;
                }
            }
        }

        enemy.setMaxHp(hp);
        // The enemy is queued inactive at the end of the list, and targetCount counts it from now
        // on.
        enemy.active = false;
        enemyList.add(enemy);
        targetCount++;
    }

    /**
     * Adds a non-boss enemy that resumes an existing route at the given segment, step and freeze
     * time.
     */
    public final void cloneEnemy(Enemy2 enemy, int[][] route, int type, long freezeTime, int routeSegment, int routeStep, int level, Enemy2 source)
    {
        int baseHp = 7;
        enemy.frameIndex = 0;
        enemy.setRoute(route);
        enemy.isBoss = false;
        enemy.setFreezeTime(freezeTime);
        enemy.setRoutePosition(routeSegment, routeStep);
        enemy.level = level;
        int currentDifficulty = difficulty;
        enemy.setType(type, 0.0D);
        // Only in challenge mode does the clone take the source's path, position and facing.
        // Otherwise it keeps whatever path fields the Enemy2 object already holds.
        if (game.challengeMode)
        {
            enemy.pathIndex = source.pathIndex;
            enemy.pathX = source.pathX;
            enemy.pathY = source.pathY;
            enemy.posX = source.posX;
            enemy.posY = source.posY;
            enemy.facing = source.facing;
        }

        int health = baseHealth;
        int difficulty1 = difficulty;
        int difficulty2 = difficulty;
        int difficulty3 = difficulty;
        if (baseHealth > 50)
        {
            int scaledHealth = baseHealth;
        }
        if (baseHealth > 100)
        {
            int scaledHealth = baseHealth;
        }
        if (baseHealth > 150)
        {
            int scaledHealth = baseHealth;
        }

        switch (difficulty)
        {
        case 2:
            baseHp = 9;
            break;

        case 3:
            baseHp = 12;
            break;

        default:
            break;
        }

        float f = DisplayScale.waveInterval;
        int hp = (int)((baseHp + mapIndex + TNTnew.worldIndex * 6) * ((level - 1) / 8.0F * level + level - 1.0F) + f);
        if (game.challengeMode)
        {
            switch (mapIndex)
            {
            case 1:
                hp = (int)((double)hp * 0.050000000000000003D);
                break;

            case 2:
                hp = (int)((double)hp * 0.059999999999999998D);
                break;

            case 3:
                hp = (int)((double)hp * 0.070000000000000007D);
                break;

            case 4:
                hp = (int)((double)hp * 0.080000000000000002D);
                break;

            default:
                break;
            }
        }

        enemy.setMaxHp(hp);
        enemy.setMaxHp(hp);
        // The clone is inserted at position targetCount rather than appended, so targetCount must
        // not exceed enemyList's size or add throws. Cloned enemies are never bosses and get
        // neither the boss scale nor the hard-mode tripling.
        enemyList.add(targetCount, enemy);
        targetCount++;
    }

    public final void deselectCell(Turret cell)
    {
        // The cell places itself on the map before the placing flag is cleared.
        cell.placeOnMap();
        built = false;
    }

    public final void setCell(Turret cell, int column, int row)
    {
        // The grid is 14 columns by 8 rows, so column must be 0 to 13 and row 0 to 7.
        turretGrid[column][row] = cell;
    }

    /**
     * Sets the same flag that deselectCell clears.
     */
    public final void setPlacing(boolean placing)
    {
        built = placing;
    }

    public final int columnAt(float x)
    {
        // Columns are counted from the right edge. With screenWidth 800, offset 0, cellWidth 50
        // and x 160, (800 - 160) / 50 = 12.8, which gives column 12.
        return (int)((screenWidth - (offset + x)) / cellWidth);
    }

    public final GameEngine getInstance()
    {
        if (getGameContext != null)
        {
            getGameContext.getPreferences(0);

            if (game != null)
            {
                int currentMap = mapIndex;
                int currentWorld = TNTnew.worldIndex;
            }
        }

        // These static tables are rebuilt on every call, so edits made to them elsewhere are lost
        // the next time this runs. buildCosts[0] takes DisplayScale.startGold as it stands at that
        // moment.
        upgradeRates = (new float[] {
            0.05F, 0.06F, 0.07F, 0.08F, 0.1F
        });
        upgradePrices = (new int[] {
            0, 20, 250, 500, 1000
        });
        buildCosts = (new int[] {
            DisplayScale.startGold, 750, 1000, 1500, 3000
        });
        sellPrices = (new int[] {
            0, 20, 50, 100, 250
        });

        // One shared GameEngine is created lazily and returned from every later call.
        if (instance == null)
            instance = new GameEngine();

        return instance;
    }

    /**
     * Fills waveTypes, normalTargetIds, bonusIds and both layout arrays for the current world and
     * the given level. Every branch assigns all five fields.
     */
    public final void loadStage(int level)
    {
        int world = TNTnew.worldIndex;
        // Hard mode stores its worlds four slots further on
        switch (game.hardMode ? TNTnew.worldIndex - 4 : world)
        {
        case 0:
            switch (level)
            {
            // Levels other than 1 to 6 load stage 1's map with the shorter target list 8, 2.
            default:
                waveTypes = new int[] { 10, 1, 2, 8, 16
                };
                normalTargetIds = new int[] {8, 2};
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world1Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world1Stage1Special;
                break;

            case 1:
                waveTypes = new int[] {
                        10, 1, 2, 8, 16
                    };
                normalTargetIds = (new int[] {
                        8, 2, 7
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world1Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world1Stage1Special;
                break;

            case 2:
                waveTypes = (new int[] {
                        10, 4, 9, 7, 17
                    });
                normalTargetIds = (new int[] {
                        2, 7, 5
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world1Stage2Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world1Stage2Special;
                break;

            case 3:
                waveTypes = (new int[] {
                        10, 1, 2, 8, 16
                    });
                normalTargetIds = (new int[] {
                        7, 5, 4
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world1Stage3Layout;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world1Stage3Special;
                break;

            case 4:
                waveTypes = (new int[] {
                        10, 17, 12, 14, 13
                    });
                normalTargetIds = (new int[] {
                        5, 4, 1
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world1Stage4Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world1Stage4Special;
                break;

            case 5:
                waveTypes = (new int[] {
                        10, 13, 19, 3, 15
                    });
                normalTargetIds = (new int[] {
                        4, 1
                    });
                // Only stages 5 and 6 have bonus ids; earlier stages get an empty array rather
                // than null.
                bonusIds = new int[] { 6 };
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world1Stage5Layout1;
                mapLayouts[1] = MapData.world1Stage5Layout2;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world1Stage5Special;
                break;

            case 6:
                waveTypes = (new int[] {
                        10, 15, 11, 18, 4
                    });
                normalTargetIds = (new int[] {
                        1
                    });
                bonusIds = new int[] { 6, 3, 9 };
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world1Stage6Layout1;
                mapLayouts[1] = MapData.world1Stage6Layout2;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world1Stage6Special1;
                specialMapLayouts[1] = MapData.world1Stage6Special2;
                break;
            }
            break;

        case 1:
            switch (level)
            {
            default:
                waveTypes = new int[] { 10, 1, 2, 8, 16
                };
                normalTargetIds = new int[] {8, 2};
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage1Special;
                break;

            case 1:
                waveTypes = new int[] {
                        10, 1, 2, 8, 16
                    };
                normalTargetIds = (new int[] {
                        8, 2, 7
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage1Special;
                break;

            case 2:
                waveTypes = (new int[] {
                        10, 4, 9, 7, 17
                    });
                normalTargetIds = (new int[] {
                        2, 7, 5
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage2Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage2Special;
                break;

            case 3:
                waveTypes = (new int[] {
                        10, 1, 2, 8, 16
                    });
                normalTargetIds = (new int[] {
                        7, 5, 4
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage3Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage3Special;
                break;

            case 4:
                waveTypes = (new int[] {
                        10, 17, 12, 14, 13
                    });
                normalTargetIds = (new int[] {
                        5, 4, 1
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage4Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage4Special;
                break;

            case 5:
                waveTypes = (new int[] {
                        10, 13, 19, 3, 15
                    });
                normalTargetIds = (new int[] {
                        4, 1
                    });
                bonusIds = new int[] { 6 };
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world2Stage5Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world2Stage5Special;
                break;

            case 6:
                waveTypes = (new int[] {
                        10, 15, 11, 18, 4
                    });
                normalTargetIds = (new int[] {
                        1
                    });
                bonusIds = new int[] { 6, 3, 9 };
                mapLayouts = new int[3][][];
                mapLayouts[0] = MapData.world2Stage6Layout1;
                mapLayouts[1] = MapData.world2Stage6Layout2;
                mapLayouts[2] = MapData.world2Stage6Layout3;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world2Stage6Special1;
                specialMapLayouts[1] = MapData.world2Stage6Special2;
                break;
            }
            break;

        case 2:
            switch (level)
            {
            default:
                waveTypes = new int[] { 10, 1, 2, 8, 16
                };
                normalTargetIds = new int[] {8, 2};
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world3Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world3Stage1Special;
                break;

            case 1:
                waveTypes = new int[] {
                        10, 1, 2, 8, 16
                    };
                normalTargetIds = (new int[] {
                        8, 2, 7
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world3Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world3Stage1Special;
                break;

            case 2:
                waveTypes = (new int[] {
                        10, 4, 9, 7, 17
                    });
                normalTargetIds = (new int[] {
                        2, 7, 5
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world3Stage2Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world3Stage2Special;
                break;

            case 3:
                waveTypes = (new int[] {
                        10, 1, 2, 8, 16
                    });
                normalTargetIds = (new int[] {
                        7, 5, 4
                    });
                bonusIds = new int[0];
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world3Stage3Layout1;
                mapLayouts[1] = MapData.world3Stage3Layout2;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world3Stage3Special;
                break;

            case 4:
                waveTypes = (new int[] {
                        10, 17, 12, 14, 13
                    });
                normalTargetIds = (new int[] {
                        5, 4, 1
                    });
                bonusIds = new int[0];
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world3Stage4Layout1;
                mapLayouts[1] = MapData.world3Stage4Layout2;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world3Stage4Special1;
                specialMapLayouts[1] = MapData.world3Stage4Special2;
                break;

            case 5:
                waveTypes = (new int[] {
                        10, 13, 19, 3, 15
                    });
                normalTargetIds = (new int[] {
                        4, 1
                    });
                bonusIds = new int[] { 6 };
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world3Stage5Layout1;
                mapLayouts[1] = MapData.world3Stage5Layout2;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world3Stage5Special1;
                specialMapLayouts[1] = MapData.world3Stage5Special2;
                break;

            case 6:
                waveTypes = (new int[] {
                        10, 15, 11, 18, 4
                    });
                normalTargetIds = (new int[] {
                        1
                    });
                bonusIds = new int[] { 6, 3, 9 };
                mapLayouts = new int[3][][];
                mapLayouts[0] = MapData.world3Stage6Layout1;
                mapLayouts[1] = MapData.world3Stage6Layout2;
                mapLayouts[2] = MapData.world3Stage6Layout3;
                specialMapLayouts = new int[2][][];
                specialMapLayouts[0] = MapData.world3Stage6Special1;
                specialMapLayouts[1] = MapData.world3Stage6Special2;
                break;
            }
            break;

        case 3:
            switch (level)
            {
            default:
                waveTypes = new int[] { 10, 1, 2, 8, 16
                };
                normalTargetIds = new int[] {8, 2};
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world4Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage1Special;
                break;

            case 1:
                waveTypes = new int[] {
                        10, 1, 2, 8, 16
                    };
                normalTargetIds = (new int[] {
                        8, 2, 7
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world4Stage1Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage1Special;
                break;

            case 2:
                waveTypes = (new int[] {
                        10, 4, 9, 7, 17
                    });
                normalTargetIds = (new int[] {
                        2, 7, 5
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world4Stage2Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage2Special;
                break;

            case 3:
                waveTypes = (new int[] {
                        10, 1, 2, 8, 16
                    });
                normalTargetIds = (new int[] {
                        7, 5, 4
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world4Stage3Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage3Special;
                break;

            case 4:
                waveTypes = (new int[] {
                        10, 17, 12, 14, 13
                    });
                normalTargetIds = (new int[] {
                        5, 4, 1
                    });
                bonusIds = new int[0];
                mapLayouts = new int[1][][];
                mapLayouts[0] = MapData.world4Stage4Layout;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage4Special;
                break;

            case 5:
                waveTypes = (new int[] {
                        10, 13, 19, 3, 15
                    });
                normalTargetIds = (new int[] {
                        4, 1
                    });
                bonusIds = new int[] { 6 };
                mapLayouts = new int[2][][];
                mapLayouts[0] = MapData.world4Stage5Layout1;
                mapLayouts[1] = MapData.world4Stage5Layout2;
                specialMapLayouts = new int[1][][];
                specialMapLayouts[0] = MapData.world4Stage5Special;
                break;

            case 6:
                waveTypes = (new int[] {
                        10, 15, 11, 18, 4
                    });
                normalTargetIds = (new int[] {
                        1
                    });
                bonusIds = new int[] { 6, 3, 9 };
                mapLayouts = new int[3][][];
                mapLayouts[0] = MapData.world4Stage6Layout1;
                mapLayouts[1] = MapData.world4Stage6Layout2;
                mapLayouts[2] = MapData.world4Stage6Layout3;
                specialMapLayouts = new int[3][][];
                specialMapLayouts[0] = MapData.world4Stage6Special1;
                specialMapLayouts[1] = MapData.world4Stage6Special2;
                specialMapLayouts[2] = MapData.world4Stage6Special3;
                break;
            }
            break;

        // Reached for worlds outside 0 to 3 after the hard-mode shift.
        default:
            waveTypes = defaultPathIds;
            normalTargetIds = defaultSpawnIds;
            bonusIds = defaultBonusIds;
            mapLayouts = new int[1][][];
            mapLayouts[0] = MapData.world1Stage1Layout;
            specialMapLayouts = new int[1][][];
            specialMapLayouts[0] = MapData.world1Stage1Special;
            break;
        }
    }
}
