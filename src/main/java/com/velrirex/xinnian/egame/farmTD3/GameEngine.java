package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.velrirex.xinnian.egame.farmTD3.common.StatsData;
import com.jallatro.activity.ResponseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class GameEngine {

    /**
     * These four tables are reassigned by every constructor call and shared by all engines, so the
     * most recent construction wins. Each has five entries, so indexes must stay in 0..4.
     */
    public static float[] upgradeRates;
    public static int[] upgradePrices;
    public static int[] sellPrices;
    public static int[] buildCosts;
    public static GameEngine instance = null;
    public static TNTnew activeGame = null;
    public static int gameMode = 1;
    /**
     * This is built during class initialisation after activeGame has been set to null above, so it
     * never reads saved gold. It is also the first call that fills the static price tables.
     */
    public static GameEngine defaultEngine = new GameEngine();
    /**
     * 500000000 ns is half a second.
     */
    public static long timeoutNanos = 500000000L;
    public FrameAnimation2 overlayAnim;
    public BitmapSprite background;
    public float pointerX;
    public float pointerY;
    public int[] levelStars;
    public int[] levelProgress;
    public int[] waveTypes;
    public int[][][] mapLayers;
    public int currentMapIndex;
    public int[][][] specialMapLayouts;
    public int killCounter;
    public int waveSpawnIndex;
    protected boolean waveActive;
    protected long waveElapsed;
    public double cellWidth;
    public double moveStepX;
    public double moveStepY;
    public double cellHeight;
    long lastFrameNanos;
    public Bitmap downBitmap;
    public Bitmap ghostOverlay;
    public Bitmap chilliBombBitmap;
    public FrameAnimation mapPanel;
    public BitmapSprite[] overlayFrames;
    public BitmapSprite bottomBar;
    public FrameAnimation2[] leftAnims;
    public FrameAnimation2[] rightAnims;
    public int aliveEnemies;
    public BitmapSprite fullBadge;
    public BitmapSprite activeBadge;
    public BitmapSprite idleBadge;
    public BitmapSprite lowBadge;
    public BitmapSprite gourdSprite;
    public BitmapSprite fillImage;
    public FrameAnimation2[] hudAnims;
    public BitmapSprite emptyImage;
    public BitmapSprite barMiddle;
    public BitmapSprite barLabel;
    public BitmapSprite barLeft;
    public BitmapSprite barRight;
    public BitmapSprite buyButton;
    public BitmapSprite segmentImage;
    public BitmapSprite handSprite;
    public FrameAnimation2 chargeAnim;
    public BitmapDrawable livesIcon;
    public BitmapDrawable cashIcon;
    public BitmapSprite arrowSprite;
    public BitmapSprite bubbleSprite;
    public BitmapSprite bottomUIBg;
    public FrameAnimation2 coinAnim;
    public FrameAnimation2 starAnim;
    public FrameAnimation2 flashAnim;
    protected ArrayList enemyList;
    protected ArrayList sortedEnemies;
    protected ArrayList effectList;
    protected ArrayList bubbleList;
    protected ArrayList factoryList;
    protected ArrayList particleList;
    protected ArrayList indicatorList;
    protected ArrayList removalList;
    protected StatsData[] shotArray;
    protected StatsData[] cannonArray;
    protected AnimatedSprite[] effectSprites;
    protected Bubble[] itemArray;
    protected Bullet2[] decorations;
    protected Enemy2[] enemyArray;
    public int enemyCount;
    public Turret[] towers;
    public int towerCount;
    public int selectedRow;
    public int selectedColumn;
    public int downBuild;
    public int downSell;
    public int placing;
    public Bitmap boardBitmap;
    public Turret targetUnit;
    public boolean buildMenuShown;
    public boolean sellMenuShown;
    public long menuOpenTime;
    public BitmapDrawable frameIcon;
    public float tapX;
    public float tapY;
    public TNTnew game;
    TNTView view;
    protected int spawnedCount;
    protected MonsterWave[] waves;
    public BossMissile[] missiles;
    Resources resources;
    public int kills;
    protected int deadCount;
    private boolean built;
    private int escapes;
    private int lastMapIndex;
    private Turret[][] turretGrid;
    private long lastSpawnTime;
    private long fpsWindowStart;
    private long waveTimer;
    private BitmapSprite gateLabel;
    private Handler handler;
    private Paint fillPaint;
    private Paint paint;
    private Turret cursorCell;
    private long nextWaveNanos;
    private float touchStartY;
    private long zoomStartTime;
    private float touchX2;
    private float touchY2;
    private int idleCounter;
    private FrameAnimation2[] iconAnims;
    private FrameAnimation2[] buttonAnims;
    private FrameAnimation2[] levelAnims;
    private FrameAnimation2[] explosionAnims;
    private FrameAnimation2[] smokeAnims;
    private FrameAnimation2[] hitAnims;
    private int screenWidth;
    private int screenHeight;
    public AnimationDrawable warningAnimation;
    protected AnimationDrawable blinkAnimation;
    public float touchX;
    public float touchY;
    public float circleX;
    public float scale;
    public Boss boss;
    public Drawable backgroundDrawable;
    public Drawable hudIconThird;
    public Drawable hudIconFourth;
    public Drawable frameDrawable;
    public BitmapSprite envelope;
    public boolean running;
    public boolean ended;
    public boolean paused;
    public boolean finished;
    public boolean bossMode;
    public float scaleFactor;
    public boolean loadingActive;
    public int selectedTower;
    public int selectedSlot;
    public boolean gameOver;
    public int combo;
    public int frameCount;
    public int lifeCount;
    public long coinTimer;
    public boolean guideTriggered;
    private final int maxLives;
    private final int maxBuilds;
    public long lastHitTime;
    public float rotation;
    public boolean warningShown;
    public int stage;
    public long lastEventTime;
    public int mapCycleIndex;
    public final int[] defaultPathIds;
    public final int[] defaultSpawnIds;
    public final int[] defaultBonusIds;
    private float progressX;
    private float progressY;
    private float[] pathYs;
    private float[] pathXs;
    private float[] frameScales;
    private int tickCounter;
    private long flashStartTime;
    private int animFrame;
    private float marginY;
    public long waveStartMillis;
    public final float fadeRatio;
    public long lastTickTime;
    public long animTime;
    public int tickLimit;
    public float rotationAngle;
    public int currentShellType;
    public final int stateIdle;
    public final int stateStart;
    public final int statePlaying;
    public final int statePaused;
    public final int stateWon;
    public final int stateLost;
    private final float marginLeft;
    private final float marginTop;
    private final float marginRight;
    private final float marginBottom;
    private final float labelSize;
    Random random;
    private float halfScreenWidth;
    private float boardHeight;
    public boolean autoTouch;
    public boolean missileLaunched;
    public boolean skipIntro;
    public int[] towerLevels;
    public int[] towerCounts;
    public long pauseUntil;
    private long lastEscapeTime;
    private long lastGoldTime;
    public int maxWaves;
    Map drawableCache;
    Map bitmapCache;
    Map spriteCache;
    Map frameCache;
    // gold is kept together with its negation
    private int gold;
    private int negGold;
    protected int difficulty;
    public boolean extraMode;
    protected int baseHealth;
    public long lastUpdateTime;
    public boolean skillFlash;
    public long skillFlashStart;
    public int energy;
    public final int energyCap;
    public final long nanosPerSecond;
    public boolean shieldUp;
    public long bossStartNanos;
    public final long bossFadeNanos;
    public long bossFadeStart;
    public final float maxDistance;
    public final float labelY;
    public final float segmentY;
    public float firstButtonX;
    public float firstButtonY;
    public float secondButtonX;
    public float secondButtonY;
    public float thirdButtonX;
    public float thirdButtonY;
    public float fourthButtonX;
    public float fourthButtonY;
    public final float pauseButtonX;
    public final float pauseButtonY;
    public final float speedButtonX;
    public final float speedButtonY;
    public final float livesX;
    public final float livesY;
    public final float cashX;
    public final float cashY;
    public float bottomOffset;
    public final float topOffset;
    public final float advancedBarY;
    public final float educationBarY;
    public long animStartTime;
    public int spawnCounter;
    public boolean animActive;
    public boolean needsPanAnimation;
    protected int mapIndex;
    public boolean warningPaused;
    public boolean soundOn;
    public int effectCount;
    // experience is kept together with its negation
    private int experience;
    private int negExperience;
    private int bonusChance;
    private int bonusType;
    protected int targetCount;

    public GameEngine() {
        this.running = true;
        this.ended = true;
        this.paused = false;
        this.finished = false;
        this.bossMode = false;
        this.scaleFactor = 30.0F;
        this.loadingActive = true;
        this.selectedTower = 0;
        this.selectedSlot = 0;
        this.gameOver = false;
        this.combo = 0;
        this.frameCount = 0;
        this.lifeCount = 3;
        this.coinTimer = 0L;
        this.guideTriggered = false;
        this.maxLives = 5;
        this.maxBuilds = 20;
        this.lastHitTime = 0L;
        this.rotation = 0.0F;
        this.warningShown = false;
        this.stage = 2;
        this.lastEventTime = 0L;
        this.mapCycleIndex = 0;
        this.defaultPathIds = new int[]{13, 14, 15, 16, 17, 18, 1, 2, 4, 5, 7, 8, 10, 12};
        this.defaultSpawnIds = new int[]{2, 7, 8, 5, 4, 10};
        this.defaultBonusIds = new int[]{9, 6, 3};
        // Layout uses an 800x480 reference. x values are multiplied by GameConfig.scaleY and y
        // values by GameConfig.heightScale.
        this.progressX = 654.0F * GameConfig.scaleY;
        this.progressY = 480.0F * GameConfig.heightScale;
        this.pathYs = new float[]{216.0F * GameConfig.heightScale, 242.0F * GameConfig.heightScale};
        this.pathXs = new float[]{654.0F * GameConfig.scaleY, 654.0F * GameConfig.scaleY};
        this.frameScales = new float[]{1.0F, 0.9F, 0.7F, 0.5F, 0.3F, 0.1F};
        this.tickCounter = 0;
        this.flashStartTime = 0L;
        this.animFrame = 0;
        this.marginY = 20.0F * GameConfig.heightScale;
        this.waveStartMillis = 0L;
        this.fadeRatio = 0.5F;
        this.lastTickTime = 0L;
        this.animTime = 0L;
        this.tickLimit = 10;
        this.rotationAngle = 90.0F;
        this.currentShellType = 0;
        this.stateIdle = 0;
        this.stateStart = 1;
        this.statePlaying = 2;
        this.statePaused = 3;
        this.stateWon = 4;
        this.stateLost = 5;
        this.marginLeft = 5.0F * GameConfig.heightScale;
        this.marginTop = 10.0F * GameConfig.heightScale;
        this.marginRight = 5.0F * GameConfig.heightScale;
        this.marginBottom = 5.0F * GameConfig.heightScale;
        this.labelSize = 12.0F * GameConfig.heightScale;
        this.random = new Random();
        this.halfScreenWidth = GameConfig.currentLevel / 2.0F;
        this.boardHeight = 367.0F * GameConfig.heightScale;
        this.autoTouch = true;
        this.missileLaunched = true;
        this.skipIntro = true;
        this.towerLevels = new int[4];
        this.towerCounts = new int[4];
        this.pauseUntil = 0L;
        this.lastEscapeTime = 0L;
        this.lastGoldTime = 0L;
        this.maxWaves = 15;
        this.drawableCache = new HashMap();
        this.bitmapCache = new HashMap();
        this.spriteCache = new HashMap();
        this.frameCache = new HashMap();
        this.gold = 0;
        this.negGold = (-this.gold);
        this.difficulty = 1;
        this.extraMode = false;
        this.baseHealth = 1;
        this.lastUpdateTime = 0L;
        this.skillFlash = false;
        this.skillFlashStart = 0L;
        this.energy = 0;
        this.energyCap = 100;
        this.nanosPerSecond = 1000000000L;
        this.shieldUp = false;
        this.bossStartNanos = 0L;
        // 3000000000 ns is three seconds.
        this.bossFadeNanos = 3000000000L;
        this.bossFadeStart = 0L;
        this.maxDistance = 1.0E+008F;
        this.labelY = 372.0F * GameConfig.heightScale;
        this.segmentY = 380.0F * GameConfig.heightScale;
        this.firstButtonX = 36.0F * GameConfig.scaleY;
        this.firstButtonY = 453.0F * GameConfig.heightScale;
        this.secondButtonX = 105.0F * GameConfig.scaleY;
        this.secondButtonY = 453.0F * GameConfig.heightScale;
        this.thirdButtonX = 175.0F * GameConfig.scaleY;
        this.thirdButtonY = 453.0F * GameConfig.heightScale;
        this.fourthButtonX = 241.0F * GameConfig.scaleY;
        this.fourthButtonY = 453.0F * GameConfig.heightScale;
        this.pauseButtonX = 491.0F * GameConfig.scaleY;
        this.pauseButtonY = 426.0F * GameConfig.heightScale;
        this.speedButtonX = 309.0F * GameConfig.scaleY;
        this.speedButtonY = 426.0F * GameConfig.heightScale;
        this.livesX = 325.0F * GameConfig.scaleY;
        this.livesY = 460.0F * GameConfig.heightScale;
        this.cashX = 497.0F * GameConfig.scaleY;
        this.cashY = 460.0F * GameConfig.heightScale;
        this.bottomOffset = 0.0F * GameConfig.heightScale;
        this.topOffset = -52.0F * GameConfig.heightScale;
        this.advancedBarY = 431.0F * GameConfig.heightScale;
        this.educationBarY = 430.0F * GameConfig.heightScale;
        this.animStartTime = 0L;
        this.spawnCounter = 0;
        this.animActive = false;
        this.needsPanAnimation = false;
        this.mapIndex = 1;
        this.warningPaused = false;
        this.soundOn = true;
        this.effectCount = 0;
        this.experience = 698789410;
        this.negExperience = (-this.experience);
        this.bonusChance = 0;
        this.bonusType = 0;
        this.targetCount = 0;
        // Saved gold is loaded only after setGameContext has registered a context. A missing
        // preference key yields 0.
        if (activeGame != null) {
            setGold(activeGame.getPreferences(0).getInt("cash" + (this.game != null ? this.mapIndex + TNTnew.worldIndex * 6 : 0), 0));
        }
        upgradeRates = new float[]{0.05F, 0.06F, 0.07F, 0.08F, 0.1F};
        upgradePrices = new int[]{0, 20, 250, 500, 1000};
        // The first build cost is read from GameConfig.baseBuildCost at construction time, so
        // later changes to that value are not picked up.
        buildCosts = new int[]{GameConfig.baseBuildCost, 750, 1000, 1500, 3000};
        sellPrices = new int[]{0, 20, 50, 100, 250};
    }

    /**
     * This is a touch blast on enemies within GameConfig.scoreBonus * moveStepX of the touch
     * point. Only enemies in state 1 and not of the excluded types are hit.
     */
    private void nudgeNearTouch() {
        float distThreshold = (float)(GameConfig.scoreBonus * this.moveStepX);
        // Only the first targetCount entries are scanned, so targetCount must not exceed
        // enemyList.size().
        for (int i = 0; i < this.targetCount; i++) {
            Enemy2 enemy = (Enemy2)this.enemyList.get(i);
            if (enemy.state == 1
                    && Turret.distance(enemy.posX, enemy.posY, this.touchX, this.touchY) < distThreshold) {
                Enemy2 currentEnemy = (Enemy2)this.enemyList.get(i);
                if (currentEnemy != null && ((Enemy2)this.enemyList.get(i)).state == 1) {
                    Enemy2 checkEnemy = (Enemy2)this.enemyList.get(i);
                    int type = checkEnemy.type;
                    if (type == 6 || type == 9 || type == 3 || type == 0 || type == 11 || type == 19) continue;
                    // A boss takes half its max health plus 0.1. At full health, for example maxHp
                    // 200, each blast deals 100.1, so two blasts together exceed its max.
                    if (((Enemy2)this.enemyList.get(i)).isBoss) {
                        Enemy2 boss = (Enemy2)this.enemyList.get(i);
                        boss.takeDamage(boss.maxHp / 2.0F + 0.1, ((Enemy2)this.enemyList.get(i)).lastAttacker);
                    } else {
                        // Ordinary enemies take 0.1 more than their remaining health, so a single
                        // blast always exceeds it.
                        Enemy2 normalEnemy = (Enemy2)this.enemyList.get(i);
                        normalEnemy.takeDamage(normalEnemy.hp + 0.1, ((Enemy2)this.enemyList.get(i)).lastAttacker);
                    }
                }
            }
        }
    }

    /**
     * The message is delivered later on the handler's thread. Receivers read the keys "key",
     * "text" and "viz".
     */
    private void sendEventWithFlag(int index, String message, int flag) {
        Message msg = this.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("key", index);
        bundle.putString("text", message);
        bundle.putInt("viz", flag);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    /**
     * This updates the ranking list in place and returns the same list object, sorted by score
     * from high to low.
     */
    private ArrayList buildRankList(ArrayList gameRecords) {
        int i;
        for (i = 0; i < gameRecords.size(); i++) {
            ((GameRecord)gameRecords.get(i)).setSelected(false);
        }

        // i holds experience at this point. In the two special modes it stays the experience and
        // becomes the ranked score. In normal play it is replaced below.
        i = this.getExperience();
        SharedPreferences.Editor editor = TNTnew.prefs.edit();

        // In these modes the best experience lives in preferences. newRecord is set only on a
        // strictly higher value.
        if (this.game.hengSaoMode || this.game.renPinMode) {
            if (this.game.renPinMode) {
                this.game.newRecord = false;
                if (this.getExperience() > TNTnew.prefs.getInt("zuigaorenpin", 0)) {
                    this.game.newRecord = true;
                    editor.putInt("zuigaorenpin", this.getExperience());
                }
            } else if (this.game.hengSaoMode) {
                this.game.newRecord = false;
                if (this.getExperience() > TNTnew.prefs.getInt("zuigaohengsao", 0)) {
                    this.game.newRecord = true;
                    editor.putInt("zuigaohengsao", this.getExperience());
                }
            }
        } else {
            this.game.newRecord = false;
            // Normal score is experience + towerLimit*maxGold + gold/goldDivisor, using integer
            // division. For example, 1000 + 2*50 + 350/10 = 1135.
            int score = this.getExperience() + GameConfig.towerLimit * GameConfig.maxGold;
            i = this.getGold() / GameConfig.goldDivisor + score;

            // Beating entry 0 counts as a new record, because the list is left sorted high to low.
            // An empty list always counts as a new record.
            if (gameRecords.size() > 0) {
                if (i > Integer.valueOf(((GameRecord)gameRecords.get(0)).score) && this.game != null) {
                    this.game.newRecord = true;
                }
            } else {
                if (this.game != null) {
                    this.game.newRecord = true;
                }
            }
        }
        // commit writes synchronously even when nothing was put into the editor.
        editor.commit();

        GameRecord recordToUpdate;
        // With ten or more entries, the tenth is overwritten instead of appended, so the list
        // stops growing. Only its score, level and map change, and its other fields keep their old
        // values.
        if (gameRecords.size() > 9) {
            recordToUpdate = (GameRecord)gameRecords.get(9);
            recordToUpdate.score = String.valueOf(i);
            recordToUpdate.level = String.valueOf(this.baseHealth);
            recordToUpdate.map = String.valueOf(TNTnew.worldIndex * 6 + this.mapIndex);
            recordToUpdate.setSelected(true);

            if (ResponseUtil.shouldUpload(this.game)) {
                LoginManager.getInstance();
                if (LoginManager.sdk.logout() != null) {
                    recordToUpdate.deactivate();
                }
            }
        } else {
            // The argument order is difficulty, map, baseHealth, escapes, gold, score.
            recordToUpdate = new GameRecord(String.valueOf(this.difficulty),
                    String.valueOf(TNTnew.worldIndex * 6 + this.mapIndex),
                    String.valueOf(this.baseHealth),
                    String.valueOf(this.escapes),
                    String.valueOf(this.getGold()),
                    String.valueOf(i));

            if (ResponseUtil.shouldUpload(this.game)) {
                LoginManager.getInstance();
                if (LoginManager.sdk.logout() != null) {
                    recordToUpdate.deactivate();
                }
            }

            gameRecords.add(recordToUpdate);
        }

        GameRecord[] records = new GameRecord[gameRecords.size()];
        for (i = 0; i < gameRecords.size(); i++) {
            records[i] = (GameRecord)gameRecords.get(i);
        }

        // This is a bubble sort from high to low. The strict < keeps equal scores in their
        // existing order. Every score must parse as a decimal int, or parseInt throws
        // NumberFormatException.
        for (i = 0; i < records.length; i++) {
            for (int j = 0; j < records.length - 1; j++) {
                if (Integer.parseInt(records[j].score) < Integer.parseInt(records[j + 1].score)) {
                    GameRecord temp = records[j];
                    records[j] = records[j + 1];
                    records[j + 1] = temp;
                }
            }
        }

        // The list is refilled rather than replaced, so anyone holding this list sees the new
        // order.
        gameRecords.clear();
        for (i = 0; i < records.length; i++) {
            gameRecords.add(records[i]);
        }

        return gameRecords;
    }

    public static void setGameContext(TNTnew ctx) {
        activeGame = ctx;
    }

    /**
     * This resets an enemy to the start of the given route and sets its type, level and max
     * health. It leaves the enemy inactive.
     */
    private void initEnemy(Enemy2 enemy, int[][] path, int type, long freezeTime, boolean isBoss, int level, double ratio) {
        enemy.state = 0;
        enemy.setRoute(path);
        enemy.isBoss = isBoss;
        enemy.setRoutePosition(0, 0);
        enemy.setFreezeTime(freezeTime);
        enemy.distance = 0.0;
        int typeHealth = this.difficulty;

        enemy.setType(type, ratio);
        enemy.level = level;

        if (this.game.hengSaoMode) {
            enemy.posY = -enemy.spawnOffsetY;
            // The x position is uniform in [0, 800*scaleY). nextInt throws if that bound truncates
            // to 0 or less.
            enemy.posX = (new Random()).nextInt((int)(800.0f * GameConfig.scaleY));
        }

        int baseDiff;
        switch(this.difficulty) {
            case 1: baseDiff = 7; break;
            case 2: baseDiff = 9; break;
            case 3: baseDiff = 12; break;
            default: baseDiff = 7;
        }

        float waveBonus = GameConfig.waveInterval;
        // Enemy health is (baseDiff + mapIndex + worldIndex*6) * ((level-1)/8*level + level-1) +
        // GameConfig.waveInterval, truncated to int. With difficulty 1, mapIndex 1 and worldIndex
        // 0 the first factor is 8. Level 1 gives a factor of 0, so health is just the wave bonus.
        // Level 5 gives 6.5, so 52 plus the bonus, and level 9 gives 17, so 136 plus the bonus.
        int hp = (int)((float)(baseDiff + this.mapIndex + TNTnew.worldIndex * 6)
                * ((float)(level - 1) / 8.0F * (float)level + (float)level - 1.0F)
                + waveBonus);

        int diff = 30 - level;
        // Boss multiplier is (30-level)/20 + level/3. Level 1 gives about 1.78, level 9 gives 4.05
        // and level 30 gives exactly 10.
        float statMultiplier = (float)diff / 20.0F + (float)level / 3.0F;
        // Any value outside 1..10, in either direction, is set to 10. For example level 31 gives
        // about 10.28, which becomes 10.
        if (statMultiplier > 10.0F || statMultiplier < 1.0F) {
            statMultiplier = 10.0F;
        }
        if (isBoss) {
            hp = (int)((float)hp * statMultiplier);
        }

        // Mode scaling runs after the boss multiplier. The halving is integer division, so 137
        // becomes 68.
        if (this.game.renPinMode) {
            hp *= 3;
        } else if (this.game.hengSaoMode) {
            hp /= 2;
        }

        enemy.setMaxHp(hp);
        enemy.active = false;
    }

    public static void moveTurret(Turret turret, float offsetX, float offsetY) {
        turret.setPosition(offsetX, offsetY);
    }

    /**
     * grid[3][0] is the count of cells to mark, and it must not exceed grid[0].length. Every
     * marked cell refers to the same cursorCell object.
     */
    private void markTurretGrid(int[][] grid) {
        for (int i = 0; i < grid[3][0]; i++) {
            this.turretGrid[grid[0][i]][grid[1][i]] = this.cursorCell;
        }
    }

    /**
     * GameConfig.currentLevel and GameConfig.selectedIndex act as the full width and height here.
     */
    private void drawOverlays(Canvas canvas) {
        if (this.finished) {
            canvas.drawCircle(this.circleX, this.scale, this.scaleFactor, this.paint);
        }

        if (this.bossMode) {
            // While scrolled right only the overlay is drawn, and the warning animation is neither
            // started nor stopped.
            if (this.game.scrollX > 0.0F) {
                this.game.overlayDrawable.setBounds((int)this.game.scrollX, 0,
                        (int)(this.game.scrollX + GameConfig.currentLevel), GameConfig.selectedIndex);
                this.game.overlayDrawable.draw(canvas);
            } else {
                this.game.overlayDrawable.setBounds(0, 0, GameConfig.currentLevel, GameConfig.selectedIndex);
                this.game.overlayDrawable.draw(canvas);

                if (this.warningPaused) {
                    this.warningAnimation.stop();
                } else if (!this.warningAnimation.isRunning()) {
                    this.warningAnimation.start();
                }

                Drawable frame = this.warningAnimation.getCurrent();
                // The current frame is stretched into four quarters of the width. The double
                // arithmetic makes the last edge land on the full width, for example 0, 213, 427,
                // 640, 854 for a width of 854.
                for (int i = 0; i < 4; i++) {
                    frame.setBounds((int)((double)(GameConfig.currentLevel * i) * 1.0 / 4.0), 0,
                            (int)((double)(GameConfig.currentLevel * (i + 1)) * 1.0 / 4.0), GameConfig.selectedIndex);
                    frame.draw(canvas);
                }
            }
        }
    }

    // a cell is free when no turret stands on it and it is not part of the current map's path
    private boolean canPlaceAt(int x, int y) {
        boolean result = false;
        if (findTurretAt((float) x, (float) y) == null) {
            int[][] defaultPath = MapData.pathLevel1;
            int levelNumber = this.mapIndex + TNTnew.worldIndex * 6;
            int[][] path;
            // In renPinMode the world index is offset by 4. So worldIndex 5 with mapIndex 2
            // selects pathLevel8, while normal play with worldIndex 1 and mapIndex 3 selects
            // pathLevel9.
            switch (this.game.renPinMode ? this.mapIndex + (TNTnew.worldIndex - 4) * 6 : levelNumber) {
                case 1:
                    path = MapData.pathLevel1;
                    break;
                case 2:
                    path = MapData.pathLevel2;
                    break;
                case 3:
                    path = MapData.pathLevel3;
                    break;
                case 4:
                    path = MapData.pathLevel4;
                    break;
                case 5:
                    path = MapData.pathLevel5;
                    break;
                case 6:
                    path = MapData.pathLevel6;
                    break;
                case 7:
                    path = MapData.pathLevel7;
                    break;
                case 8:
                    path = MapData.pathLevel8;
                    break;
                case 9:
                    path = MapData.pathLevel9;
                    break;
                case 10:
                    path = MapData.pathLevel10;
                    break;
                case 11:
                    path = MapData.pathLevel11;
                    break;
                case 12:
                    path = MapData.pathLevel12;
                    break;
                case 13:
                    path = MapData.pathLevel13;
                    break;
                case 14:
                    path = MapData.pathLevel14;
                    break;
                case 15:
                    path = MapData.pathLevel15;
                    break;
                case 16:
                    path = MapData.pathLevel16;
                    break;
                case 17:
                    path = MapData.pathLevel17;
                    break;
                case 18:
                    path = MapData.pathLevel18;
                    break;
                case 19:
                    path = MapData.pathLevel19;
                    break;
                case 20:
                    path = MapData.pathLevel20;
                    break;
                case 21:
                    path = MapData.pathLevel21;
                    break;
                case 22:
                    path = MapData.pathLevel22;
                    break;
                case 23:
                    path = MapData.pathLevel23;
                    break;
                case 24:
                    path = MapData.pathLevel24;
                    break;
                // Level numbers outside 1..24 fall back to the first map's path.
                default:
                    path = MapData.pathLevel1;
                    break;
            }
            // path[0] holds x cells and path[1] holds y cells. The whole row is scanned.
            for (int i = 0; i < path[0].length; i++) {
                if (path[0][i] == x && path[1][i] == y) {
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    /**
     * Scales from an 800-wide reference, multiplying before dividing and rounding down. For
     * example, a width of 1280 turns 100 into 160.
     */
    private static int scaleWidth(int value) {
        return GameConfig.currentLevel * value / 800;
    }

    /**
     * Scales from a 480-high reference in the same way.
     */
    private static int scaleHeight(int value) {
        return GameConfig.selectedIndex * value / 480;
    }

    private void setDifficulty(int newDifficulty) {
        // The event text is built before the assignment, so it reports the previous difficulty.
        sendEventWithFlag(9, new StringBuilder(String.valueOf(this.resources.getString(R.string.difficulty)))
                .append(":").append(this.difficulty).toString(), 0);
        this.difficulty = newDifficulty;
    }

    /**
     * Both fields must be written together to keep the pair in step.
     */
    private void setExperience(int value) {
        this.experience = value;
        this.negExperience = -value;
    }

    /**
     * Advances to the next wave unless baseHealth exactly equals this map's wave cap. The special
     * modes have no cap.
     */
    private void nextWave() {
        // The event carries the wave number from before the increment.
        sendEventWithFlag(10, "" + this.baseHealth, 0);
        // mapIndex and levelIndex are 1-based here, and 0 would index out of bounds.
        if (this.baseHealth != GameConfig.maxWavesPerLevel[this.mapIndex - 1][TNTnew.instance.levelIndex - 1]
                || this.game.renPinMode || this.game.hengSaoMode) {
            if (!this.game.renPinMode && !this.game.hengSaoMode) {
                this.game.hideTip(19);
                this.game.hideTip(20);
                this.game.hideTip(21);
            }
            this.baseHealth++;
            // This mode keeps its spawn counters and only resets the wave clock.
            if (this.game.hengSaoMode) {
                sendEventWithFlag(221, "", this.baseHealth);
                this.nextWaveNanos = System.nanoTime();
            } else {
                this.waveElapsed = 0L;
                this.spawnedCount = 0;
                this.waveTimer = 0L;
                this.lastSpawnTime = 0L;
                this.waveSpawnIndex = 0;
                prepareWave();
                // The first spawn of the new wave waits GameConfig.waveDelayNanos from now.
                this.nextWaveNanos = GameConfig.waveDelayNanos + System.nanoTime();
            }
        }
    }
}
