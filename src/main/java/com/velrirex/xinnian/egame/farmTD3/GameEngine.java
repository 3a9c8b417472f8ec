/*
 * Runs one tower-defence round and draws it. Enemies are Enemy2 entries in enemyList, of which the
 * first targetCount are in play. Turrets fill the first towerCount slots of towers and are
 * mirrored in the 14-by-8 turretGrid. The engine also holds the MonsterWave spawners, bullets,
 * weather projectiles, effects and HUD sprites. Each call to update advances game time in 100 ms
 * ticks, activates and sorts enemies and fires weapons, then calls updateTargets and updateFrame
 * to move everything; drawFrame paints the same state back to front. Rounds are built by
 * startRound for path play, or by startWave and spawnEnemy for spawner play, from tables chosen by
 * loadStage, and saveState and loadProgress carry them through SharedPreferences. The UI hears of
 * changes only through sendEvent, so setGame, setHandler and init must run before a round starts,
 * because most methods read game, handler and the lists init creates.
 */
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
import android.media.MediaPlayer;
import com.jallatro.pathfind.Obstacle;
import java.util.Iterator;
import android.util.Log;
import android.view.MotionEvent;
import android.graphics.Rect;
import android.graphics.BitmapFactory;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.velrirex.xinnian.egame.farmTD3.common.SharedPrefsObjectStore;
import com.jallatro.sdk.AdManager;

public final class GameEngine {

    /**
     * Upgrade, price, sell and build tables are static, so every engine shares them. The
     * constructor and getInstance both rebuild them, so whichever of those ran last decides their
     * contents.
     */
    public static float[] upgradeRates;
    public static int[] upgradePrices;
    public static int[] sellPrices;
    public static int[] buildCosts;
    /**
     * Singleton handed out by getInstance and created there on the first call. defaultEngine below
     * is a separate engine, built when the class is loaded.
     */
    public static GameEngine instance = null;
    public static TNTnew activeGame = null;
    public static int gameMode = 1;
    /**
     * Built during class initialisation, after activeGame has been set to null on the line above,
     * so this engine's constructor skips its saved-gold read.
     */
    public static GameEngine defaultEngine = new GameEngine();
    public static long timeoutNanos = 500000000L;
    public FrameAnimation2 overlayAnim;
    public BitmapSprite background;
    public int[] levelStars;
    public int[] levelProgress;
    /**
     * Enemy type for each round, looked up as waveTypes[round % length] and filled by loadStage.
     * Types 3, 6, 9, 11 and 19 move a round onto specialMapLayouts and change how its special
     * enemy is chosen.
     */
    public int[] waveTypes;
    public int currentMapIndex;
    /**
     * Routes for rounds whose type is 3, 6, 9, 11 or 19. startRound and startWave take them in
     * turn through mapCycleIndex, not by round number, so two such rounds in a row get different
     * layouts when more than one exists.
     */
    public int[][][] specialMapLayouts;
    public int killCounter;
    public int waveSpawnIndex;
    protected boolean waveActive;
    /**
     * Grid metrics set by resize. cellWidth is the row height and cellHeight the column width, and
     * each move step is a thirtieth of those. A 480-pixel-high screen gives cellWidth 60 and
     * moveStepX 2.
     */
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
    /**
     * Enemies of the current round, in insertion order. Only the first targetCount entries are
     * stepped, drawn and saved; updateTargets is the exception and walks the whole list.
     */
    protected ArrayList enemyList;
    /**
     * Fresh copy of enemyList made on each game tick and ordered by distance, smallest first, just
     * before the turrets attack.
     */
    protected ArrayList sortedEnemies;
    protected ArrayList effectList;
    protected ArrayList bubbleList;
    protected ArrayList particleList;
    protected ArrayList indicatorList;
    protected ArrayList removalList;
    /**
     * 100-slot queues of drop descriptions. spawnQueuedEffects turns slot i into effectArray[i] or
     * itemArray[i] once that output slot is free, so the two arrays of each pair must stay the
     * same length.
     */
    protected StatsData[] shotArray;
    protected StatsData[] cannonArray;
    protected Bubble[] itemArray;
    /**
     * Bullet2 objects that are updated and drawn for indices below enemyCount. init creates 1000
     * slots.
     */
    protected Bullet2[] decorations;
    protected Enemy2[] enemyArray;
    /**
     * Upper bound for the decorations loops in updateFrame and drawFrame. The number of enemies in
     * play is targetCount, not this.
     */
    public int enemyCount;
    /**
     * 126 turret slots, of which entries below towerCount are live. addTurret reuses slot objects,
     * removeTurret closes the gap a removal leaves, and drawFrame reorders slots for depth.
     */
    public Turret[] towers;
    public int towerCount;
    public int selectedRow;
    public int selectedColumn;
    public int downBuild;
    public int downSell;
    /**
     * Bomb placement state. drawFrame shows the preview while it is 1 and the explosion sets it
     * back to 0. update moves the renderer's value from 1 to 3 while the clock is held.
     */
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
    Resources resources;
    public int kills;
    protected int deadCount;
    private boolean built;
    private int escapes;
    private int lastMapIndex;
    /**
     * Occupancy indexed [column][row], 14 by 8. A cell holds a real turret or the shared
     * cursorCell placeholder that marks route cells; null means free.
     */
    private Turret[][] turretGrid;
    private long lastSpawnTime;
    private long fpsWindowStart;
    private long waveTimer;
    private BitmapSprite gateLabel;
    private Handler handler;
    private Paint fillPaint;
    private Paint paint;
    /**
     * Placeholder turret that markTurretGrid writes into route cells. drawFrame also uses it to
     * paint the upgrade hint over turrets the player can afford to raise.
     */
    private Turret cursorCell;
    private long nextWaveNanos;
    private float touchStartY;
    private long zoomStartTime;
    private float touchX2;
    private float touchY2;
    private int idleCounter;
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
    /**
     * Waypoints the hand sprite walks in drawFrame. boardWidth and boardHeight hold its current
     * position, and idleCounter holds the waypoint it is heading for.
     */
    private float[] pathYs;
    private float[] pathXs;
    /**
     * Scales the bubble beside the hand steps through, one every 150 ms. cashValue indexes this
     * array and stops at the last entry.
     */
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
    private float boardHeight;
    public boolean autoTouch;
    public boolean missileLaunched;
    public boolean skipIntro;
    public long pauseUntil;
    private long lastEscapeTime;
    private long lastGoldTime;
    public int maxWaves;
    Map drawableCache;
    // gold is kept together with its negation
    private int gold;
    private int negGold;
    protected int difficulty;
    public boolean extraMode;
    /**
     * Serves as the current round number. nextWave and spawnSurvivalWave raise it, startRound
     * sizes the wave from it, and saveState stores it under the key level.
     */
    protected int baseHealth;
    public long lastUpdateTime;
    public boolean skillFlash;
    public long skillFlashStart;
    /**
     * Charge from 0 to 100. onEnemyKilled adds 1 per kill and 5 per boss. In sweep play a full
     * charge drains back to 0 over 3 s of game time while the burst fires.
     */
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
    public float bottomOffset;
    public long animStartTime;
    public int spawnCounter;
    public boolean animActive;
    public boolean needsPanAnimation;
    /**
     * 1-based map within the current stage. The level number used for keys, tables and backgrounds
     * is mapIndex + TNTnew.stage * 6, so map 2 of stage 1 is level 8.
     */
    protected int mapIndex;
    public boolean warningPaused;
    public boolean soundOn;
    public int effectCount;
    // experience is kept together with its negation
    private int experience;
    private int negExperience;
    /**
     * Percent chance that a special enemy rolls a reward. It climbs by 20 per roll up to 80 while
     * no reward type was chosen, and drops back to 20 after a reward type above 0.
     */
    private int bonusChance;
    private int bonusType;
    /**
     * Count of leading enemyList entries in play. startRound sets it from the round, spawnEnemy
     * and cloneEnemy add one each, and sweep play lowers it as dead enemies leave the list.
     */
    protected int targetCount;
    /**
     * Route arrays for the map. Row 0 holds columns, row 1 holds rows, and entry 0 of row 3 holds
     * how many cells markTurretGrid blocks. Rounds use mapLayouts[round % length].
     */
    public int[][][] mapLayouts;
    public FrameAnimation[] leftSprites;
    public FrameAnimation[] rightSprites;
    protected ArrayList bullets;
    /**
     * Spawners being advanced; a MonsterWave leaves once spawned reaches maxCount. New spawners
     * arrive through buildingArray, which updateFrame empties into this list on each frame.
     */
    protected ArrayList targetFactories;
    protected ArrayList effects;
    protected AnimatedSprite[] effectArray;
    /**
     * 100-slot staging area for spawners made by startWave. updateFrame moves them into
     * targetFactories on its next run and clears the slots.
     */
    protected MonsterWave[] buildingArray;
    public float focusX;
    public float focusY;
    /**
     * Up to 10 missiles; the first effectCount are updated by updateFrame and drawn by drawFrame.
     */
    public BossMissile[] animArray;
    /**
     * Game-time multiplier, 1 or 3 through toggleSpeed. Ticks, bullet sub-steps, weather windows,
     * the bomb drain, endless timing and the loading screen all scale with it.
     */
    public int speedMultiplier;
    private BitmapSprite backgroundSprite;
    public int killCount = 0;
    public int escapeCount = 0;
    /**
     * While non-zero, isOverlayVisible reports a block and update holds play. The loading screen
     * sets it to 0 when it ends, and reset clears it at once in sweep play.
     */
    public int countdown = 3;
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
	public FrameAnimation flashAnimation;
	protected boolean newGame;
	protected long gameTime;
	public int offset;
	public int offsetY;
	public boolean needsRefresh;
	public BitmapSprite shouxingSprite;
	public int gold2 = 0;
	public boolean levelCleared = false;
	public int stageCounter = 0;
	private int shouxingFrame;
	private int shouxingTick;
	public long waveReadyMillis;
	public boolean waveComplete;
	long lastDrawTime;
	public Bitmap downNoBitmap;
	public BitmapSprite hudOverlay;
	public BitmapSprite iconB;
	public BitmapSprite iconC;
	public BitmapSprite iconD;
	public FrameAnimation chargeFillAnimation;
	public FrameAnimation bisha;
	public FrameAnimation progressThumb;
	public boolean flashing;
	public BitmapDrawable tipDrawable;
	public float screenWidthScale;
	public float screenHeightScale;
	/**
	 * Canvas zoom between 1 and 2, applied by drawFrame around pivotX and pivotY. spawnIndex gives
	 * the direction of change and is cleared when either limit is reached.
	 */
	private float spawnScale;
	private float pivotX;
	private float pivotY;
	private int spawnIndex;
	private FrameAnimation[] buttons;
	protected AnimationDrawable animation;
	/**
	 * While true the round counts as not running: update holds the clock and drawFrame skips the
	 * loading screen. reset and loadProgress clear it, and finishLevel sets it after the map's
	 * last wave.
	 */
	public boolean ended2 = true;
	public int customRadius = 0;
	private float boardWidth;
	/**
	 * Index into frameScales for the bubble that opens beside the hand.
	 */
	private int cashValue;
	private long frameTime;
	public boolean gateLocked;
	public boolean iconBActive;
	public boolean iconCActive;
	public final float progressTop;
	public final float progressThumbY;
	public float iconAX;
	public float iconAY;
	public float iconBX;
	public float iconBY;
	public float iconCX;
	public float iconCY;
	public float iconDX;
	public float iconDY;
	public final float lowBadgeX;
	public final float lowBadgeY;
	public final float activeBadgeX;
	public final float activeBadgeY;
	public final float extraX;
	public final float extraY;
	public final float pointerX;
	public final float pointerY;
	public boolean animating;
    public int[] normalTargetIds;
    public int[] bonusIds;
    protected int gridSize;
	public FrameAnimation[] effectSprites;
	public FrameAnimation baseSprite;
	public Drawable overlayDrawable;
	private FrameAnimation[] levelSprites;
	private FrameAnimation[] hudSprites;
	private FrameAnimation[] iconSprites;
	private FrameAnimation[] buttonSprites;
	private FrameAnimation[] extraSprites;
	public FrameAnimation bossSprite;
	private long lastFrameNanos2;
    public float targetX;
    public float targetY;

    public boolean bishaReady;
    public long lastShellTime;
    /**
     * Per-weapon counters, four each. shotCounts counts shots since the last level charge, and
     * shellLevels holds each weapon's level (the badges treat 0 and 4 as the ends), saved under
     * wuqidengjiNumber.
     */
    public int[] shotCounts;
    public int[] shellLevels;
    private float spawnX;
    private float spawnY;
    public boolean bossBurst;
    public boolean pauseRequested;
    public boolean energyFull;
    public long energyFullTime;
    public long lastChargeTick;
    public int spreadAngle;
    Map animationCache;
    Map spriteDrawableCache;
    Map bitmapDrawableCache;
    public final int presetValue;
    public BitmapSprite boardSprite;
   
    public final float maxWeaponOffsetX;
    // bounds of the shadow a Sprite drew last
    public int shadowLeft;
    public int shadowTop;
    public int shadowRight;
    public int shadowBottom;
    public boolean loadingPaused;
    public boolean itemUsed;
    public boolean saveRequested;
    public boolean levelSelected;
    public boolean dirty;
    public boolean purchasing;

    /**
     * Sets defaults only. Screen positions are computed here once from GameConfig's scale factors
     * as they stand, with x values using scaleY and y values heightScale, so later scale changes
     * do not move them.
     */
    public GameEngine() {
        this.running = true;
        this.ended2 = true;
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
        // Fallback tables for loadStage's default branch: wave types, special-enemy ids and bonus
        // ids. They are final arrays, and loadStage shares them rather than copying them.
        this.defaultPathIds = new int[]{13, 14, 15, 16, 17, 18, 1, 2, 4, 5, 7, 8, 10, 12};
        this.defaultSpawnIds = new int[]{2, 7, 8, 5, 4, 10};
        this.defaultBonusIds = new int[]{9, 6, 3};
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
        // The hand starts at mid-width and 367 design pixels down, then walks toward pathXs and
        // pathYs.
        this.boardWidth = GameConfig.screenWidth / 2.0F;
        this.boardHeight = 367.0F * GameConfig.heightScale;
        this.autoTouch = true;
        this.missileLaunched = true;
        this.skipIntro = true;
        this.shellLevels = new int[4];
        this.shotCounts = new int[4];
        this.pauseUntil = 0L;
        this.lastEscapeTime = 0L;
        this.lastGoldTime = 0L;
        this.maxWaves = 15;
        this.drawableCache = new HashMap();
        this.bitmapDrawableCache = new HashMap();
        this.spriteDrawableCache = new HashMap();
        this.animationCache = new HashMap();
        // Gold and experience are each set together with their negation. getGold and getExperience
        // rebuild the value from the negation whenever the two disagree.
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
        this.bossFadeNanos = 3000000000L;
        this.bossFadeStart = 0L;
        this.maxDistance = 1.0E+008F;
        this.labelY = 372.0F * GameConfig.heightScale;
        this.segmentY = 380.0F * GameConfig.heightScale;
        this.iconAX = 36.0F * GameConfig.scaleY;
        this.iconAY = 453.0F * GameConfig.heightScale;
        this.iconBX = 105.0F * GameConfig.scaleY;
        this.iconBY = 453.0F * GameConfig.heightScale;
        this.iconCX = 175.0F * GameConfig.scaleY;
        this.iconCY = 453.0F * GameConfig.heightScale;
        this.iconDX = 241.0F * GameConfig.scaleY;
        this.iconDY = 453.0F * GameConfig.heightScale;
        this.activeBadgeX = 491.0F * GameConfig.scaleY;
        this.activeBadgeY = 426.0F * GameConfig.heightScale;
        this.lowBadgeX = 309.0F * GameConfig.scaleY;
        this.lowBadgeY = 426.0F * GameConfig.heightScale;
        this.pointerX = 325.0F * GameConfig.scaleY;
        this.pointerY = 460.0F * GameConfig.heightScale;
        this.extraX = 497.0F * GameConfig.scaleY;
        this.extraY = 460.0F * GameConfig.heightScale;
        this.bottomOffset = 0.0F * GameConfig.heightScale;
        this.maxWeaponOffsetX = -52.0F * GameConfig.heightScale;
        this.progressTop = 431.0F * GameConfig.heightScale;
        this.progressThumbY = 430.0F * GameConfig.heightScale;
        this.animStartTime = 0L;
        this.spawnCounter = 0;
        this.animActive = false;
        this.needsPanAnimation = false;
        this.mapIndex = 1;
        this.warningPaused = false;
        this.soundOn = true;
        this.effectCount = 0;
        // Experience starts at a fixed non-zero value. reset and loadProgress replace it through
        // setExperience before play begins.
        this.experience = 698789410;
        this.negExperience = (-this.experience);
        this.bonusChance = 0;
        this.bonusType = 0;
        this.targetCount = 0;
        // Saved gold is read only when an activity has been registered. game is still null inside
        // the constructor, so the key read is cash0.
        if (activeGame != null) {
            setGold(activeGame.getPreferences(0).getInt("cash" + (this.game != null ? this.mapIndex + TNTnew.stage * 6 : 0), 0));
        }
        // Five-entry tables indexed 0 to 4. buildCosts below differs in that its first entry comes
        // from GameConfig.
        upgradeRates = new float[]{0.05F, 0.06F, 0.07F, 0.08F, 0.1F};
        upgradePrices = new int[]{0, 20, 250, 500, 1000};
        // The first build cost is read from GameConfig.startGold at construction time, so
        // later changes to that value are not picked up.
        buildCosts = new int[]{GameConfig.startGold, 750, 1000, 1500, 3000};
        sellPrices = new int[]{0, 20, 50, 100, 250};
        this.presetValue = 0;
        // enemy types that may be mixed into a wave (the special-route types 3, 6, 9, 11, 19 and 10 are left out)
        this.enemyTypeMapping = new int[]{1, 2, 4, 7, 8, 12, 13, 14, 15, 16, 17, 18};
        // weather projectile speeds in pixels per frame
        this.speedFast = 12.0F * GameConfig.heightScale;
        this.speedSlow = 3.0F * GameConfig.heightScale;
        this.speedMid = 8.0F * GameConfig.heightScale;
        this.speedBase = 6.0F * GameConfig.heightScale;
    }

    /**
     * Applies the bomb at (touchX, touchY) to active enemies within GameConfig.scoreBonus *
     * moveStepX pixels, the same radius drawFrame draws for the preview. With moveStepX 2, a
     * scoreBonus of 45 reaches 90 pixels. drawFrame calls this on every frame of the explosion, so
     * an enemy that walks into the circle during the animation is hit as well.
     */
    private void nudgeNearTouch() {
        float distThreshold = (float)(GameConfig.scoreBonus * this.moveStepX);
        for (int i = 0; i < this.targetCount; i++) {
            Enemy2 enemy = (Enemy2)this.enemyList.get(i);
            if (enemy.state == 1
                    && Turret.distance(enemy.posX, enemy.posY, this.touchX, this.touchY) < distThreshold) {
                Enemy2 currentEnemy = (Enemy2)this.enemyList.get(i);
                if (currentEnemy != null && ((Enemy2)this.enemyList.get(i)).state == 1) {
                    Enemy2 checkEnemy = (Enemy2)this.enemyList.get(i);
                    int type = checkEnemy.type;
                    // The bomb leaves types 0, 3, 6, 9, 11 and 19 untouched.
                    if (type == 6 || type == 9 || type == 3 || type == 0 || type == 11 || type == 19) continue;
                    // A boss takes half its maximum hit points plus 0.1 on each call, so several
                    // frames wear it down. Any other enemy takes its current hit points plus 0.1.
                    // The enemy's last attacker is passed along with the damage.
                    if (((Enemy2)this.enemyList.get(i)).isBoss) {
                        Enemy2 boss = (Enemy2)this.enemyList.get(i);
                        boss.takeDamage(boss.maxHp / 2.0F + 0.1, ((Enemy2)this.enemyList.get(i)).lastAttacker);
                    } else {
                        Enemy2 normalEnemy = (Enemy2)this.enemyList.get(i);
                        normalEnemy.takeDamage(normalEnemy.hp + 0.1, ((Enemy2)this.enemyList.get(i)).lastAttacker);
                    }
                }
            }
        }
    }

    /**
     * Posts a Message to the Handler given by setHandler, carrying a Bundle with key (the event
     * number), text and viz. The receiver decides what each number means. Every UI update from the
     * engine passes through here, so setHandler must run before any other engine call that sends
     * events.
     */
    public final void sendEvent(int index, String message, int flag) {
        Message msg = this.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("key", index);
        bundle.putString("text", message);
        bundle.putInt("viz", flag);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    /**
     * Puts the current result into a ranking list of GameRecord entries, whose scores are strings,
     * and returns the same list sorted with the best entry at index 0.
     */
    private ArrayList buildRankList(ArrayList gameRecords) {
        int i;
        for (i = 0; i < gameRecords.size(); i++) {
            ((GameRecord)gameRecords.get(i)).setSelected(false);
        }

        // i ends up as the score to record: experience alone in endless and sweep play, otherwise
        // the composite built below.
        i = this.getExperience();
        SharedPreferences.Editor editor = TNTnew.prefs.edit();

        // Endless and sweep play each keep a personal best in preferences under their own key, and
        // set game.newRecord when it is beaten. The editor is committed after whichever branch
        // runs.
        if (this.game.sweepMode || this.game.isEndless) {
            if (this.game.isEndless) {
                this.game.newRecord = false;
                if (this.getExperience() > TNTnew.prefs.getInt("zuigaorenpin", 0)) {
                    this.game.newRecord = true;
                    editor.putInt("zuigaorenpin", this.getExperience());
                }
            } else if (this.game.sweepMode) {
                this.game.newRecord = false;
                if (this.getExperience() > TNTnew.prefs.getInt("zuigaohengsao", 0)) {
                    this.game.newRecord = true;
                    editor.putInt("zuigaohengsao", this.getExperience());
                }
            }
        } else {
            this.game.newRecord = false;
            // Normal play scores experience + towerLimit * maxGold + gold / goldDivisor.
            // Experience 300, towerLimit 6 with maxGold 100, and gold 450 with divisor 10 give 300
            // + 600 + 45 = 945.
            int score = this.getExperience() + GameConfig.towerLimit * GameConfig.maxGold;
            i = this.getGold() / GameConfig.goldDivisor + score;

            // Because the list is kept sorted, beating entry 0 means a new best. With game set, an
            // empty list also counts as one.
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
        editor.commit();

        GameRecord recordToUpdate;
        // With ten or more entries, the one at index 9 (the lowest of a sorted list) is
        // overwritten with this score, round and level number, whether or not the new score is
        // higher. Its other fields keep their earlier values.
        if (gameRecords.size() > 9) {
            recordToUpdate = (GameRecord)gameRecords.get(9);
            recordToUpdate.score = String.valueOf(i);
            recordToUpdate.level = String.valueOf(this.baseHealth);
            recordToUpdate.map = String.valueOf(TNTnew.stage * 6 + this.mapIndex);
            recordToUpdate.setSelected(true);

            if (ResponseUtil.shouldUpload(this.game)) {
                LoginManager.getInstance();
                if (LoginManager.sdk.logout() != null) {
                    recordToUpdate.deactivate();
                }
            }
        } else {
            // Shorter lists get a new record built from difficulty, level number, round, escapes,
            // gold and score, in that order.
            recordToUpdate = new GameRecord(String.valueOf(this.difficulty),
                    String.valueOf(TNTnew.stage * 6 + this.mapIndex),
                    String.valueOf(this.baseHealth),
                    String.valueOf(this.escapes),
                    String.valueOf(this.getGold()),
                    String.valueOf(i));

            // When ResponseUtil.shouldUpload holds for the game and LoginManager.sdk.logout()
            // returns non-null, the record is deactivated before it is stored.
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

        // Bubble sort on the parsed scores, highest first: n passes of adjacent swaps, which
        // leaves the list in order for any length.
        for (i = 0; i < records.length; i++) {
            for (int j = 0; j < records.length - 1; j++) {
                if (Integer.parseInt(records[j].score) < Integer.parseInt(records[j + 1].score)) {
                    GameRecord temp = records[j];
                    records[j] = records[j + 1];
                    records[j + 1] = temp;
                }
            }
        }

        // The caller's list object is refilled and returned, so any other reference to it sees the
        // new order.
        gameRecords.clear();
        for (i = 0; i < records.length; i++) {
            gameRecords.add(records[i]);
        }

        return gameRecords;
    }

    /**
     * Registers the activity used for preferences and bitmap loading; the constructor, startRound,
     * startWave and update read it.
     */
    public static void setGameContext(TNTnew ctx) {
        activeGame = ctx;
    }

    /**
     * Prepares a pooled enemy for startRound. It is set to state 0 at the start of the route and
     * waits until game time reaches freezeTime, when update makes it state 1. Hit points grow with
     * the level number and the round: difficulty 1 on level 1 in round 3, with waveInterval 100,
     * gives (7 + 1) * (2 / 8 * 3 + 2) + 100 = 8 * 2.75 + 100 = 122.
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

        // Sweep play brings enemies in from just above the screen, at a random x within 800 design
        // pixels.
        if (this.game.sweepMode) {
            enemy.posY = -enemy.height;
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
        int hp = (int)((float)(baseDiff + this.mapIndex + TNTnew.stage * 6)
                * ((float)(level - 1) / 8.0F * (float)level + (float)level - 1.0F)
                + waveBonus);

        // Boss factor is (30 - round) / 20 + round / 3. Round 3 gives 27 / 20 + 1 = 2.35, so a
        // 122-point boss gets 286. Factors above 10 or below 1 become 10.
        int diff = 30 - level;
        float statMultiplier = (float)diff / 20.0F + (float)level / 3.0F;
        if (statMultiplier > 10.0F || statMultiplier < 1.0F) {
            statMultiplier = 10.0F;
        }
        if (isBoss) {
            hp = (int)((float)hp * statMultiplier);
        }

        // Endless play triples hit points and sweep play halves them, with integer truncation.
        if (this.game.isEndless) {
            hp *= 3;
        } else if (this.game.sweepMode) {
            hp /= 2;
        }

        enemy.setMaxHp(hp);
        enemy.active = false;
    }

    /**
     * Static helper that moves a turret to a pixel position without touching the grid.
     */
    public static void moveTurret(Turret turret, float offsetX, float offsetY) {
        turret.setPosition(offsetX, offsetY);
    }

    /**
     * Blocks the first grid[3][0] cells of a route, taking columns from row 0 and rows from row 1,
     * with the cursorCell placeholder so that placement treats them as taken. startRound calls it
     * right after clearing the grid, so route cells are marked again every round.
     */
    private void markTurretGrid(int[][] grid) {
        for (int i = 0; i < grid[3][0]; i++) {
            this.turretGrid[grid[0][i]][grid[1][i]] = this.cursorCell;
        }
    }

    /**
     * The overlay covers the whole screen, GameConfig.screenWidth by GameConfig.screenHeight.
     */
    private void drawOverlays(Canvas canvas) {
        // The circle uses the translucent red paint set up in init; scaleFactor is its radius, 30
        // by default.
        if (this.finished) {
            canvas.drawCircle(this.circleX, this.scale, this.scaleFactor, this.paint);
        }

        if (this.bossMode) {
            // While the screen is scrolled, the overlay is shifted by scrollX and the warning
            // frames are not drawn.
            if (this.game.scrollX > 0.0F) {
                this.game.overlayDrawable.setBounds((int)this.game.scrollX, 0,
                        (int)(this.game.scrollX + GameConfig.screenWidth), GameConfig.screenHeight);
                this.game.overlayDrawable.draw(canvas);
            } else {
                this.game.overlayDrawable.setBounds(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                this.game.overlayDrawable.draw(canvas);

                // The warning animation is stopped while warningPaused is set and started again
                // once it is clear and not already running.
                if (this.warningPaused) {
                    this.warningAnimation.stop();
                } else if (!this.warningAnimation.isRunning()) {
                    this.warningAnimation.start();
                }

                Drawable frame = this.warningAnimation.getCurrent();
                // Its current frame is tiled four times across the width. On an 800-pixel screen
                // the tiles span 0-200, 200-400, 400-600 and 600-800.
                for (int i = 0; i < 4; i++) {
                    frame.setBounds((int)((double)(GameConfig.screenWidth * i) * 1.0 / 4.0), 0,
                            (int)((double)(GameConfig.screenWidth * (i + 1)) * 1.0 / 4.0), GameConfig.screenHeight);
                    frame.draw(canvas);
                }
            }
        }
    }

    // a cell is free when no turret stands on it and it is not part of the current map's path
    private boolean canPlaceAt(int x, int y) {
        // Only an empty grid cell goes on to the route check; an occupied cell returns false.
        boolean result = false;
        if (this.turretGrid[x][y] == null) {
            int[][] defaultPath = MapData.pathLevel1;
            int levelNumber = this.mapIndex + TNTnew.stage * 6;
            int[][] path;
            // Endless play numbers its levels from stage 4, so stage 5 map 2 reads pathLevel8.
            // Numbers outside 1 to 24 fall back to pathLevel1.
            switch (this.game.isEndless ? this.mapIndex + (TNTnew.stage - 4) * 6 : levelNumber) {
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
                default:
                    path = MapData.pathLevel1;
                    break;
            }
            // path[0] holds columns and path[1] rows; a match anywhere on the route refuses the
            // cell.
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
     * Converts an x on the 800-pixel design width to screen pixels with integer math: 45 becomes
     * 72 on a 1280-pixel screen.
     */
    private static int scaledX(int value) {
        return GameConfig.screenWidth * value / 800;
    }

    /**
     * Same conversion for y against the 480-pixel design height: 57 becomes 85 on a 720-pixel
     * screen, with the half pixel dropped.
     */
    private static int offsetOf(int value) {
        return GameConfig.screenHeight * value / 480;
    }

    private void setDifficulty(int newDifficulty) {
        // The event text is built from the difficulty held before the new value is stored.
        sendEvent(9, new StringBuilder(String.valueOf(this.resources.getString(R.string.difficulty)))
                .append(":").append(this.difficulty).toString(), 0);
        this.difficulty = newDifficulty;
    }

    /**
     * Writes both halves of the pair that getExperience checks, so a direct write to experience
     * alone would be undone on the next read.
     */
    private void setExperience(int value) {
        this.experience = value;
        this.negExperience = -value;
    }

    /**
     * Advances the round unless normal play has reached getTotalRounds for this map; in endless
     * and sweep play the condition is always true. finishLevel compares baseHealth before and
     * after this call to tell which case happened.
     */
    private void nextWave() {
        sendEvent(10, "" + this.baseHealth, 0);
        // GameConfig.pathPointTable is indexed by map and by the activity's levelIndex, both
        // 1-based.
        if (this.baseHealth != GameConfig.pathPointTable[this.mapIndex - 1][TNTnew.instance.levelIndex - 1]
                || this.game.isEndless || this.game.sweepMode) {
            // Tips 19, 20 and 21 are hidden on each new round of normal play.
            if (!this.game.isEndless && !this.game.sweepMode) {
                this.game.hideTip(19);
                this.game.hideTip(20);
                this.game.hideTip(21);
            }
            this.baseHealth++;
            // Sweep play only announces the round and stamps nextWaveNanos, because its enemies
            // come from spawners rather than from startRound.
            if (this.game.sweepMode) {
                sendEvent(221, "", this.baseHealth);
                this.nextWaveNanos = System.nanoTime();
            } else {
                // Clearing gameTime also makes startRound choose new weather, since it does so
                // only when gameTime is 0.
                this.gameTime = 0L;
                this.spawnedCount = 0;
                this.waveTimer = 0L;
                this.lastSpawnTime = 0L;
                this.waveSpawnIndex = 0;
                startRound();
                this.nextWaveNanos = GameConfig.waveDelayNanos + System.nanoTime();
            }
        }
    }

    /**
     * Builds a path-play round. It picks the weather, sizes and fills enemyList for the round in
     * baseHealth, rebuilds the occupancy grid, reloads the map background and sends the new
     * figures to the UI. The enemy pool is rebuilt from scratch, so enemies added earlier by
     * spawnEnemy or cloneEnemy are dropped.
     */
    private void startRound() {
        // Endless play runs over stages 4 to 7 and maps them back to 0 to 3 for the weather
        // choice.
        int stage = TNTnew.stage;
        if (game.isEndless) {
            stage = TNTnew.stage - 4;
        }
        // Weather falls at a random angle from 80 degrees up to just under 100.
        spawnAngle = random.nextFloat() * 20.0F - 10.0F + 90.0F;
        lastSpawnNanos = 0L;
        // pick the projectile sprite set for this stage
        if (gameTime == 0L) {
            initWeatherEffects();
            // Each stage flips a coin between rain (levelSprites with buttons) and a second sprite
            // set. waveKind then picks batch size, speed and shell in updateFrame. Projectiles
            // fall during 20 s of game time counted from spawnStartNanos. A stage outside 0 to 3
            // keeps the previous choice.
            if (stage == 0) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameTime;
                if (random.nextBoolean()) {
                    rightSprites = levelSprites;
                    leftSprites = buttons;
                    waveKind = 0;
                } else {
                    rightSprites = iconSprites;
                    leftSprites = hudSprites;
                    waveKind = 2;
                }
            } else if (stage == 1) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameTime;
                if (random.nextBoolean()) {
                    rightSprites = levelSprites;
                    leftSprites = buttons;
                    waveKind = 1;
                } else {
                    rightSprites = extraSprites;
                    leftSprites = buttonSprites;
                    waveKind = 5;
                }
            } else if (stage == 2) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameTime;
                if (random.nextBoolean()) {
                    rightSprites = levelSprites;
                    leftSprites = buttons;
                    waveKind = 0;
                } else {
                    rightSprites = extraSprites;
                    leftSprites = buttonSprites;
                    waveKind = 4;
                }
            } else if (stage == 3) {
                spawnIntervalNanos = 20000000000L;
                spawnStartNanos = gameTime;
                if (random.nextBoolean()) {
                    rightSprites = levelSprites;
                    leftSprites = buttons;
                    waveKind = 0;
                } else {
                    rightSprites = iconSprites;
                    leftSprites = hudSprites;
                    waveKind = 3;
                }
            }
        }
        // The round's music is stopped here and recreated further down from the sound of enemy 1.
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
        waveComplete = false;
        // Round size grows by 5 every five rounds: round 7 gives 20 enemies and round 12 gives 25.
        targetCount = this.baseHealth / 5 * 5 + 15;
        // position and type of the round's special enemy, -1 for none
        int specialIndex;
        int specialType;
        // Every tenth round, the enemy six from the end is a type-10 special.
        if (this.baseHealth % 10 == 0) {
            specialIndex = targetCount - 6;
            specialType = 10;
        } else if (this.baseHealth % 2 == 0) {
            // Other even rounds draw the special from normalTargetIds. When the round's type is a
            // special-route type, the special comes from bonusIds instead and the wave is fixed at
            // 16, which puts the special at index 10. With the needed list empty, no special is
            // placed.
            if (waveTypes[this.baseHealth % waveTypes.length] != 6 && waveTypes[this.baseHealth % waveTypes.length] != 9
                    && waveTypes[this.baseHealth % waveTypes.length] != 3
                    && waveTypes[this.baseHealth % waveTypes.length] != 11
                    && waveTypes[this.baseHealth % waveTypes.length] != 19) {
                if (normalTargetIds.length > 0) {
                    specialType = normalTargetIds[roundRandom.nextInt(normalTargetIds.length)];
                    specialIndex = targetCount - 6;
                } else {
                    specialIndex = -1;
                    specialType = 1;
                }
            } else if (bonusIds.length > 0) {
                specialType = bonusIds[roundRandom.nextInt(bonusIds.length)];
                targetCount = 16;
                specialIndex = targetCount - 6;
            } else {
                specialIndex = -1;
                specialType = 1;
            }
        } else {
            // Odd rounds with a special-route type are fixed at 15 enemies and get no special.
            if (waveTypes[this.baseHealth % waveTypes.length] == 6 || waveTypes[this.baseHealth % waveTypes.length] == 9
                    || waveTypes[this.baseHealth % waveTypes.length] == 3
                    || waveTypes[this.baseHealth % waveTypes.length] == 11
                    || waveTypes[this.baseHealth % waveTypes.length] == 19) {
                targetCount = 15;
            }
            specialIndex = -1;
            specialType = 1;
        }
        // The occupancy grid is rebuilt from scratch (14 by 8) and then refilled from the placed
        // towers.
        for (int col = 0; col < 14; col++) {
            for (int row = 0; row < 8; row++) {
                turretGrid[col][row] = null;
            }
        }
        // Turrets are written back right after the clear; route cells are marked once the enemies
        // are set up.
        for (int i = 0; i < towerCount; i++) {
            setCell(towers[i], towers[i].gridX, towers[i].gridY);
        }
        // Because the list was cleared above, these Enemy2 objects become entries 0 to targetCount
        // - 1.
        for (int i = 0; i < targetCount; i++) {
            enemyList.add(i, new Enemy2(this));
        }
        int[][] path = mapLayouts[this.baseHealth % mapLayouts.length];
        int specialMap;
        // Normal types use this round's layout and record it in currentMapIndex; special-route
        // types take the next special layout in turn.
        if (waveTypes[this.baseHealth % waveTypes.length] != 6 && waveTypes[this.baseHealth % waveTypes.length] != 9
                && waveTypes[this.baseHealth % waveTypes.length] != 3
                && waveTypes[this.baseHealth % waveTypes.length] != 11
                && waveTypes[this.baseHealth % waveTypes.length] != 19) {
            currentMapIndex = this.baseHealth % mapLayouts.length;
            specialMap = 0;
        } else {
            path = specialMapLayouts[mapCycleIndex % specialMapLayouts.length];
            mapCycleIndex++;
            specialMap = 1;
        }
        int extraLevel = game.extraLevel;
        int mixedType = -1;
        for (int i = 0; i < targetCount; i++) {
            // Regular enemies enter 3.5 s of game time apart: index 4 waits 12 s + 2 s = 14 s.
            long delay = 3000000000L * i / 1L + (long) (3000000000L * i * 0.5 / 3.0);
            // The last five entries are type-0 enemies released early. For k = index - targetCount
            // + 5, the wait is 0.75 s * (k + 1) - 0.9 s * k, giving 0.75 s, 0.6 s, 0.45 s, 0.3 s
            // and 0.15 s.
            if (i >= targetCount - 5) {
                Enemy2 enemy = (Enemy2) enemyList.get(i);
                int level = this.mapIndex;
                initEnemy(enemy, path, 0,
                        3000000000L * (i - targetCount + 5 + 1) / 4L - (long) (3000000000L * (i - targetCount + 5) * 0.9 / 3.0),
                        false, this.baseHealth, 0.0);
            } else if (specialIndex != i) {
                // every tenth enemy may switch to another type
                if (i % 10 == 0 && i != 0 && specialMap == 0) {
                    // From index 10 on, every tenth index draws a type from enemyTypeMapping. If
                    // it equals the round's own type, the next entry is used instead, and the last
                    // entry wraps to index 1. The drawn type stays in effect for the following
                    // indices until the next draw.
                    int pick = roundRandom.nextInt(enemyTypeMapping.length);
                    mixedType = enemyTypeMapping[pick];
                    if (mixedType == waveTypes[this.baseHealth % waveTypes.length]) {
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
                    int type = waveTypes[this.baseHealth % waveTypes.length];
                    int level = this.mapIndex;
                    initEnemy(enemy, path, type, delay, false, this.baseHealth, 0.0);
                } else {
                    Enemy2 enemy = (Enemy2) enemyList.get(i);
                    int level = this.mapIndex;
                    // Mixed enemies get a ratio of 0.1 per completed ten, so index 23 passes 0.2
                    // to setType.
                    initEnemy(enemy, path, mixedType, delay, false, this.baseHealth, (int) (i / 10.0) * 0.1);
                }
            } else {
                // Reward odds for the special: back to 20 after a reward type above 0, otherwise
                // up 20 per round to at most 80.
                if (bonusType > 0) {
                    bonusChance = 20;
                } else if (bonusChance < 80) {
                    bonusChance += 20;
                } else {
                    bonusChance = 80;
                }
                Enemy2 enemy = (Enemy2) enemyList.get(i);
                // Rewards are rolled on rounds 2, 6, 10 and so on, with round 2 forced to 80
                // percent. Later rounds allow more reward types: up to round 10 the roll gives 0
                // or 1, up to round 20 it may give 2, and after that 3. A failed roll keeps the
                // previous bonusType.
                if ((this.baseHealth - 2) % 4 == 0) {
                    if (this.baseHealth == 2) {
                        bonusChance = 80;
                    }
                    if (roundRandom.nextInt(100) < bonusChance) {
                        if (this.baseHealth <= 10) {
                            bonusType = roundRandom.nextInt(2);
                        } else if (this.baseHealth <= 20) {
                            bonusType = roundRandom.nextInt(3);
                        } else {
                            bonusType = roundRandom.nextInt(4);
                        }
                    }
                    if (bonusType > 0) {
                        enemy.dropsReward = true;
                    } else {
                        enemy.dropsReward = false;
                    }
                    enemy.rewardCount = bonusType;
                } else {
                    enemy.dropsReward = false;
                }
                int level = this.mapIndex;
                initEnemy(enemy, path, specialType, delay, true, this.baseHealth, 0.0);
            }
        }
        // Route cells of every layout of the map are blocked, not only this round's route.
        for (int i = 0; i < mapLayouts.length; i++) {
            markTurretGrid(mapLayouts[i]);
        }
        // Endless play fills every remaining free, off-route cell with a type -1 turret. addTurret
        // counts each one and sets built.
        if (game.isEndless) {
            for (int col = 0; col < 14; col++) {
                for (int row = 0; row < 8; row++) {
                    if (turretGrid[col][row] == null && canPlaceAt(col, row)) {
                        addTurret(-1).setGridPosition(col, row);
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
        // Background index is the level number minus 1, shifted by four stages in endless play.
        // Stage 1 map 3 loads index 8. startRound reloads this bitmap every round, whereas
        // ensureBackground and startWave load one only when none is set.
        int mapIndex = this.mapIndex + TNTnew.stage * 6 - 1;
        int backgroundIndex = game.isEndless ? this.mapIndex + (TNTnew.stage - 4) * 6 - 1 : mapIndex;
        Bitmap bitmap = GameResources.loadBitmapFromActivity(activeGame, mapIds[backgroundIndex]);
        backgroundSprite = new BitmapSprite(bitmap);
        waveReadyMillis = System.currentTimeMillis();
        // The round counter shown is deadCount in sweep play and the round otherwise.
        if (game.sweepMode) {
            sendEvent(8, String.valueOf(deadCount), 0);
        } else {
            sendEvent(8, String.valueOf(this.baseHealth), 0);
        }
        sendEvent(5, String.valueOf(getGold()), 0);
        sendEvent(6, String.valueOf(GameConfig.towerLimit), 0);
        if (!game.isEndless && !game.sweepMode) {
            sendEvent(7, String.valueOf(getTotalRounds()), 0);
        }
        sendEvent(9, resources.getString(R.string.difficulty) + ":" + difficulty, 0);
        if (game.music == null) {
            // For a non-negative round the wave holds at least 15 enemies, so index 1 exists here.
            game.music = MediaPlayer.create(game, ((Enemy2) enemyList.get(1)).soundRes);
            game.music.setLooping(true);
        }
        boolean soundOn = GameConfig.soundEnabled;
        focusX = GameConfig.screenWidth;
        focusY = GameConfig.screenHeight / 2;
        int round = this.baseHealth;
        if (GameConfig.musicEnabled && game.music != null) {
            game.music.start();
        }
        // update stops adding game time while needsRefresh is set; it is cleared once the round is
        // ready.
        needsRefresh = false;
    }

    /**
     * Loads the map background once, keeping the current one while it is set. The table lists the
     * 24 path maps followed by four sweep scenes. Sweep and endless play subtract four stages, so
     * (stage - 4) * 6 + mapIndex - 1 gives 0 for stage 4 map 1 and 24 for stage 8 map 1.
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
            int mapIndex = this.mapIndex + TNTnew.stage * 6 - 1;
            if (game.isEndless) {
                mapIndex = this.mapIndex + (TNTnew.stage - 4) * 6 - 1;
            } else if (game.sweepMode) {
                mapIndex = this.mapIndex + (TNTnew.stage - 4) * 6 - 1;
            }
            Bitmap bitmap = GameResources.loadBitmapFromActivity(activeGame, mapIds[mapIndex]);
            backgroundSprite = new BitmapSprite(bitmap);
        }
    }

    /**
     * Moves everything one frame on, using real time elapsed since the previous call rather than
     * game ticks: decorations, spawners, enemies, bullets and their hits, weather, effects,
     * bubbles, turrets, missiles and the boss. update calls it after its tick loop.
     */
    private void updateFrame() {
        long now = System.nanoTime();
        long dt = now - lastFrameNanos;
        // clamp the frame step to 0.2 s
        if (dt > 200000000L) {
            dt = 200000000L;
        }
        for (int i = 0; i < enemyCount; i++) {
            decorations[i].update(dt);
        }
        // Sweep play opens a new spawner when fewer than 9 are active and more than
        // GameConfig.fixedHealthTableDummy[difficulty] ms have passed since the last wave began;
        // startWave resets that start time.
        if (targetFactories.size() < 9 && System.currentTimeMillis() - waveStartMillis > GameConfig.fixedHealthTableDummy[game.difficulty]
                && game.sweepMode) {
            spawnSurvivalWave();
        }
        // Enemies with zero speed are not moved.
        for (int i = 0; i < targetCount; i++) {
            if (((Enemy2) enemyList.get(i)).speed != 0.0) {
                ((Enemy2) enemyList.get(i)).updateMovement(dt);
            }
        }
        // In sweep play, dead enemies (state 3) leave the list and targetCount falls with them, so
        // the in-play prefix stays the whole list.
        if (game.sweepMode) {
            Iterator enemyIterator = enemyList.iterator();
            while (enemyIterator.hasNext()) {
                if (((Enemy2) enemyIterator.next()).state == 3) {
                    targetCount--;
                    enemyIterator.remove();
                }
            }
        }
        // Each obstacle's removeBulletsInside runs before the bullets move and test hits.
        if (effects != null) {
            for (Obstacle obstacle : (ArrayList<Obstacle>) effects) {
                obstacle.removeBulletsInside();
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
                // Bullets move speedMultiplier sub-steps per frame and test hits after each
                // sub-step, so at triple speed a fast bullet is still checked at every position it
                // passes.
                for (int step = 0; step < speedMultiplier; step++) {
                    bullet.update(dt);
                    // Bullet types 26 to 30 take no part in this hit test.
                    if (bullet.getType() < 26 || bullet.getType() > 30) {
                        for (int j = 0; j < targetCount; j++) {
                            Enemy2 enemy = (Enemy2) enemyList.get(j);
                            double dx = enemy.posX - bullet.posX;
                            double dy = enemy.posY - bullet.posY;
                            double distance = Math.sqrt(dx * dx + dy * dy);
                            float bulletY1 = bullet.posY;
                            Math.sin(bullet.rotation * 3.141592653589793 / 180.0);
                            int bulletWidth1 = bullet.width;
                            float bulletY2 = bullet.posY;
                            Math.sin(bullet.rotation * 3.141592653589793 / 180.0);
                            int bulletWidth2 = bullet.width;
                            float bulletX1 = bullet.posX;
                            Math.cos(bullet.rotation * 3.141592653589793 / 180.0);
                            int bulletWidth3 = bullet.width;
                            float bulletX2 = bullet.posX;
                            Math.cos(bullet.rotation * 3.141592653589793 / 180.0);
                            int bulletWidth4 = bullet.width;
                            Math.abs(Math.abs(enemy.posY) - Math.abs(bullet.posY));
                            Math.abs(Math.abs(enemy.posX) - Math.abs(bullet.posX));
                            // A hit is any centre distance within half of the enemy's or the
                            // bullet's width or height, so an enemy 60 pixels wide is hit within
                            // 30 pixels. Only bullets still in stage 0 and enemies in state 1
                            // count.
                            if ((distance <= enemy.width / 2 || distance <= bullet.height / 2
                                    || distance <= bullet.width / 2 || distance <= enemy.height / 2)
                                    && enemy.state == 1 && bullet.stage == 0) {
                                // Types 31 to 35 freeze the enemy and stay in stage 0, so one such
                                // bullet can hit several enemies. Other bullets move to stage 11
                                // and restart their frames, which ends their hits.
                                if (bullet.getType() >= 31 && bullet.getType() <= 35) {
                                    enemy.isFrozen = true;
                                } else {
                                    bullet.frameIndex = 0;
                                    bullet.stage = 11;
                                }
                                // The damage passed is the bullet's range field.
                                enemy.reduceHp(bullet.range);
                            }
                        }
                    }
                }
            }
        }
        // Spawners queued by startWave move to targetFactories here, and their slots are cleared
        // for reuse.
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
                // A spawner leaves the list once it has produced maxCount enemies.
                if (spawner.spawned == spawner.maxCount) {
                    spawnerIterator.remove();
                }
            }
        }
        // Weather: within spawnIntervalNanos * speed of spawnStartNanos, a new batch falls at most
        // every 0.5 s * speed of game time.
        if (indicatorList != null) {
            if (gameTime - spawnStartNanos < spawnIntervalNanos * speedMultiplier
                    && gameTime - lastSpawnNanos >= 5E08F * speedMultiplier) {
                lastSpawnNanos = gameTime;
                int stage = TNTnew.stage;
                if (game.isEndless) {
                    int endlessStage = TNTnew.stage;
                }
                int baseCount = 3;
                int extraRange = 3;
                float speed = this.speedBase;
                int shell = game.shellA;
                // waveKind sets batch size, speed and shell: kind 1 drops 15 to 24 fast
                // projectiles per batch, kind 4 exactly one.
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
                // nextInt(extraRange) + baseCount, so kind 0 gives 2 to 6 projectiles.
                spawnBatchSize = random.nextInt(extraRange) + baseCount;
                for (int i = 0; i < spawnBatchSize; i++) {
                    // Each projectile starts at a random x and up to 20 design pixels above or
                    // below the top edge, with one random sprite from each of the two sets.
                    indicatorList.add(new Projectile(random.nextInt(GameConfig.screenWidth),
                            (random.nextInt(40) - 20) * GameConfig.heightScale, this,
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
        // Finished effects and dead bubbles release their resources before they leave their lists.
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
        // Drops queued this frame become effects and bubbles first; then the renderer's staging
        // arrays are emptied into the lists and cleared.
        spawnQueuedEffects();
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
        // Endless play adds real time times speed to game.currentTimeMillis, and raises
        // game.currentLevel when that reaches currentHardMillis, up to maxLevel, starting the
        // count again from 0.
        if (game.isEndless) {
            game.currentTimeMillis = game.currentTimeMillis + (System.currentTimeMillis() - game.tempTimeMillis) * speedMultiplier;
            game.tempTimeMillis = System.currentTimeMillis();
            if (game.currentTimeMillis >= game.currentHardMillis && game.currentLevel < game.maxLevel) {
                game.currentLevel++;
                game.currentTimeMillis = 0L;
            }
        }
        // Stored last, so the next call measures its step from this frame.
        lastFrameNanos = now;
    }

    /**
     * True while the menu or dialog panel is VISIBLE (0) or the countdown has not reached 0.
     * update holds the clock and pauses while it is true.
     */
    private boolean isOverlayVisible() {
        return game.menuPanel != null && game.menuPanel.getVisibility() == 0
                || game.dialogPanel != null && game.dialogPanel.getVisibility() == 0 || countdown != 0;
    }

	private void updateTargets() {
		// Calls update on every list entry, including those beyond targetCount.
		for (int index = 0; index < enemyList.size(); index++) {
			((Enemy2) enemyList.get(index)).update();
		}
	}

	/**
	 * Column from an x pixel, dividing by cellHeight, the column width. On an 800-pixel screen the
	 * width is about 60, so x 130 is column 2.
	 */
	public final int columnAt(float x) {
		return (int) ((x - offsetY) / cellHeight);
	}

	// 2 when the touched cell lies on one of the routes, otherwise 0
	public final int touchCellType(MotionEvent event) {
		// Compares the touched cell with every layout of the map, reading as many cells as row 1
		// of each layout holds.
		int result = 0;
		int column = columnAt(event.getRawX());
		int row = rowAt(event.getRawY());
		if (mapLayouts != null) {
			for (int i = 0; i < mapLayouts.length; i++) {
				for (int k = 0; k < mapLayouts[i][1].length; k++) {
					if (column == mapLayouts[i][0][k] && row == mapLayouts[i][1][k]) {
						return 2;
					}
				}
			}
			return result;
		}
		return result;
	}

	public final Turret findTurretAt(float x, float y) {
		int column = columnAt(x);
		int row = rowAt(y);
		Turret found = null;
		// Scans the live turrets; if two share a cell, the later slot wins.
		for (int i = 0; i < towerCount; i++) {
			if (towers[i].gridX == column && towers[i].gridY == row) {
				found = towers[i];
			}
		}
		return found;
	}

	public final void initShouxingAnimation() {
		// Loads the hand and bubble bitmaps and a two-frame flash of 300 ms per frame that plays
		// once, then puts the hand's position values back to their starting values.
		shouxingSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(activeGame,
				R.drawable.shouxingdonghua_shouxing));
		bubbleSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(activeGame,
				R.drawable.shouxingdonghua_qipao));
		flashAnimation = new FrameAnimation(new int[]{R.drawable.shouxingdonghua_shanguang1,
				R.drawable.shouxingdonghua_shanguang2}, new int[]{300, 300}, false,
				this);
		flashAnimation.setLoop(false);
		flashAnimation.restart();
		progressX = 654.0F * GameConfig.scaleY;
		progressY = 480.0F * GameConfig.heightScale;
		shouxingFrame = 0;
		shouxingTick = 0;
		marginY = 20.0F * GameConfig.heightScale;
	}

	public final void addScore(double points) {
		// Adds to experience with the fraction dropped, so 4.5 adds 4. The int overload,
		// addScore(int), changes gold instead.
		setExperience(getExperience() + (int) points);
	}

	public final void damageTargetsInRange(float p1, double damage,
			float xp2, float yp2) {
		// Radius is p1 rows of cellWidth: 1.5 with a 60-pixel row gives 90 pixels. Damage goes to
		// active enemies with no attacker named.
		float range = (float) (p1 * cellWidth);
		for (int i = 0; i < targetCount; i++) {
			Enemy2 enemy = ((Enemy2) enemyList.get(i));
			if (enemy.state == 1 && Turret.distance(enemy.posX, enemy.posY, xp2, yp2) < range) {
				((Enemy2) enemyList.get(i)).takeDamage(damage, null);
			}
		}
	}

	/**
	 * Starts a spawner-driven wave. It chooses the special, the route and the spawn interval,
	 * queues a MonsterWave in buildingArray for updateFrame, and loads a background if none is
	 * set. spawnSurvivalWave calls it in sweep play.
	 */
	public final void startWave(int waveNumber) {
		// Restarts the clock that updateFrame uses to decide when to open the next spawner.
		waveStartMillis = System.currentTimeMillis();
		if (game.soundPlayer != null) {
			game.soundPlayer.stop();
			game.soundPlayer = null;
		}
		int bossNumber = 1;
		Random random = new Random();
		int bossType = -1;
		waveComplete = false;
		// Every tenth wave passes 10 and 9 to the spawner. Even waves draw an id from
		// normalTargetIds, or from bonusIds for special-route types, and pass it with 9. Other
		// waves keep 1 and -1.
		if (waveNumber % 10 == 0) {
			bossNumber = 10;
			bossType = 9;
		} else if (waveNumber % 2 == 0) {
			if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
					&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11
					&& waveTypes[waveNumber % waveTypes.length] != 19) {
				if (normalTargetIds.length > 0) {
					bossNumber = normalTargetIds[random.nextInt(normalTargetIds.length)];
					bossType = 9;
				}
			} else if (bonusIds.length > 0) {
				bossNumber = bonusIds[random.nextInt(bonusIds.length)];
				bossType = 9;
			}
		} else if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
				&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11) {
			int[] types = waveTypes;
			int[] typesAgain = waveTypes;
		}
		// wave types 3, 6, 9, 11 and 19 take their route from the special layouts
		int[][] route = mapLayouts[waveNumber % mapLayouts.length];
		if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
				&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11
				&& waveTypes[waveNumber % waveTypes.length] != 19) {
			currentMapIndex = waveNumber % mapLayouts.length;
		} else {
			route = specialMapLayouts[mapCycleIndex % specialMapLayouts.length];
			mapCycleIndex++;
		}
		// Spawn interval by map: 8 s on map 1, 7 s on map 2, 6 s on map 3, 5 s on map 4, and 6 s
		// otherwise.
		long interval = 6000000000L;
		switch (mapIndex) {
			case 1:
				interval = 8000000000L;
				break;
			case 2:
				interval = 7000000000L;
				break;
			case 3:
				interval = 6000000000L;
				break;
			case 4:
				interval = 5000000000L;
				break;
			default:
				break;
		}
		Log.v("GameEngine.java", "@#$creatTargetFactory  begin");
		long currentTimeMillis = System.currentTimeMillis();
		// Each wave's spawner is built for 10 enemies of the wave's type on the chosen route.
		MonsterWave factory = new MonsterWave(waveTypes[waveNumber % waveTypes.length], 10, interval, bossType,
				bossNumber, route, waveNumber, this, random);
		Log.v("GameEngine.java",
				"@#$creatTargetFactory  end  time ==" + (System.currentTimeMillis() - currentTimeMillis));
		// The spawner takes the first empty slot of 100; when none is free it is not queued.
		if (buildingArray != null) {
			for (int i = 0; i < buildingArray.length; i++) {
				if (buildingArray[i] == null) {
					buildingArray[i] = factory;
					break;
				}
			}
		}
		// Route cells and endless filler turrets are handled as in startRound.
		for (int i = 0; i < mapLayouts.length; i++) {
			markTurretGrid(mapLayouts[i]);
		}
		if (game.isEndless) {
			for (int col = 0; col < 14; col++) {
				for (int row = 0; row < 8; row++) {
					if (turretGrid[col][row] == null && canPlaceAt(col, row)) {
						addTurret(-1).setGridPosition(col, row);
					}
				}
			}
		}
		if (backgroundSprite == null) {
			int[] backgrounds = {R.drawable.map1_1,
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
			int backgroundIndex = mapIndex + TNTnew.stage * 6 - 1;
			if (game.isEndless) {
				backgroundIndex = mapIndex + (TNTnew.stage - 4) * 6 - 1;
			} else if (game.sweepMode) {
				backgroundIndex = mapIndex + (TNTnew.stage - 4) * 6 - 1;
			}
			Bitmap bitmap = GameResources.loadBitmapFromActivity(activeGame, backgrounds[backgroundIndex]);
			backgroundSprite = new BitmapSprite(bitmap);
		}
		waveReadyMillis = System.currentTimeMillis();
		// Sweep play leaves the wave counter alone; normal play also sends gold as event 7.
		if (!game.sweepMode) {
			sendEvent(8, String.valueOf(waveNumber), 0);
		}
		if (!game.isEndless && !game.sweepMode) {
			sendEvent(7, String.valueOf(getGold()), 0);
		}
		if (GameConfig.soundEnabled && game.soundPlayer != null) {
			game.soundPlayer.start();
		}
		needsRefresh = false;
	}

	/**
	 * The screen is 13.333 columns wide and 8 rows high. For 800 by 480, a cell is about 60 by 60
	 * and a move step is about 2 by 2. Both offsets are always 0. cellHeight is the column width
	 * and cellWidth the row height, as Sprite.placeAt, Enemy2 and Bullet read them.
	 */
	public final void resize(int screenHeight, int screenWidth) {
		// Cell sizes depend on the new screen size, so enemies are put back onto their route cells
		// and turrets onto their grid cells. Sweep enemies move freely off the grid and are left
		// where they are.
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		cellWidth = screenHeight / 8.0;
		cellHeight = screenWidth / 13.333;
		moveStepX = cellWidth / 30.0;
		moveStepY = cellHeight / 30.0;
		offset = (int) Math.round(screenWidth * 0.0);
		offsetY = (int) Math.round(screenHeight * 0.0);
		if (!game.sweepMode) {
			for (int i = 0; i < targetCount; i++) {
				((Enemy2) enemyList.get(i)).setRoutePosition(
						((Enemy2) enemyList.get(i)).routeIndex,
						((Enemy2) enemyList.get(i)).routeStep);
			}
		}
		for (int i = 0; i < towerCount; i++) {
			towers[i].setGridPosition(towers[i].gridX, towers[i].gridY);
			// loadLevel runs again for the new cell size, and the accumulated cooldownTime is kept
			// across that call.
			long tempTime = towers[i].cooldownTime;
			towers[i].loadLevel(towers[i].power);
			towers[i].cooldownTime = tempTime;
		}
	}

	public final void sendEvent(int type, String data) {
		sendEvent(type, data, 0);
	}

	public final void saveState(SharedPreferences.Editor preferenceEditor) {
		// Nothing is written without an editor. The game is paused first. Every value goes under
		// name + level number + difficulty + game.difficulty, so map 2 of stage 1 at difficulty 3
		// gives cash8difficulty3. One commit at the end writes everything; an exception is printed
		// and the commit is skipped.
		if (preferenceEditor != null) {
			pause();
			try {
				int tempMapIndex = mapIndex + (TNTnew.stage * 6);

				preferenceEditor.putBoolean((new StringBuilder("fNewGame")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), newGame);
				preferenceEditor.putInt((new StringBuilder("speedMult")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), speedMultiplier);
				preferenceEditor.putLong((new StringBuilder("gameTime")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), gameTime);
				preferenceEditor.putInt((new StringBuilder("difficulty")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), difficulty);
				preferenceEditor.putInt((new StringBuilder("map")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), mapIndex);
				preferenceEditor.putInt((new StringBuilder("level")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), baseHealth);
				preferenceEditor.putInt((new StringBuilder("gamesleft")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), GameConfig.towerLimit);
				preferenceEditor.putInt((new StringBuilder("escapes")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), escapes);
				preferenceEditor.putInt((new StringBuilder("cash")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), getGold());
				preferenceEditor.putInt((new StringBuilder("score")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), getExperience());
				preferenceEditor.putInt((new StringBuilder("deadCount")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), deadCount);
				preferenceEditor.putInt((new StringBuilder("bisha")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), game.bishaCount);
				preferenceEditor.putInt((new StringBuilder("slow")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), game.slowCount);
				preferenceEditor.putInt((new StringBuilder("turretCount")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), towerCount);
				// The trophy total is shared by all levels and carries no level or difficulty
				// suffix.
				preferenceEditor.putInt("trophyTotal", game.getTrophyCount());
				preferenceEditor.putLong((new StringBuilder("huiFuShiJianZongChang")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), game.remainTime);
				preferenceEditor.putInt((new StringBuilder("shengYuCiShu")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), game.remainingChances);

				// Sweep play also stores its enemy count and weapon levels; normal play rebuilds
				// its wave on load and needs neither.
				if (!game.isEndless && game.sweepMode) {
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetCount").toString(), targetCount);
					for (int i = 0; i < shellLevels.length; i++)
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("wuqidengjiNumber").append(i).toString(), shellLevels[i]);
				}
				// Per-enemy keys put the index between the difficulty and the field name, so enemy
				// 0 of the example above is stored under targets8difficulty30state.
				for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
					Enemy2 enemy = (Enemy2) enemyList.get(targetIndex);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("state").toString(), enemy.state);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("routePos").toString(), enemy.routeIndex);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("mapPos").toString(), enemy.routeStep);
					preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("health").toString(), (float) enemy.hp);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("type").toString(), enemy.type);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("createBoShu").toString(), enemy.level);
					// Sweep enemies roam off the route, so their maximum hit points, position,
					// facing and waypoint list are saved as well.
					if (game.sweepMode) {
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("maxHealth").toString(), enemy.maxHp);
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("x").toString(), enemy.posX);
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("y").toString(), enemy.posY);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("drawableScaleX").toString(), enemy.facing);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("currentDian").toString(), enemy.pathIndex);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("mubiaodiancount").toString(), enemy.pathX.length);
						for (int i = 0; i < enemy.pathX.length; i++) {
							preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("mubiaodianx").append(i).toString(), enemy.pathX[i]);
							preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(targetIndex).append("mubiaodiany").append(i).toString(), enemy.pathY[i]);
						}
					}
				}

				// Turrets are saved in their current slot order, which drawFrame may have
				// rearranged for depth.
				for (int j = 0; j < towerCount; j++) {
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("type").toString(), towers[j].mode);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("level").toString(), towers[j].power);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("turretLevelType").toString(), towers[j].stage);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("gX").toString(), towers[j].gridX);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("gY").toString(), towers[j].gridY);
					preferenceEditor.putLong((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.difficulty).append(j).append("leiJiShiJian").toString(), towers[j].cooldownTime);
				}

				// Sweep spawners are saved with their waypoints and counters so that loadProgress
				// can rebuild them.
				if (game.sweepMode) {
					preferenceEditor.putInt((new StringBuilder("targetFactoriesCount")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), targetFactories.size());
					preferenceEditor.putInt((new StringBuilder("currentHengSaoZiDanType")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), currentShellType);
					preferenceEditor.putInt((new StringBuilder("hengSaoXuLi")).append(tempMapIndex).append("difficulty").append(game.difficulty).toString(), energy);

					for (int m = 0; m < targetFactories.size(); m++) {
						MonsterWave factory = (MonsterWave) targetFactories.get(m);
						preferenceEditor.putInt((new StringBuilder("positioncount")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.xs.length);
						int i = 0;
						int storageIndex = factory.xs.length;
						for (i = 0; i < storageIndex; i++) {
							preferenceEditor.putInt((new StringBuilder("positionx")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("number").append(i).append("targetfactories").append(m).toString(), factory.xs[i]);
							preferenceEditor.putInt((new StringBuilder("positiony")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("number").append(i).append("targetfactories").append(m).toString(), factory.ys[i]);
						}

						preferenceEditor.putInt((new StringBuilder("totalTarget")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.maxCount);	 //总共创建的怪数量
						preferenceEditor.putInt((new StringBuilder("curretTaregt")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.spawned); //当前已创建怪数量
						preferenceEditor.putInt((new StringBuilder("targetType")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.lane);
						preferenceEditor.putLong((new StringBuilder("beginTime")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.lastTime);
						preferenceEditor.putLong((new StringBuilder("CREATETIMEJIANGE")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.interval);

						preferenceEditor.putInt((new StringBuilder("boosNumber")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.totalCount);
						preferenceEditor.putInt((new StringBuilder("boshu")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.waveType);
						preferenceEditor.putInt((new StringBuilder("boosType")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(), factory.startDelay);
						preferenceEditor.putInt((new StringBuilder("chuXianBian")).append(tempMapIndex).append("difficulty").append(game.difficulty).append("targetfactories").append(m).toString(),
								factory.pattern);
					}
				}

				Log.v("GameEngine.java  1489  saveState", "targetCount==" + targetCount + ",turretCount==" + towerCount);
				preferenceEditor.commit();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void loadState(SharedPreferences pref, int difficultyLevel) {
		// Prepares a fresh level: sets the difficulty, sets towerLimit to 10, sets starting gold
		// by difficulty (400, 350 or 300, with 400 for any other value) and sets the base
		// waveInterval. buildCosts[0] copies startGold only when the tables are rebuilt, so
		// getInstance has to run after this for the first build cost to match.
		this.setDifficulty(difficultyLevel);
		GameConfig.towerLimit = 10;
		switch (difficultyLevel) {
			case 1:
				GameConfig.startGold = 400;
				break;
			case 2:
				GameConfig.startGold = 350;
				break;
			case 3:
				GameConfig.startGold = 300;
				break;
			default:
				GameConfig.startGold = 400;
				break;
		}

		TNTnew.instance.resetFlag = 0;

		// Endless play starts with no gold. Other modes add 5 to waveInterval per level number, so
		// level 7 gives 130, and that figure is added to every enemy's hit points.
		if (game != null && game.isEndless) {
			setGold(0);
			GameConfig.waveInterval = 95;
		} else {
			GameConfig.waveInterval = 95;
			GameConfig.waveInterval = 95 + (mapIndex + TNTnew.stage * 6) * 5; //更改小怪的时间
			setGold(GameConfig.startGold);
		}
		TNTnew.instance.energy = true;
		// These counts are read under keys that have only mapIndex appended.
		TNTnew.instance.slowCount = pref.getInt("slow" + mapIndex, 0);
		TNTnew.instance.bishaCount = pref.getInt("bisha" + mapIndex, 0);
		TNTnew.instance.setTrophyTotal(pref.getInt("trophyTotal", 0));
	}

	public final void drawFrame(Canvas c) {
		// Paints one frame back to front: background, decorations, turrets, missiles, enemies,
		// obstacles, boss, wave bar, effects and touch feedback, then the boss-stage HUD and the
		// loading screen. It also moves state forward, since the zoom, the water overlay, the
		// explosion, the loading stages and the hand all advance here.
		if ((c == null) && (this.ended2))
			return;
		long curTime = System.nanoTime();
		this.frameCount = (this.frameCount + 1);

		// Counts frames in one-second windows and sends the count as event 4, for example 58fps.
		if (curTime - this.fpsWindowStart > 1000000000L) { // 1秒钟以后
			String fps = String.valueOf(this.frameCount);
			sendEvent(4, new StringBuilder(fps).append("fps").toString(), 0);
			this.frameCount = 0;
			this.fpsWindowStart = curTime;
		}

		// The zoom moves by spawnIndex times the time since zoomStartTime, in half-second units,
		// on each frame, and stops at 1 or 2.
		if (this.spawnIndex != 0) {
			if (this.zoomStartTime == 0L)
				this.zoomStartTime = curTime;
			this.spawnScale = (this.spawnScale + this.spawnIndex * ((float)(curTime - this.zoomStartTime) / 500000000.0F));
			if (this.spawnScale < 1.0F) {
				this.spawnScale = 1.0F;
				this.spawnIndex = 0;
			}
			if (this.spawnScale > 2.0F) {
				this.spawnScale = 2.0F;
				this.spawnIndex = 0;
			}
		}
		if (this.spawnScale != 1.0F) {
			c.scale(Math.abs(this.spawnScale), Math.abs(this.spawnScale), this.pivotX, this.pivotY);
		}
		// The background must already be loaded by startRound, startWave or ensureBackground.
		this.backgroundSprite.drawFullScreen(c);
		for (int i = 0; i < this.enemyCount; i++) {
			this.decorations[i].drawZone(c);
		}
		// sort towers by position so that the ones further back are drawn first
		for (int i = 0; i < this.towerCount; i++) {
			if (this.towers == null)
				continue;
			// For each slot, later slots that are higher up or further left are swapped in, so
			// towers further back are painted first. The swaps reorder towers itself. Removed
			// (state 3) and empty slots are not swapped.
			Turret t = this.towers[i];
			for (int j = i + 1; j < this.towerCount; j++) {
				Turret tt = this.towers[j];
				if ((t == null) || (t.state == 3) || (tt == null) || (tt.state == 3))
					continue;
				if ((t.posY > tt.posY) && (t.posX == tt.posX)) {
					this.towers[i] = tt;
					this.towers[j] = t;
					t = tt;
				} else if ((t.posX > tt.posX) && (t.posY == tt.posY)) {
					this.towers[i] = tt;
					this.towers[j] = t;
					t = tt;
				} else if ((t.posX > tt.posX) && (t.posY > tt.posY)) {
					this.towers[i] = tt;
					this.towers[j] = t;
					t = tt;
				}
			}
		}
		for (int i = 0; i < this.towerCount; i++) {
			if (this.towers == null)
				continue;
			if (this.towers[i] == null)
				continue;
			this.towers[i].draw3(c);

			// The upgrade hint shows on a placed turret below power 3 when gold covers
			// GameConfig.towerPriceTable[mode][power][stage]. Type -1 filler turrets are skipped.
			if ((this.towers == null) || (this.towers[i] == null) || (this.towers[i].mode == -1) || (this.towers[i].power >= 3)
					|| (getGold() < GameConfig.towerPriceTable[this.towers[i].mode][this.towers[i].power][this.towers[i].stage]))
				continue;
			this.cursorCell.drawEffect(c, this.towers[i]);
		}
		for (int i = 0; i < this.towerCount; i++) {
			if (this.towers == null)
				continue;
			if (this.towers[i] == null)
				continue;

			this.towers[i].drawOverlay(c);
		}

		for (int i = 0; i < this.effectCount; i++) {
			this.animArray[i].draw(c);
		}

		// Enemies are sorted the same way into a local copy, comparing only pairs where both are
		// active, so the list order that update uses stays unchanged.
		Enemy2[] eArray = new Enemy2[this.targetCount];//所有的怪
		if (this.enemyList != null) {
			for (int i = 0; i < this.targetCount; i++) {
				Enemy2 enemy = (Enemy2)this.enemyList.get(i);
				if (enemy != null) {
					enemy.hasTarget = false;
					eArray[i] = enemy;//找出所有的怪
				}
			}
		}
		for (int i = 0; i < this.targetCount; i++) {
			Enemy2 e = eArray[i];

			for (int j = i + 1; j < this.targetCount; j++) {
				Enemy2 ee = eArray[j];

				if ((e != null) && (e.state == 1) && (ee != null) && (ee.state == 1)) {
					if ((e.posY > ee.posY) && (e.posX == ee.posX)) {
						eArray[i] = ee;
						eArray[j] = e;
						e = ee;
					} else if ((e.posX > ee.posX) && (e.posY == ee.posY)) {
						eArray[i] = ee;
						eArray[j] = e;
						e = ee;
					} else if ((e.posX > ee.posX) && (e.posY > ee.posY)) {
						eArray[i] = ee;
						eArray[j] = e;
						e = ee;
					}
				}
			}
			e.hasTarget = true;
		}

		for (int i2 = 0; i2 < this.targetCount; i2++)
			if (eArray[i2] != null) {
				eArray[i2].draw(c);
			}
		for (int i = 0; i < this.enemyCount; i++)
			this.decorations[i].draw(c);
		// Obstacles are painted after the enemies, so they cover them.
		if (this.effects != null)
		{
			Iterator iterator = this.effects.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Obstacle obstacle = (Obstacle)iterator.next();
				obstacle.draw(c);
			} while (true);
		}

		// A visible active boss also sends notifyEvent(23) and restarts its animation on every
		// frame it is drawn.
		if ((this.boss != null) && (this.boss.state == 1) && (this.boss.visible)) {
			this.boss.draw(c);
			this.game.notifyEvent(23);
			if (this.boss.animation != null) {
				this.boss.animation.setOneShot(false);
				this.boss.animation.setCallback(this.view);
				this.boss.animation.start();
			}
		}
		if ((this.boss != null) && (this.boss.state == 0) && (!this.boss.visible)) {
			Boss localBoss = this.boss;
		}
		// Wave bar: k is the elapsed share of the current wave, and 0 once all waves are done. A
		// left cap, a middle stretched over totalWaves segments and a right cap frame the
		// segments. With fewer than five waves, the middle runs 51 design pixels longer and
		// carries the label.
		if (this.game.waveBarVisible) {
			double k = (this.game.waveElapsed / 1.0D) / this.game.waveDuration;
			if (this.game.currentWave >= this.game.totalWaves) {
				k = 0.0D;
			}
			float segmentLeft = GameConfig.scaleY * 5.0F;

			this.barLeft.drawAt(c, 0.0F, GameConfig.screenHeight - this.barLeft.getDrawHeight());
			int barEnd;
			if (this.game.totalWaves < 5) {
				Rect rect = new Rect();
				barEnd = (int)(this.barLeft.getDrawWidth() + this.game.totalWaves * this.segmentImage.getDrawWidth() + 51.0F * GameConfig.scaleY);
				rect.set((int)this.barLeft.getDrawWidth(), (int)(GameConfig.screenHeight - this.barLeft.getDrawHeight()), barEnd, GameConfig.screenHeight);

				this.barMiddle.drawInRect(c, rect);

				this.barLabel.drawAt(c, this.barLeft.getDrawWidth() + this.game.totalWaves * this.segmentImage.getDrawWidth() + 10.0F * GameConfig.scaleY, this.labelY);
			} else {
				Rect rect = new Rect();
				barEnd = (int)(this.barLeft.getDrawWidth() + this.game.totalWaves * this.segmentImage.getDrawWidth());
				rect.set((int)this.barLeft.getDrawWidth(), (int)(GameConfig.screenHeight - this.barLeft.getDrawHeight()), barEnd, GameConfig.screenHeight);

				this.barMiddle.drawInRect(c, rect);
			}
			this.barRight.drawAt(c, barEnd, GameConfig.screenHeight - this.barLeft.getDrawHeight());

			for (int ii = 0; ii < this.game.totalWaves; ii++) {
				this.segmentImage.drawAt(c, ii * this.segmentImage.getDrawWidth() + segmentLeft, this.segmentY);
			}

			// Waves already passed are drawn full.
			for (int ii = 0; ii < this.game.currentWave; ii++) {
				this.fillImage.drawAt(c, ii * this.segmentImage.getDrawWidth() + segmentLeft, this.segmentY);
			}

			// The current segment's empty image is clipped to its bottom k share: with a 40-pixel
			// segment and k 0.25, the clip starts 30 pixels down.
			if (this.game.currentWave < this.game.totalWaves) {
				c.save();
				int left = (int)(this.game.currentWave * this.segmentImage.getDrawWidth());
				int right = (int)((this.game.currentWave + 1) * this.segmentImage.getDrawWidth());
				double base = GameConfig.screenHeight - this.segmentImage.getDrawHeight();
				int top = (int)((1.0D - k) * this.segmentImage.getDrawHeight() + base);

				c.clipRect(left, top, right, (int)(top + this.segmentImage.getDrawHeight()));
				this.emptyImage.drawAt(c, this.game.currentWave * this.segmentImage.getDrawWidth() + segmentLeft, this.segmentY);
				c.restore();
			}
		}

		// Water overlay: the frame index moves on every 50 ms and stops at the last frame. From
		// then on, overlayAnim plays centred on targetUnit, and the frame image is drawn above the
		// unit's right side.
		if (this.animating) {
			if (System.currentTimeMillis() - this.animTime > 50L) {
				this.animTime = System.currentTimeMillis();
				this.animFrame += 1;
			}
			if (this.animFrame >= this.overlayFrames.length) {
				this.animFrame = (this.overlayFrames.length - 1);
			}
			if ((this.animFrame == this.overlayFrames.length - 1) && (this.targetUnit != null)) {
				int k = (int)(this.targetUnit.posX - this.overlayAnim.getWidth() / 2.0D);
				int i6 = (int)(this.targetUnit.posX + this.overlayAnim.getWidth() / 2.0D);
				int i7 = (int)(this.targetUnit.posY - this.overlayAnim.getHeight() / 2.0D);
				int i8 = (int)(this.targetUnit.posY + this.overlayAnim.getHeight() / 2.0D);
				this.overlayAnim.setBounds(k, i7, i6, i8);
				this.overlayAnim.draw(c);
				this.overlayAnim.nextFrame();
			}
			if (this.targetUnit != null) {
				int k = (int)(this.targetUnit.posX + this.overlayAnim.getWidth() / 2.0D);
				int i6 = (int)(this.targetUnit.posY - this.overlayAnim.getHeight() / 2.0D - this.overlayFrames[0].getDrawHeight() * 2.0D / 3.0D);

				this.overlayFrames[this.animFrame].drawAt(c, k, i6);
			}
		}

		for (int ii = 0; ii < this.effectList.size(); ii++) {
			((AnimatedSprite)this.effectList.get(ii)).draw2(c);
		}

		for (int ii = 0; ii < this.bubbleList.size(); ii++) {
			((Bubble)this.bubbleList.get(ii)).draw(c);
		}

		if (this.indicatorList != null) {
			Iterator iterator = this.indicatorList.iterator();
			while (iterator.hasNext()) {
				((Projectile)iterator.next()).draw(c);
			}
		}
		// Range preview at the cursor. Kinds 1 to 4 use rangeTable[kills - 1][0][0] columns as the
		// radius; kind 5 uses customRadius.
		if (this.gameOver) {
			switch(this.kills) {
			case 1:
				c.drawCircle((int)this.game.cursorX, (int)this.game.cursorY, (int)(GameConfig.rangeTable[0][0][0] *
						this.cellHeight), this.paint);
				break;
			case 2:
				c.drawCircle((int)this.game.cursorX, (int)this.game.cursorY, (int)(GameConfig.rangeTable[1][0][0] *
						this.cellHeight), this.paint);
				break;
			case 3:
				c.drawCircle((int)this.game.cursorX, (int)this.game.cursorY, (int)(GameConfig.rangeTable[2][0][0] *
						this.cellHeight), this.paint);
				break;
			case 4:
				c.drawCircle((int)this.game.cursorX, (int)this.game.cursorY, (int)(GameConfig.rangeTable[3][0][0] *
						this.cellHeight), this.paint);
				break;
			case 5:
				c.drawCircle((int)this.game.cursorX, (int)this.game.cursorY, this.customRadius, this.paint);
				break;
			}
		}
		// For one second after skillFlashStart, a one-cell marker is drawn at the cursor, offset
		// 30 design pixels up and to the left.
		if (this.skillFlash) {
			if (System.currentTimeMillis() - this.skillFlashStart > 1000L) {

				// as soon as 1 second has passed, no longer activated

				this.skillFlash = false;

			}
			int i9 = (int)this.game.cursorX - TNTnew.scaledWidth(30);
			int i10 = (int)this.game.cursorY - TNTnew.scaledHeight(30);
			int i11 = (int)(this.game.cursorX - TNTnew.scaledWidth(30) + this.cellHeight);
			int i12 = (int)(this.game.cursorY - TNTnew.scaledHeight(30) + this.cellWidth);
			Rect rect = new Rect(i9, i10, i11, i12);
			c.drawBitmap(this.downNoBitmap, null, rect, null);

		}
		// Placement marker at the cursor, with ghostOverlay drawn on top when it is set.
		if (this.game.placementShown) {
			lastDrawTime = System.currentTimeMillis();
			int marginX = (int)(this.game.cursorX - TNTnew.scaledWidth(30));
			int marginY = (int)this.game.cursorY - TNTnew.scaledHeight(30);
			int maxX = (int)(this.game.cursorX - TNTnew.scaledWidth(30) + this.cellHeight);
			int maxY = (int)(this.game.cursorY - TNTnew.scaledHeight(30) + this.cellWidth);
			Rect rect = new Rect(marginX, marginY, maxX, maxY);
			c.drawBitmap(this.downBitmap, null, rect, null);
			if (this.ghostOverlay != null)
				c.drawBitmap(this.ghostOverlay, null, rect, null);
		}

		// The bomb preview uses the same radius that nudgeNearTouch applies.
		if ((this.placing == 1) && (!TNTnew.explosionPlaying)) {
			c.drawCircle(touchX, touchY, (int)(GameConfig.scoreBonus * moveStepX), paint);
			c.drawBitmap(chilliBombBitmap, (int)touchX - chilliBombBitmap.getWidth()
					/ 2, (int)touchY - chilliBombBitmap.getHeight() / 2, null);
		}
		// During the explosion the bomb strikes again on every frame. When the animation reaches
		// frame 6, the explosion ends, its time is recorded and placing returns to 0.
		if (TNTnew.explosionPlaying) {
			this.animation.setBounds((int)touchX - animation.getIntrinsicWidth()
					/ 2, (int)touchY - animation.getIntrinsicHeight() / 2, (int)touchX + animation.getIntrinsicWidth()
					/ 2, (int)touchY + animation.getIntrinsicHeight() / 2);
			this.animation.draw(c);

			this.game.notifyEvent(22);
			nudgeNearTouch();
			if (this.animation.getCurrent() == animation.getFrame(6)) {
				TNTnew.instance.lastExplosionTime = System.currentTimeMillis();
				TNTnew.explosionPlaying = false;
				this.animation.stop();
				placing = 0;

			}
		}
		// Full-screen overlays go above everything drawn so far.
		drawOverlays(c);
		if (this.needsRefresh) {
			// The tip is centred 204 design pixels right of screenWidthScale, at height
			// screenHeightScale, and is skipped while screenWidthScale equals the screen width.
			if (this.screenWidthScale != GameConfig.screenWidth) {
				c.save();
				scaledX(45);
				offsetOf(57);
				scaledX(220);
				offsetOf(127);
				new Paint().setColor(-65536);
				scaledX(200);
				offsetOf(70);
				scaledX(236);
				offsetOf(70);
				float wX = this.screenWidthScale + scaledX(204);
				float wY = this.screenHeightScale;
				this.tipDrawable.setBounds((int)(wX - this.tipDrawable.getIntrinsicWidth() / 2), (int)(wY - this.tipDrawable.getIntrinsicHeight() / 2), (int)(wX + this.tipDrawable.getIntrinsicWidth() / 2), (int)(wY + this.tipDrawable.getIntrinsicHeight() / 2));

				this.tipDrawable.draw(c);

				c.restore();
			}
		}
		// flashing, set by deductCoins, is cleared 1.5 s after flashStartTime.
		if (this.flashing)

			if (System.currentTimeMillis() - this.flashStartTime < 500L) {

				c.save();

				c.restore();

			} else if ((System.currentTimeMillis() - this.flashStartTime < 1500L)
					&& (System.currentTimeMillis() - this.flashStartTime > 1000L)) {

				c.save();

				c.restore();

			} else if (System.currentTimeMillis() - this.flashStartTime > 1500L) {

				this.flashing = false;

			}
		// Boss-stage HUD, drawn once the weapon sprites are loaded: charge bar, weapon, level
		// badges and weapon icons.
		if ((this.effectSprites != null) && (this.game.bossStage)) {
			this.background.drawAt(c, 0.0F, GameConfig.screenHeight - this.background.getDrawHeight());
			c.save();
			// The charge bar is centred and clipped to energy percent of its width. On 800 pixels,
			// a 400-pixel bar at energy 25 shows from 200 to 300.
			double k = (GameConfig.screenWidth - this.bossSprite.getWidth()) / 2.0D;
			double i6 = k + this.energy * 1.0D / 100.0D * this.bossSprite.getWidth();
			double i7 = this.progressTop;
			double i8 = i7 + this.bossSprite.getHeight();

			c.clipRect((float)k, (float)i7, (float)i6, (float)i8);

			this.bossSprite.setBounds2(k, i7, this.bossSprite.getWidth() + k, i8);
			this.bossSprite.draw4(c);
			c.restore();
			// restore drops the bar's clip, and clipping to the full screen keeps the drawing that
			// follows unbounded by it.
			c.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			// The thumb marks the edge of the fill until the bar is full.
			if (this.energy < 100) {
				i7 = this.progressThumbY;
				this.progressThumb.setBounds2(
						(float)i6 - this.progressThumb.getWidth() / 2.0F, 
						(float)i7, 
						(float)i6 + this.progressThumb.getWidth() / 2.0F, 
						(float)i7
								+ this.progressThumb.getHeight());

				this.progressThumb.draw4(c);
			}
			c.drawLine((float)k, (float)i8, (float)i6, (float)i8, this.paint);
			this.hudOverlay.drawAt(c, 0.0F, GameConfig.screenHeight - this.hudOverlay.getDrawHeight());

			double i9 = (GameConfig.screenWidth - this.effectSprites[this.currentShellType].getWidth()) / 2.0D;
			double i10 = i9 + this.effectSprites[this.currentShellType].getWidth();
			double i11 = GameConfig.screenHeight + this.bottomOffset - this.effectSprites[this.currentShellType].getHeight();
			double i12 = GameConfig.screenHeight + this.bottomOffset;
			if (this.bullets != null) {
				Iterator iterator = this.bullets.iterator();
				while (iterator.hasNext()) {
					((Bullet)iterator.next()).draw(c);
				}
			}
			// lowBadge, or idleBadge at level 0, is drawn at the activeBadge position.
			// activeBadge, or fullBadge at level 4, is drawn at the lowBadge position.
			if ((this.lowBadge != null) && (this.shellLevels[this.currentShellType] > 0))
				this.lowBadge.drawAt(c, this.activeBadgeX - this.lowBadge.getDrawWidth() / 2.0F, this.activeBadgeY - this.lowBadge.getDrawHeight() / 2.0F);
			else if ((this.idleBadge != null) && (this.shellLevels[this.currentShellType] == 0))
				this.idleBadge.drawAt(c, this.activeBadgeX - this.idleBadge.getDrawWidth() / 2.0F, this.activeBadgeY - this.idleBadge.getDrawHeight() / 2.0F);

			if ((this.activeBadge != null) && (this.shellLevels[this.currentShellType] < 4))
				this.activeBadge.drawAt(c, this.lowBadgeX - this.activeBadge.getDrawWidth() / 2.0F, this.lowBadgeY - this.activeBadge.getDrawHeight() / 2.0F);
			else if ((this.fullBadge != null) && (this.shellLevels[this.currentShellType] == 4)) {
				this.fullBadge.drawAt(c, this.lowBadgeX - this.fullBadge.getDrawWidth() / 2.0F, this.lowBadgeY - this.fullBadge.getDrawHeight() / 2.0F);
			}
			if (this.livesIcon != null) {
				this.livesIcon.setBounds((int)this.pointerX, 
						(int)this.pointerY, 
						(int)(this.pointerX + this.livesIcon.getIntrinsicWidth()), 
						(int)(this.pointerY + this.livesIcon.getIntrinsicHeight()));

				this.livesIcon.draw(c);
			}
			if (this.cashIcon != null) {
				this.cashIcon.setBounds((int)this.extraX, 
						(int)this.extraY, 
						(int)(this.extraX + this.cashIcon.getIntrinsicWidth()), 
						(int)(this.extraY + this.cashIcon.getIntrinsicHeight()));

				this.cashIcon.draw(c);
			}

			c.save();
			// Weapon 0 turns about its own centre and sits on the screen edge, ignoring
			// bottomOffset. Weapon 2 does not turn. Weapons 1 and 3 turn about the bottom centre
			// shifted by bottomOffset, and weapon 3 first draws the bisha sprite unturned.
			if (this.currentShellType == 0) {
				c.rotate(this.rotation, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight - this.effectSprites[this.currentShellType].getHeight() / 2.0F);

				i11 = GameConfig.screenHeight - this.effectSprites[this.currentShellType].getHeight();
				i12 = GameConfig.screenHeight;
			}
			else if (this.currentShellType == 2){
				c.rotate(0.0F, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight + this.bottomOffset);
			}
			else{
				if(this.currentShellType == 3){
					double start2 = (GameConfig.screenWidth - this.bisha.getWidth()) / 2.0D;
					double end2 = start2 + this.bisha.getWidth();
					double top2 = GameConfig.screenHeight - this.bisha.getHeight();
					double bottom2 = GameConfig.screenHeight;
					this.bisha.setBounds2(start2, top2, end2, bottom2);
					this.bisha.draw4(c);
					c.restore();
					c.save();
				}
				c.rotate(this.rotation, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight + this.bottomOffset);
			}

			this.effectSprites[this.currentShellType].setBounds2(i9, i11, i10, i12);
			this.effectSprites[this.currentShellType].draw4(c);
			c.restore();
			// The charge fill frames sit centred on the bottom edge.
			if (this.chargeFillAnimation != null) {
				k = (GameConfig.screenWidth - this.chargeFillAnimation.getWidth()) / 2.0D;
				i6 = k + this.chargeFillAnimation.getWidth();
				i7 = GameConfig.screenHeight - this.chargeFillAnimation.getHeight();
				i8 = this.chargeFillAnimation.getHeight() + i7;
				this.chargeFillAnimation.setBounds2(k, i7, i6, i8);
				this.chargeFillAnimation.draw4(c);
			}
			i9 = this.iconAX - this.gourdSprite.getDrawWidth() / 2.0D;
			i10 = this.iconAY - this.gourdSprite.getDrawHeight() / 2.0D;
			this.gourdSprite.drawAt(c, (float)i9, (float)i10);
			i9 = this.iconBX - this.iconB.getDrawWidth() / 2.0D;
			i10 = this.iconBY - this.iconB.getDrawHeight() / 2.0D;
			this.iconB.drawAt(c, (float)i9, (float)i10);
			// buyButton is drawn over iconB when gateLocked is set, over iconC when iconBActive is
			// set and over iconD when iconCActive is set. loadWeaponSprites reads these flags from
			// preferences.
			if (this.gateLocked) {
				this.buyButton.drawAt(c, this.iconBX - this.buyButton.getDrawWidth() / 2.0F, this.iconBY - this.buyButton.getDrawHeight() / 2.0F);
			}
			i9 = this.iconCX - this.iconC.getDrawWidth() / 2.0D;
			i10 = this.iconCY - this.iconC.getDrawHeight() / 2.0D;
			this.iconC.drawAt(c, (float)i9, (float)i10);
			if (this.iconBActive) {
				this.buyButton.drawAt(c, this.iconCX - this.buyButton.getDrawWidth() / 2.0F, this.iconCY - this.buyButton.getDrawHeight() / 2.0F);
			}

			i9 = this.iconDX - this.iconD.getDrawWidth() / 2.0D;
			i10 = this.iconDY - this.iconD.getDrawHeight() / 2.0D;
			this.iconD.drawAt(c, (float)i9, (float)i10);
			if (this.iconCActive) {
				this.buyButton.drawAt(c, this.iconDX - this.buyButton.getDrawWidth() / 2.0F, this.iconDY - this.buyButton.getDrawHeight() / 2.0F);
			}
		}

		// loading screen: only while it is still active and there is something to load
		if ((this.ended2) || ((gameMode != 1) && (!this.game.bossStage)) || 
				(!this.loadingActive) || (this.loadingPaused) || (this.enemyList == null))
			return;

		// Loading screen: its stages are timed from lastUpdateTime and shortened by speed, so at
		// speed 3 the 4-second end arrives after 1333 ms. Each stage loads its drawable and plays
		// the loading sound the first time it is shown.
		if ((this.enemyList.size() <= 0) && (!this.game.bossStage)){
			return;
		}

		// After 4 s the loading pictures and hand resources are dropped, play resumes with the
		// resume sound, and a reward sprite with a RewardListener is added to effectList.
		if (System.currentTimeMillis() - this.lastUpdateTime > 4000 / this.speedMultiplier) {
			this.loadingActive = false;
			this.countdown = 0;
			this.hudIconFourth = null;
			this.hudIconThird = null;
			this.backgroundDrawable = null;
			this.frameDrawable = null;
			// Nulling handSprite here makes the hand block at the end of this method return in the
			// same frame. That matters because mapPanel and bubbleSprite, which that block also
			// uses, are released just below.
			// Only what was made is released: no start in this build sets up the hand, its panel
			// or the bubble.
			if (this.handSprite != null) {
			this.handSprite.recycleBitmap();
			this.handSprite = null;
			}
			if (this.mapPanel != null) {
			this.mapPanel.release();
			this.mapPanel = null;
			}
			if (this.bubbleSprite != null) {
			this.bubbleSprite.recycleBitmap();
			this.bubbleSprite = null;
			}
			setGameState(this.game.resumeState);
			this.paused = false;
			double x = 690.0F * GameConfig.scaleY;
			double y = 229.0F * GameConfig.heightScale;
			double width = 516.0F * GameConfig.scaleY;
			double height = 10.0F * GameConfig.heightScale;
			int[] frames = { R.drawable.shouxingdonghua_xin1, R.drawable.shouxingdonghua_xin2 };
			float[] intervals = {100.0F, 100.0F };
			AnimatedSprite sprite = new AnimatedSprite(x, 
					y, 
					width, 
					height, 
					this, 
					0, 
					0, 
					frames, 
					-1, 
					intervals);
			sprite.accelerate();
			sprite.listener = new RewardListener(this);
			this.effectList.add(sprite);

			// The guide check runs at most once per engine: on map 1, outside mode 5, when
			// preferences allow it and no dialog is showing. It sends event 201 if no turret
			// exists, the guide view is hidden and play is paused.
			boolean showGuide = TNTnew.prefs.getBoolean("guide", true);
			if ((showGuide) && (gameMode != 5) && (this.mapIndex == 1) && 
					(TNTnew.dialogState == 0) && (!this.guideTriggered) && 
					(!TNTnew.prefs.getBoolean("maplock", false))) {
				this.guideTriggered = true;

				if ((this.towerCount == 0) && (this.game.guideView != null)) {
					if (this.game.guideView.getVisibility() != 0) {
						if (this.paused) {
							sendEvent(201, "", 0);
						}
					}
				}
			}
		} else if (System.currentTimeMillis() - this.lastUpdateTime > 3000 / this.speedMultiplier) {
			// Earlier stages show loading0 after 3 s, loading1 after 2 s, loading2 after 1 s and
			// loading3 from the start, each centred on the screen.
			if (this.hudIconFourth == null) {
				setGameState(this.game.loadingState);

				this.hudIconFourth = this.view.getResources().getDrawable(R.drawable.loading0);

				this.hudIconFourth.setBounds(GameConfig.screenWidth / 2 - this.hudIconFourth.getIntrinsicWidth() / 2, GameConfig.screenHeight / 2 - this.hudIconFourth.getIntrinsicHeight() / 2, GameConfig.screenWidth / 2 - this.hudIconFourth.getIntrinsicWidth() / 2 + this.hudIconFourth.getIntrinsicWidth(), GameConfig.screenHeight / 2 - this.hudIconFourth.getIntrinsicHeight() / 2 + this.hudIconFourth.getIntrinsicHeight());
			}

			this.hudIconFourth.draw(c);
		} else if (System.currentTimeMillis() - this.lastUpdateTime > 2000 / this.speedMultiplier) {
			if (this.hudIconThird == null) {
				setGameState(this.game.loadingState);

				this.hudIconThird = this.view.getResources().getDrawable(R.drawable.loading1);

				this.hudIconThird.setBounds(GameConfig.screenWidth / 2 - this.hudIconThird.getIntrinsicWidth() / 2, GameConfig.screenHeight / 2 - this.hudIconThird.getIntrinsicHeight() / 2, GameConfig.screenWidth / 2 - this.hudIconThird.getIntrinsicWidth() / 2 + this.hudIconThird.getIntrinsicWidth(), GameConfig.screenHeight / 2 - this.hudIconThird.getIntrinsicHeight() / 2 + this.hudIconThird.getIntrinsicHeight());
			}

			this.hudIconThird.draw(c);
			System.out.println("-----------------------1");
		}else if (System.currentTimeMillis() - this.lastUpdateTime > 1000 / this.speedMultiplier) {
			if (this.backgroundDrawable == null) {
				setGameState(this.game.loadingState);

				this.backgroundDrawable = this.view.getResources().getDrawable(R.drawable.loading2);
				this.backgroundDrawable.setBounds(GameConfig.screenWidth / 2 - this.backgroundDrawable.getIntrinsicWidth() / 2,
						GameConfig.screenHeight / 2 - this.backgroundDrawable.getIntrinsicHeight() / 2,
						GameConfig.screenWidth / 2 - this.backgroundDrawable.getIntrinsicWidth() / 2 + this.backgroundDrawable.getIntrinsicWidth(), 
						GameConfig.screenHeight / 2 - this.backgroundDrawable.getIntrinsicHeight() / 2 + this.backgroundDrawable.getIntrinsicHeight());
			}
			this.backgroundDrawable.draw(c);
			System.out.println("-----------------------2");
		} else if (System.currentTimeMillis() - this.lastUpdateTime > 0 / this.speedMultiplier) {
			if (this.frameDrawable == null) {
				setGameState(this.game.loadingState);

				this.frameDrawable = this.view.getResources().getDrawable(R.drawable.loading3);
				this.frameDrawable.setBounds(GameConfig.screenWidth / 2 - this.frameDrawable.getIntrinsicWidth() / 2,
						GameConfig.screenHeight / 2 - this.frameDrawable.getIntrinsicHeight() / 2,
						GameConfig.screenWidth / 2 - this.frameDrawable.getIntrinsicWidth() / 2 + this.frameDrawable.getIntrinsicWidth(), 
						GameConfig.screenHeight / 2 - this.frameDrawable.getIntrinsicHeight() / 2 + this.frameDrawable.getIntrinsicHeight());
			}
			this.frameDrawable.draw(c);
		}
		// The hand walks toward its current waypoint by marginY pixels per frame and snaps to it
		// once within that distance, then heads for the next waypoint, stopping at the last.
		if (this.handSprite == null)
			return;
		// move the hand along its path, one step per frame
		double distance = Math.sqrt((this.boardWidth - this.pathXs[this.idleCounter]) * (this.boardWidth - this.pathXs[this.idleCounter]) + (this.boardHeight - this.pathYs[this.idleCounter]) * (this.boardHeight - this.pathYs[this.idleCounter]));

		if (distance <= this.marginY) {
			this.boardWidth = this.pathXs[this.idleCounter];
			this.boardHeight = this.pathYs[this.idleCounter];
			this.idleCounter += 1;
			if (this.idleCounter >= this.pathXs.length)
				this.idleCounter = (this.pathXs.length - 1);
		} else {
			double a = Math.atan2(this.pathYs[this.idleCounter] - this.boardHeight, this.pathXs[this.idleCounter] - this.boardWidth);

			this.boardWidth = (float)(this.boardWidth + this.marginY * Math.cos(a));

			this.boardHeight = (float)(this.boardHeight + this.marginY * Math.sin(a));
		}
		// The panel is placed so that its bottom-right corner sits at the hand's position plus the
		// hand's size.
		float i5 = this.boardWidth - (-this.handSprite.getDrawWidth() + this.mapPanel.getWidth()) * 1.0F / 1.0F;
		float i6 = this.boardHeight - (-this.handSprite.getDrawHeight() + this.mapPanel.getHeight()) * 1.0F / 1.0F;
		float i7 = i5 + this.mapPanel.getWidth();
		float i8 = i6 + this.mapPanel.getHeight();

		this.mapPanel.setBounds2(i5, i6, i7, i8);

		this.mapPanel.draw4(c);
		this.mapPanel.update();


		// The bubble rectangle is inset from the sprite edges by the current scale. At 0.5 it has
		// no width, and at 0.1 it spans from 10 to 90 percent of the sprite. cashValue moves on
		// every 150 ms until the last scale.
		Rect rect2 = new Rect();
		float i1 = 478.0F * GameConfig.scaleY;
		float i2 = 176.0F * GameConfig.heightScale;
		rect2.set((int)(this.bubbleSprite.getDrawWidth() * this.frameScales[this.cashValue] + i1), (int)(this.bubbleSprite.getDrawHeight() * this.frameScales[this.cashValue] + i2), (int)(i1 + this.bubbleSprite.getDrawWidth() * (1.0F - this.frameScales[this.cashValue])), (int)(i2 + this.bubbleSprite.getDrawHeight() * (1.0F - this.frameScales[this.cashValue])));


		this.handSprite.drawAt(c, this.boardWidth, this.boardHeight);

		this.bubbleSprite.drawInRect(c, rect2);
		if ((this.cashValue < this.frameScales.length - 1) && (System.currentTimeMillis() - this.frameTime > 150L)) {
			this.cashValue += 1;
			this.frameTime = System.currentTimeMillis();
		}
	}

    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public final void init(TNTView view, Resources resources)
    {
        // Creates everything the loops and draw calls index: paints, lists, 100-slot staging
        // arrays, 126 turret slots, 1000 decorations, 10 missiles and the 14-by-8 grid. setGame
        // must come first, because downNoBitmap is loaded through game. enemyArray is sized from
        // gridSize as it stands at this point.
        this.resources = resources;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setARGB(255, 0, 0, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Translucent red, used for range circles, the bomb preview and the finished circle.
        paint.setARGB(50, 200, 0, 0);
        enemyList = new ArrayList();
        effectList = new ArrayList();
        bubbleList = new ArrayList();
        bullets = new ArrayList();
        targetFactories = new ArrayList();
        indicatorList = new ArrayList();
        effects = new ArrayList();
        enemyArray = new Enemy2[gridSize];
        shotArray = new StatsData[100];
        cannonArray = new StatsData[100];
        effectArray = new AnimatedSprite[100];
        itemArray = new Bubble[100];
        buildingArray = new MonsterWave[100];
        towerCount = 0;
        this.view = view;
        towers = new Turret[126];
        decorations = new Bullet2[1000];
        animArray = new BossMissile[10];
        turretGrid = new Turret[14][8];
        // cursorCell receives the two up frames used for the upgrade hint.
        cursorCell = new Turret(this);

        newGame = true;

        cursorCell.effectFrames[0] = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.up1);
        cursorCell.effectFrames[1] = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.up2);
        chilliBombBitmap = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.chilli_bomb1);
        downBitmap = BitmapFactory.decodeResource(this.resources, com.velrirex.xinnian.egame.farmTD3.R.drawable.down);
        GameResources.getInstance();
        downNoBitmap = GameResources.loadBitmapFromActivity(game, com.velrirex.xinnian.egame.farmTD3.R.drawable.down_no);
    }

    public final void onEnemyKilled(Enemy2 enemy)
    {
        // Pays for a kill in gold, experience and charge. The reward is maxHp / (round / divisor +
        // 10), rounded: at difficulty 1 in round 3, a 122-point enemy gives 122 / 13.75 + 0.5, so
        // 9.
        float divisor = 0.8F;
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

        int reward = (int) (hp / (baseHealth / divisor + 10.0F) + 0.5);

        // Each kill adds 1 charge and a boss 5 in all, capped at 100.
        energy++;

        if (enemy.isBoss)
        {
            game.unlockAchievement(39);
            game.unlockAchievement(40);
            game.unlockAchievement(41);

            energy += 4;
            // Boss factor uses integer math: round 3 gives 27 / 20 + 3 / 3 = 2. A 286-point boss
            // then pays (143 / 13.75 + 0.5) truncated to 10, times 5, which is 50.
            int bossFactor = (30 - baseHealth) / 20 + baseHealth / 3;
            int cappedFactor = bossFactor > 10 ? 10 : bossFactor;

            // Bosses pay five times the reward of their scaled-down hit points
            reward = (int) ((int) (enemy.maxHp / cappedFactor) / (baseHealth / divisor + 10.0F) + 0.5) * 5;
        }

        if (energy > 100)
            energy = 100;

        // The int reward goes to addScore(int) and so to gold. The float half goes to
        // addScore(double) and so to experience, at least 1: a reward of 9 gives 4.5, so 4.
        addScore(reward);
        addScore((reward < 2 ? 2 : reward) * 0.5F);
        sendEvent(5, (new StringBuilder(String.valueOf(""))).append(getExperience()).toString(), 0);
        // In sweep play the kill count is the round counter shown to the player.
        deadCount++;

        if (game.sweepMode)
            sendEvent(8, String.valueOf(deadCount), 0);
    }

    /**
     * Appends a new enemy for a sweep spawner. It starts at the first waypoint, faces inward,
     * waits for no game time and joins the in-play prefix by raising targetCount. It also starts
     * the round music if none is playing and music is enabled.
     */
    public final void spawnEnemy(Enemy2 enemy, int[][] route, int type, int side, boolean isBoss, int level, int[] pathX, int[] pathY)
    {
        enemy.state = 0;
        enemy.setRoute(route);
        enemy.isBoss = isBoss;
        enemy.setRoutePosition(0, 0);
        enemy.setFreezeTime(0L);
        enemy.distance = 0.0D;
        int currentDifficulty = difficulty;
        enemy.setType(type, 0.0D);
        enemy.level = level;

        if (game.music == null && GameConfig.musicEnabled)
        {
            game.music = MediaPlayer.create(game, enemy.soundRes);
            game.music.setLooping(true);
            game.music.start();
        }

        // Reward odds move as in startRound, but the roll happens only for special enemies on
        // levels 2, 6, 10 and so on.
        if (bonusType > 0)
            bonusChance = 20;
        else
            bonusChance = bonusChance >= 80 ? 80 : bonusChance + 20;

        Random random = new Random();
        if ((level - 2) % 4 == 0 && isBoss)
        {
            if (level == 2)
                bonusChance = 80;

            if (random.nextInt(100) < bonusChance)
            {
                if (level <= 10)
                    bonusType = random.nextInt(2);
                else if (level <= 20)
                    bonusType = random.nextInt(3);
                else
                    bonusType = random.nextInt(4);
            }

            if (bonusType > 0)
                enemy.dropsReward = true;
            else
                enemy.dropsReward = false;

            enemy.rewardCount = bonusType;
        } else
        {
            enemy.dropsReward = false;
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
            enemy.posX = GameConfig.screenWidth + enemy.width;
            enemy.posY = pathY[0];
            break;
        }

        // Every spawn starts at the first path point whatever side is given. Facing is set by
        // which half of GameConfig.screenWidth that point lies in.
        enemy.posX = pathX[0];
        enemy.posY = pathY[0];
        if ((double)enemy.posX > GameConfig.screenWidth / 2D)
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

        float f = GameConfig.waveInterval;
        // Same hit-point formula as initEnemy, with the boss factor for special enemies. Hard mode
        // triples the result; otherwise sweep play keeps 5 to 8 percent by map, so 122 on map 1
        // becomes 6.
        int hp = (int)((baseHp + mapIndex + TNTnew.stage * 6) * ((level - 1) / 8.0F * level + level - 1.0F) + f);
        float bossScale = (30F - (float)level) / 20F + (float)level / 3F;
        if (bossScale > 10F || bossScale < 1.0F)
        {
            bossScale = 10F;
        }

        if (isBoss)
        {
            hp = (int)((float)hp * bossScale);
        }

        if (game.hardMode)
        {
            hp *= 3;
        }
        else
        {
            if (game.sweepMode)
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
        }

        enemy.setMaxHp(hp);
        enemy.active = false;
        enemyList.add(enemy);
        targetCount++;
    }

    public final void cloneEnemy(Enemy2 enemy, int[][] route, int type, long freezeTime, int routeSegment, int routeStep, int level, Enemy2 source)
    {
        // Adds an enemy at a given point of a route, inserted at index targetCount so it joins the
        // in-play prefix. In sweep play it takes the source enemy's waypoints, position and
        // facing. Hit points follow the base formula, with no boss factor and no hard-mode
        // tripling.
        int baseHp = 7;
        enemy.state = 0;
        enemy.setRoute(route);
        enemy.isBoss = false;
        enemy.setFreezeTime(freezeTime);
        enemy.setRoutePosition(routeSegment, routeStep);
        enemy.level = level;
        int currentDifficulty = difficulty;
        enemy.setType(type, 0.0D);
        if (game.sweepMode)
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

        float f = GameConfig.waveInterval;
        int hp = (int)((baseHp + mapIndex + TNTnew.stage * 6) * ((level - 1) / 8.0F * level + level - 1.0F) + f);
        if (game.sweepMode)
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
        enemyList.add(targetCount, enemy);
        targetCount++;
    }

    public final void deselectCell(Turret cell)
    {
        // Places the turret on the map and clears built, which ends placement.
        cell.placeOnMap();
        built = false;
    }

    public final void setCell(Turret cell, int column, int row)
    {
        turretGrid[column][row] = cell;
    }

    public final void setPlacing(boolean placing)
    {
        // built marks a placement in progress: addTurret sets it, and deselectCell, sellTurret and
        // loadProgress clear it.
        built = placing;
    }

    public final int rowAt(float y)
    {
        // Rows are counted from the bottom edge. With screenHeight 480, offset 0, cellWidth 60
        // and y 160, (480 - 160) / 60 = 5.3, which gives row 5.
        return (int)((screenHeight - (offset + y)) / cellWidth);
    }

    public final GameEngine getInstance()
    {
        if (activeGame != null)
        {
            activeGame.getPreferences(0);

            if (game != null)
            {
                int currentMap = mapIndex;
                int currentWorld = TNTnew.stage;
            }
        }

        // These static tables are rebuilt on every call, so edits made to them elsewhere are lost
        // the next time this runs. buildCosts[0] takes GameConfig.startGold as it stands at that
        // moment.
        upgradeRates = (new float[] {
            0.05F, 0.06F, 0.07F, 0.08F, 0.1F
        });
        upgradePrices = (new int[] {
            0, 20, 250, 500, 1000
        });
        buildCosts = (new int[] {
            GameConfig.startGold, 750, 1000, 1500, 3000
        });
        sellPrices = (new int[] {
            0, 20, 50, 100, 250
        });

        // instance is static, so this returns the shared engine, which need not be the one the
        // call was made on.
        if (instance == null)
            instance = new GameEngine();

        return instance;
    }

    public final void loadStage(int level)
    {
        // Chooses wave types, special and bonus ids and route layouts for a level of the current
        // world; hard mode reads worlds four stages on. Unknown levels get a row like level 1 with
        // one fewer special id, and unknown worlds get the default tables.
        int world = TNTnew.stage;
        // Hard mode stores its worlds four slots further on
        switch (game.hardMode ? TNTnew.stage - 4 : world)
        {
        case 0:
            switch (level)
            {
            default:
                // waveTypes has five entries, so rounds 5, 10, 15 and so on use entry 0, which is
                // type 10 in every row.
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
                // Level 5 includes the special-route types 19 and 3, so a bonus id is given for
                // its special enemies.
                waveTypes = (new int[] {
                        10, 13, 19, 3, 15
                    });
                normalTargetIds = (new int[] {
                        4, 1
                    });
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
                // Level 6 has three bonus ids and more than one layout, so its rounds alternate
                // routes by round number.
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

        default:
            // The default branch shares the engine's final arrays rather than copying them.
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

	public final void loadProgress(SharedPreferences prefs, int slotIndex) {
		// Restores a saved level from the keys saveState wrote, with the index built from
		// slotIndex rather than mapIndex. Map, round and counters are read first, so the
		// startRound call below builds the wave for the saved round; the saved per-enemy fields
		// then overwrite that wave.
		int ss = slotIndex + TNTnew.stage * 6;
		this.newGame = prefs.getBoolean("fNewGame" + ss + "difficulty"
				+ this.game.difficulty, true);
		this.mapIndex = prefs.getInt("map" + ss + "difficulty"
				+ this.game.difficulty, 1);
		GameConfig.towerLimit = prefs.getInt("gamesleft" + ss + "difficulty"
				+ this.game.difficulty, 10);

		this.setDifficulty(this.game.difficulty);
		this.baseHealth = prefs.getInt("level" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.setExperience(prefs.getInt("score" + ss + "difficulty"
				+ this.game.difficulty, 0));
		this.escapes = prefs.getInt("escapes" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.sendEvent(111, "10", 0);
		this.setGold(prefs.getInt("cash" + ss + "difficulty"
				+ this.game.difficulty, 0));
		this.game.slowCount = prefs.getInt("slow" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.bishaCount = prefs.getInt("bisha" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.setTrophyTotal(prefs
				.getInt("trophyTotal", 0));
		this.gameTime = prefs.getLong("gameTime" + ss + "difficulty"
				+ this.game.difficulty, 0L);


		// Sweep play builds no wave here, so only the background and the round event are set up.
		if (this.game.sweepMode) {
			this.ensureBackground();
			this.sendEvent(221, "", this.baseHealth);
		} else {
			this.startRound();
		}
		this.needsRefresh = false;
		this.ended2 = false;
		this.speedMultiplier = prefs.getInt("speedMult" + ss + "difficulty"
				+ this.game.difficulty, 1);
		// Speed 1 sends "fast", 2, 3 and 4 send "fastest", and any other value sends nothing.
		switch (this.speedMultiplier) {
			default :
				break;
			case 1 :
				this.sendEvent(1, "fast", 0);
				break;
			case 2 :
				this.sendEvent(1, "fastest", 0);
				break;
			case 3 :
			case 4 :
				this.sendEvent(1, "fastest", 0);
				break;
		}
		this.deadCount = prefs.getInt("deadCount" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.remainTime = prefs.getLong("huiFuShiJianZongChang"
				+ ss + "difficulty" + this.game.difficulty, 0L);
		this.game.remainingChances = prefs.getInt("shengYuCiShu" + ss
				+ "difficulty" + this.game.difficulty, 0);
		Log.v("deadCount", "=" + this.deadCount);
		int i;
		// Sweep play restores its own enemy count and grows enemyList until it can hold that many.
		if (this.game.sweepMode) {
			this.targetCount = prefs.getInt("targets" + ss + "difficulty"
					+ this.game.difficulty + "targetCount", 0);
			for (i = 0; i < this.shellLevels.length; i++) {
				this.shellLevels[i] = prefs.getInt("targets" + ss
						+ "difficulty" + this.game.difficulty
						+ "wuqidengjiNumber" + i, 0);
			}
			while (this.enemyList.size() < this.targetCount)
				this.enemyList.add(new Enemy2(this));
		}
		// Missing keys fall back to the enemy's current type, level 0, state 0, the route start
		// and 100 hit points.
		for (i = 0; i < this.targetCount; i++) {
			int type = prefs.getInt("targets" + ss + "difficulty"
					+ this.game.difficulty + i + "type",
					((Enemy2) this.enemyList.get(i)).type);
			((Enemy2) this.enemyList.get(i)).setType(type, 0.0);
			((Enemy2) this.enemyList.get(i)).level = prefs.getInt("targets" + ss
					+ "difficulty" + this.game.difficulty + i + "createBoShu", 0);
			((Enemy2) this.enemyList.get(i)).state = prefs.getInt("targets" + ss
					+ "difficulty" + this.game.difficulty + i + "state", 0);
			((Enemy2) this.enemyList.get(i)).setRoutePosition(prefs.getInt("targets" + ss
					+ "difficulty" + this.game.difficulty + i + "routePos", 0),prefs.getInt("targets" + ss
							+ "difficulty" + this.game.difficulty + i + "mapPos", 0));
			((Enemy2) this.enemyList.get(i)).hp = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "health", 100);
			if (this.game.sweepMode) {
				((Enemy2) this.enemyList.get(i)).maxHp = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "maxHealth", 100);
				((Enemy2) this.enemyList.get(i)).posX = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "x", 0);
				((Enemy2) this.enemyList.get(i)).posY = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "y", 0);
				((Enemy2) this.enemyList.get(i)).facing = prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "drawableScaleX", 0);
				((Enemy2) this.enemyList.get(i)).pathIndex = prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "currentDian", 0);
				int count=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodiancount", 0);
				int xx[]=new int[count];
				int yy[]=new int[count];
				for(int a=0;a<count;){
					xx[a]=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodianx"+a, 0);
					yy[a]=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodiany"+a, 0);
					a++;
				}
				((Enemy2) this.enemyList.get(i)).pathX=xx;
				((Enemy2) this.enemyList.get(i)).pathY=yy;
			}
		}
		int turrets = prefs.getInt("turretCount" + ss + "difficulty"
				+ this.game.difficulty, 0);
		// Turrets are added again from slot 0, reusing the existing slot objects.
		this.towerCount=0;
		for (i = 0; i < turrets; i++) {
			Turret turret = this.addTurret(prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "type", 1));
			turret.setGridPosition(prefs.getInt("turrets" + ss + "difficulty"
							+ this.game.difficulty + i + "gX", 0),
							prefs.getInt("turrets" + ss + "difficulty"
							+ this.game.difficulty + i + "gY", 0));
			turret.placeOnMap();
			turret.stage = prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "turretLevelType", 0);
			turret.power = prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + turrets + "level", 1);
			turret.loadLevel(prefs.getInt(	"turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "level", 1));
			turret.cooldownTime = prefs.getLong("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "leiJiShiJian", 0);
			//累积时间大于满级的升级时间，把满级标记为true
			if(turret.mode!=-1&&turret.cooldownTime>GameConfig.enemyHealthTable[turret.mode][turret.power - 1][turret.stage]){
				turret.grayscale=true;
			}else{
				turret.grayscale=false;
			}
			turret.reset();
		}
		// Spawners are rebuilt with no route, and their saved waypoints are set on them directly.
		if (this.game.sweepMode) {
			int targetFactoriesCount = prefs.getInt("targetFactoriesCount" + ss
					+ "difficulty" + this.game.difficulty, 0);// 刷怪工厂的数量

			this.currentShellType = prefs.getInt("currentHengSaoZiDanType" + ss
					+ "difficulty" + this.game.difficulty, 0);// hengSaoZiDanType
			this.energy = prefs.getInt("hengSaoXuLi" + ss + "difficulty"
					+ this.game.difficulty, 0);
			Random rnd = new Random();
			this.targetFactories.clear();
			for (i = 0; i < targetFactoriesCount; i++) {
				int count = prefs
						.getInt("positioncount" + ss + "difficulty"
								+ this.game.difficulty + "targetfactories" + i,
								0);
				int[] xss = new int[count];
				int[] yss = new int[count];
				for (int a = 0; a < count; a++) {
					xss[a] = prefs.getInt("positionx" + ss + "difficulty"
							+ this.game.difficulty + "number" + a
							+ "targetfactories" + i, 0);
					yss[a] = prefs.getInt("positiony" + ss + "difficulty"
							+ this.game.difficulty + "number" + a
							+ "targetfactories" + i, 0);
				}
				int targetTotal = prefs.getInt("totalTarget" + ss + "difficulty"
						+ this.game.difficulty + "targetfactories" + i, 0);
				int targetsSpawned = prefs.getInt("curretTaregt" + ss
						+ "difficulty" + this.game.difficulty
						+ "targetfactories" + i, 0);
				int targetType = prefs.getInt("targetType" + ss + "difficulty"
						+ this.game.difficulty + "targetfactories" + i, 0);
				long nextCreateTime = prefs.getLong("beginTime" + ss
						+ "difficulty" + this.game.difficulty
						+ "targetfactories" + i, 0L);
				long CREATETIMEJIANGE = prefs.getLong("CREATETIMEJIANGE" + ss
						+ "difficulty" + this.game.difficulty
						+ "targetfactories" + i, 0L);
				int boosNumber = prefs.getInt("boosNumber" + ss + "difficulty"
						+ this.game.difficulty + "targetfactories" + i, 0);
				int boshu = prefs.getInt("boshu" + ss + "difficulty"
						+ this.game.difficulty + "targetfactories" + i, 0);
				int boosType = prefs.getInt("boosType" + ss + "difficulty"
						+ this.game.difficulty + "targetfactories" + i, 0);
				int chuXianBian = prefs.getInt("chuXianBian" + ss
						+ "difficulty" + this.game.difficulty
						+ "targetfactories" + i, 0);
				MonsterWave monsterWave = new MonsterWave(targetType,
						targetTotal, CREATETIMEJIANGE, boosNumber, boosType,
						null, boshu, this, rnd);
				monsterWave.spawned = targetsSpawned;
				monsterWave.lastTime = nextCreateTime;
				monsterWave.xs = xss;
				monsterWave.ys = yss;
				this.targetFactories.add(monsterWave);
			}

		}
		// Clears built and the zoom, and restarts the tick clock so time spent away is not
		// replayed on the first update.
		this.built = false;
		this.resetSpawn();
		this.lastFrameNanos2 = System.nanoTime();
	}

	public final void setGame(TNTnew g) {
		this.game = g;
	}

	public final void playTargetSound(Enemy2 who) {
		// Type 0 makes no sound. Bosses send 205 unless they are of type 6, 9, 3 or 11. Other
		// enemies send 204 or 203 depending on TNTnew.isEnemyActive, each at most once per 600 ms
		// on its own timer.
		if (who.type == 0)
			return;
		if (who.isBoss) {
			if (who.type != 6 && who.type != 9 && who.type != 3 && who.type != 11)
				this.sendEvent(205, "", 0);
		} else if (TNTnew.isEnemyActive(who) && System.currentTimeMillis() - this.lastHitTime > 600) {

			this.lastHitTime = System.currentTimeMillis();
			this.sendEvent(204, "", 0);
		} else if (!TNTnew.isEnemyActive(who)  && System.currentTimeMillis() - this.lastEscapeTime > 600) {

			this.lastEscapeTime = System.currentTimeMillis();
			this.sendEvent(203, "", 0);
		}
	}

	public final void sellTurret(Turret t) {
		// Marks the turret removed (state 3) and lowers the count, leaving slots and grid as they
		// are. removeTurret is the variant that clears the grid cell and closes the gap. resume
		// runs and built is cleared even for null.
		if (t != null) {
			t.state = 3;
			towerCount--;
			if (towerCount < 0)
				towerCount = 0;
		}
		this.resume();
		this.built = false;
	}

	public final boolean canPlaceAt(float x, float y) {
		// Pixel version of the check: a turret in the cell, found through findTurretAt, or a route
		// cell refuses placement. Unknown level numbers keep pathLevel1.
		int for_x = this.columnAt(x), for_y = this.rowAt(y);
		if (this.findTurretAt(x, y) != null)
			return false;
		else {
			// 判断该点是否为路点
			int[][] index = MapData.pathLevel1;
			int cols = mapIndex + TNTnew.stage * 6;
			if (game.isEndless)
				cols = mapIndex + (TNTnew.stage - 4) * 6;
			switch (cols) {
			case 1:
				index = MapData.pathLevel1;
				break;
			case 2:
				index = MapData.pathLevel2;
				break;
			case 3:
				index = MapData.pathLevel3;
				break;
			case 4:
				index = MapData.pathLevel4;
				break;
			case 5:
				index = MapData.pathLevel5;
				break;
			case 6:
				index = MapData.pathLevel6;
				break;
			case 7:
				index = MapData.pathLevel7;
				break;
			case 8:
				index = MapData.pathLevel8;
				break;
			case 9:
				index = MapData.pathLevel9;
				break;
			case 10:
				index = MapData.pathLevel10;
				break;
			case 11:
				index = MapData.pathLevel11;
				break;
			case 12:
				index = MapData.pathLevel12;
				break;
			case 13:
				index = MapData.pathLevel13;
				break;
			case 14:
				index = MapData.pathLevel14;
				break;
			case 15:
				index = MapData.pathLevel15;
				break;
			case 16:
				index = MapData.pathLevel16;
				break;
			case 17:
				index = MapData.pathLevel17;
				break;
			case 18:
				index = MapData.pathLevel18;
				break;
			case 19:
				index = MapData.pathLevel19;
				break;
			case 20:
				index = MapData.pathLevel20;
				break;
			case 21:
				index = MapData.pathLevel21;
				break;
			case 22:
				index = MapData.pathLevel22;
				break;
			case 23:
				index = MapData.pathLevel23;
				break;
			case 24:
				index = MapData.pathLevel24;
				break;
			}
			for (int j = 0; j < index[0].length; j++) {
				// 路点
				if (index[0][j] == for_x && index[1][j] == for_y)
					return false;
			}
			return true;
		}
	}

	public final boolean placeTurretNear(Turret turret, float fx, float fy) {
		// Finds a free cell near a pixel point, starting one row number below the touched row.
		// Ring i tries offsets (l, i1) from 0 to i, first at (col + l, row + i1) within rows 0 to
		// 6, then at (col - l, row - i1) with both above 0. The first free cell is claimed in the
		// grid and the turret moved there; after 14 rings it returns false.
		if (turret == null)
			return false;
		int col = this.columnAt(fx);
		int row = this.rowAt(fy) - 1;
		for (int i = 0; i < 14; i++)
			for (int l = 0; l <= i; l++)
				for (int i1 = 0; i1 <= i; i1++) {
					// only read the grid cell for the log when it lies inside the grid
					Turret cell = null;
					if (col + l >= 0 && col + l < this.turretGrid.length && row + i1 >= 0 && row + i1 < this.turretGrid[col + l].length)
						cell = this.turretGrid[col + l][row + i1];
					Log.v("GameEngine.java  snapTurret", "@@@i==" + col + ",l==" + l + ",i1==" + i1 + ",gameGrid[" + (col + l) + "][" + (row + i1) + "]==" + cell);
					if (col + l >= 0 && col + l < 14 && row + i1 >= 0 && row + i1 <= 6 && this.turretGrid[col + l][row + i1] == null) {
						turret.setGridPosition(col + l, row + i1);
						this.turretGrid[l + col][i1 + row] = turret;
						return true;
					} else if (col -l > 0 && col -l < 14 && row -i1 > 0 && row -i1 < 8 && this.turretGrid[col -l][row -i1] == null) {
						turret.setGridPosition(col -l, row -i1);
						this.turretGrid[col -l][row -i1] = turret;
						return true;
					}


				}
		return false;
	}

	public final void releaseAll() {
		// Frees the round's objects and sprites and sets the fields to null. Afterwards, loops
		// over decorations or animArray need enemyCount and effectCount at 0, and bullets,
		// effects, targetFactories and indicatorList are null.
		if (this.decorations != null) {
			for (int i = 0; i < this.decorations.length; i++) {
				if (this.decorations[i] != null)
					this.decorations[i].recycle();
				this.decorations[i] = null;

			}
		}
		this.decorations = null;
		this.animArray = null;
		if (this.bullets != null) {
			for (Iterator bulletIter = this.bullets.iterator(); bulletIter
					.hasNext();) {
				((Bullet) bulletIter.next()).recycle();
				bulletIter.remove();
			}
			this.bullets = null;
		}
		if (this.effects != null) {
			for (Iterator effectIter = this.effects.iterator(); effectIter
					.hasNext();) {
				((Obstacle) effectIter.next()).release();
				effectIter.remove();
			}
			this.effects = null;
		}
		if (this.targetFactories != null) {
			for (Iterator targetFactoryIter = this.targetFactories.iterator(); targetFactoryIter
					.hasNext();) {
				targetFactoryIter.next();
				targetFactoryIter.remove();
			}
			this.targetFactories = null;
		}

		if (this.buildingArray != null) {
			for (int j = 0; j < this.buildingArray.length; j++)
				this.buildingArray[j] = null;
			this.buildingArray = null;
		}
		if (this.indicatorList != null) {
			for (Iterator RangeIndicatorIter = this.indicatorList.iterator(); RangeIndicatorIter
					.hasNext();) {
				((Projectile) RangeIndicatorIter.next()).release();
				RangeIndicatorIter.remove();
			}

			this.indicatorList = null;
		}

		if (this.effectSprites != null) {
			for (int k = 0; k < this.effectSprites.length; k++) {
				this.effectSprites[k].release();
				this.effectSprites[k] = null;

			}
			this.effectSprites = null;
		}
		if (this.bisha != null) {
			this.bisha.release();
			this.bisha = null;
		}
		if (this.background != null) {
			this.background.recycleBitmap();
			this.background = null;
		}
		if (this.arrowSprite != null) {
			this.arrowSprite.recycleBitmap();
			this.arrowSprite = null;
		}
		if (this.gourdSprite != null) {
			this.gourdSprite.recycleBitmap();
			this.gourdSprite = null;
		}
		if (this.iconD != null) {
			this.iconD.recycleBitmap();
			this.iconD = null;
		}
		if (this.activeBadge != null) {
			this.activeBadge.recycleBitmap();
			this.activeBadge = null;
		}
		if (this.baseSprite != null) {
			this.baseSprite.release();
			this.baseSprite = null;
		}
		if (this.cashIcon != null) {
			this.cashIcon = null;
		} // Release cashIcon drawable
		if (this.livesIcon != null) {
			this.livesIcon = null;
		} // Release livesIcon drawable
		if (this.bottomBar != null) {
			this.bottomBar.recycleBitmap();
			this.bottomBar = null;
		}
		if (this.iconC != null) {
			this.iconC.recycleBitmap();
			this.iconC = null;
		}
		if (this.buyButton != null) {
			this.buyButton.recycleBitmap();
			this.buyButton = null;
		}
		if (this.lowBadge != null) {
			this.lowBadge.recycleBitmap();
			this.lowBadge = null;
		}
		if (this.bossSprite != null) {
			this.bossSprite.release();
			this.bossSprite = null;
		}
		if (this.chargeFillAnimation != null) {
			this.chargeFillAnimation.release();
			this.chargeFillAnimation = null;
		}
		int i;
		if (this.buttons != null) {
			for (i = 0; i < this.buttons.length; i++) {
				if (this.buttons[i] != null) {
					this.buttons[i].release();
					this.buttons[i] = null;
				}
			}
			this.buttons = null;
		}
		if (this.levelSprites != null) {
			for (i = 0; i < this.levelSprites.length; i++) {
				if (this.levelSprites[i] != null) {
					this.levelSprites[i].release();
					this.levelSprites[i] = null;
				}
			}
			this.levelSprites = null;
		}
		// leftSprites and rightSprites point at the weather arrays freed above, whose slots are
		// already null, so the null checks skip them.
		if (this.leftSprites != null) {
			for (i = 0; i < this.leftSprites.length; i++) {
				if (this.leftSprites[i] != null) {
					this.leftSprites[i].release();
					this.leftSprites[i] = null;
				}
			}
			this.leftSprites = null;
		}
		if (this.rightSprites != null) {
			for (i = 0; i < this.rightSprites.length; i++) {
				if (this.rightSprites[i] != null) {
					this.rightSprites[i].release();
					this.rightSprites[i] = null;
				}
			}
			this.rightSprites = null;
		}

		if (this.hudSprites != null) {
			for (i = 0; i < this.hudSprites.length; i++) {
				if (this.hudSprites[i] != null) {
					this.hudSprites[i].release();
					this.hudSprites[i] = null;
				}
			}
			this.hudSprites = null;
		}
		if (this.iconSprites != null) {
			for (i = 0; i < this.iconSprites.length; i++) {
				if (this.iconSprites[i] != null) {
					this.iconSprites[i].release();
					this.iconSprites[i] = null;
				}
			}
			this.iconSprites = null;
		}
		if (this.buttonSprites != null) {
			for (i = 0; i < this.buttonSprites.length; i++) {
				if (this.buttonSprites[i] != null) {
					this.buttonSprites[i].release();
					this.buttonSprites[i] = null;
				}
			}
			this.buttonSprites = null;
		}
		if (this.extraSprites != null) {
			for (i = 0; i < this.extraSprites.length; i++) {
				if (this.extraSprites[i] != null) {
					this.extraSprites[i].release();
					this.extraSprites[i] = null;
				}
			}
			this.extraSprites = null;
		}

	}
	
	/** 根据关卡加载地图层静态资源 */
	public final void loadMapLayers(int levelId) {
		// Adds the obstacle pieces of a sweep map (ids 1 to 4) to effects, at design coordinates
		// scaled to the screen, with explicit bounds on some. updateFrame lets them remove bullets
		// and drawFrame paints them over enemies. Other ids add nothing.
		if (levelId == 1) {
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.heightScale), true, this, R.drawable.sdmap1_1);
			Obstacle temp2 = new Obstacle((int)(244*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.sdmap1_2);
			Obstacle temp3 = new Obstacle((int)(590*GameConfig.scaleY), (int)(0*GameConfig.heightScale), true, this, R.drawable.sdmap1_3);
			
			Obstacle temp4 = new Obstacle((int)(0*GameConfig.scaleY), (int)(207*GameConfig.heightScale), false, this, R.drawable.sdmap1_4);
			temp4.setBounds(0, (int)(207*GameConfig.heightScale), (int)(318*GameConfig.scaleY), (int)(310*GameConfig.heightScale));
			
			Obstacle temp5 = new Obstacle((int)(430*GameConfig.scaleY), (int)(179*GameConfig.heightScale), false, this, R.drawable.sdmap1_5);
			temp5.setBounds((int)(439*GameConfig.scaleY), (int)(173*GameConfig.heightScale),(int)(604*GameConfig.scaleY), (int)(254*GameConfig.heightScale));
			
			Obstacle temp6 = new Obstacle((int)(528*GameConfig.scaleY), (int)(166*GameConfig.heightScale), true, this, R.drawable.sdmap1_6);
			temp6.setBounds((int)(606*GameConfig.scaleY), (int)(173*GameConfig.heightScale),(int)(642*GameConfig.scaleY), (int)(290*GameConfig.heightScale));
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
		}else if (levelId == 2) {
			
			Obstacle temp = new Obstacle((int)(246*GameConfig.scaleY), (int)(2*GameConfig.heightScale), false, this, R.drawable.sdmap2_1);
			Obstacle temp2 = new Obstacle((int)(327*GameConfig.scaleY), (int)(3*GameConfig.heightScale), true, this, R.drawable.sdmap2_2);
			Obstacle temp3 = new Obstacle((int)(387f*GameConfig.scaleY), (int)(37*GameConfig.heightScale), false, this, R.drawable.sdmap2_3);
			
			Obstacle temp4 = new Obstacle((int)(651*GameConfig.scaleY), (int)(0*GameConfig.heightScale), true, this, R.drawable.sdmap2_4);
			Obstacle temp5 = new Obstacle((int)(0f*GameConfig.scaleY), (int)(70*GameConfig.heightScale), true, this, R.drawable.sdmap2_5);
			Obstacle temp6 = new Obstacle((int)(149*GameConfig.scaleY), (int)(300*GameConfig.heightScale), false, this, R.drawable.sdmap2_6);
			Obstacle temp7 = new Obstacle((int)(630*GameConfig.scaleY), (int)(210*GameConfig.heightScale), true, this, R.drawable.sdmap2_7);
			Obstacle temp8 = new Obstacle((int)(739*GameConfig.scaleY), (int)(245*GameConfig.heightScale), true, this, R.drawable.sdmap2_8);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
			effects.add(temp7);
			effects.add(temp8);
		}else if (levelId == 3) {
			
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.heightScale), true, this, R.drawable.xuedi1);
			Obstacle temp2 = new Obstacle((int)(579*GameConfig.scaleY), (int)(0*GameConfig.heightScale), true, this, R.drawable.xuedi2);
			Obstacle temp3 = new Obstacle((int)(684*GameConfig.scaleY), (int)(16*GameConfig.heightScale), true, this, R.drawable.xuedi3);
			Obstacle temp4 = new Obstacle((int)(271*GameConfig.scaleY), (int)(130*GameConfig.heightScale), false, this, R.drawable.xuedi4);
			Obstacle temp5 = new Obstacle((int)(640*GameConfig.scaleY), (int)(283*GameConfig.heightScale), false, this, R.drawable.xuedi5);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
		}else if (levelId == 4) {
			
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.mudi0);
			Obstacle temp2 = new Obstacle((int)(138*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.mudi1);
			Obstacle temp3 = new Obstacle((int)(484*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.mudi2);
			Obstacle temp4 = new Obstacle((int)(599*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.mudi3);
			Obstacle temp5 = new Obstacle((int)(691*GameConfig.scaleY), (int)(8*GameConfig.heightScale), false, this, R.drawable.mudi4);
			Obstacle temp6 = new Obstacle((int)(757*GameConfig.scaleY), (int)(0*GameConfig.heightScale), false, this, R.drawable.mudi5);
			Obstacle temp7 = new Obstacle((int)(226*GameConfig.scaleY), (int)(187*GameConfig.heightScale), false, this, R.drawable.mudi6);
			Obstacle temp8 = new Obstacle((int)(323*GameConfig.scaleY), (int)(168*GameConfig.heightScale), true, this, R.drawable.mudi7);
			Obstacle temp9 = new Obstacle((int)(428*GameConfig.scaleY), (int)(156*GameConfig.heightScale), false, this, R.drawable.mudi8);
			Obstacle temp10 = new Obstacle((int)(689*GameConfig.scaleY), (int)(214*GameConfig.heightScale), false, this, R.drawable.mudi9);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
			effects.add(temp7);
			effects.add(temp8);
			effects.add(temp9);
			effects.add(temp10);
		}
	}
	
	/** 敌兵逃脱时扣减 towerLimit 并提示 */
	public final void deductCoins(/** 敌兵 */Enemy2 enemy) {
		// An escape costs 2 of towerLimit for a boss and 1 otherwise, never going below 0; type 0
		// costs nothing. update holds the clock once towerLimit reaches 0. The vibration lasts
		// GameConfig.timeBonus ms when enabled, and drawFrame clears the flash 1.5 s later.
		if(enemy.type!=0)
		{
			if(enemy.isBoss)
			{
				GameConfig.towerLimit-=2;
			}
			else
			{
				GameConfig.towerLimit-=1;
			}
			//不能小于0
			if(GameConfig.towerLimit < 0){
				GameConfig.towerLimit = 0;
			}
			if (GameConfig.vibrationEnabled)
				game.vibrator.vibrate(GameConfig.timeBonus);
			
			flashing = true;
			flashStartTime = System.currentTimeMillis();

			sendEvent(111,String.valueOf(GameConfig.towerLimit),0);
		}
		
	}
	
	
	/** 删除炮塔 */
	public final void removeTurret(Turret tower) {
		/** 用于循环赋值 */
		int i;
		// Resets the turret's angles, marks it removed, clears its grid cell and closes the gap by
		// shifting every later slot down one. Removing B from [A, B, C] leaves [A, C] with the
		// count at 2.
		tower.angle = 0;
		tower.overlayAngle = 0;
		tower.state = 3;
		for (i = 0; i < towerCount; i++) {
			if (towers[i] == tower) {
				Log.v("GameEngine.java  deleteTurret", "@@@gameGrid["+tower.gridX+"]["+tower.gridY+"]==null");
				turretGrid[tower.gridX][tower.gridY] = null;
				
				//删除了
				towers[i] = null;
			}
			
			if(towers[i] == null)
			{
				towers[i] = towers[i+1];
				towers[i+1] = null;
			}
		}
		
		towerCount -= 1;//删除+1个炮台
		if (towerCount<0) {
			towerCount=0;
		}
	}
	
	/** weather efects */
	public final void initWeatherEffects() {
		// Builds each weather sprite set only once; later rounds reuse them until releaseAll frees
		// them. One-frame sprites use a 10000 ms duration.
		if (buttons == null)
		{
			buttons = new FrameAnimation[1];
			buttons[0] = new FrameAnimation(new int[]{R.drawable.xiayu1}, new int[]{10000}, false, this);
		}
		if (levelSprites == null)
		{
			levelSprites = new FrameAnimation[1];
			levelSprites[0] = new FrameAnimation(new int[]{R.drawable.xiayu2}, new int[]{300}, true, this);
		}
		if (hudSprites == null)
		{
			hudSprites = new FrameAnimation[3];
			hudSprites[0] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua1}, new int[]{10000}, true, this);
			hudSprites[1] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua4}, new int[]{10000}, true, this);				
			hudSprites[2] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua5}, new int[]{10000}, true, this);
		}
		
		if (iconSprites == null)
		{
			iconSprites = new FrameAnimation[1];
			iconSprites[0] = new FrameAnimation(new int[]{R.drawable.xuehua4,R.drawable.xuehua5}, new int[]{300,500}, true, this);
		}
		
		if (buttonSprites == null)
		{
			buttonSprites = new FrameAnimation[1];
			buttonSprites[0] = new FrameAnimation(new int[]{R.drawable.bingbao1}, new int[]{10000}, true, this);	
		}
		
		if (extraSprites == null)
		{
			extraSprites = new FrameAnimation[1];
			extraSprites[0] = new FrameAnimation(new int[]{R.drawable.bingbao2,R.drawable.bingbao3,R.drawable.bingbao4}, new int[]{200,300,400}, true, this);
		}
	}
	
	
	/** 游戏分数增加 */
	public final void addScore(int v) {
		// Adds to gold unless game.freeMode is set. Outside trial mode, it then checks the gold
		// milestones 3000, 5000 and 10000 for achievements 10 to 12, and it sends the new total as
		// event 12. A negative value lowers gold, and getGold floors it at 0.
		if (!game.freeMode) {
			setGold(getGold() + v);

			if (getGold() >= 3000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(10);
			}
			if (getGold() >= 5000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(11);
			}
			if (getGold() >= 10_000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(12);
			}

			sendEvent(12, getGold() + "", 0);
		}
	}

	
	/** 添加炮塔工事 */
	public final Turret addTurret(int type) {
		// Takes the next slot, creating its Turret on first use, and sets its type (-1, 1, 2 or 3,
		// else 0), state 0 and grid position (0, 0) before counting it. Callers move it to its
		// cell afterwards. game.state is played as a sound.
		if (!game.trialMode && !game.freeMode) {
			game.unlockAchievement(33);
			game.unlockAchievement(34);
			game.unlockAchievement(35);
		}
		setGameState(game.state);
		if(towers[towerCount] == null)
			//确保加载未初始化的对象
			towers[towerCount] = new Turret(this);
		/** 增加塔防工事 */
		switch (type) {
			case -1:
				towers[towerCount].initType(-1);
				break;
			case 1:
				towers[towerCount].initType(1);
				break;
			case 2:
				towers[towerCount].initType(2);
				break;
			case 3:
				towers[towerCount].initType(3);
				break;
			default:
				towers[towerCount].initType(0);
		}
		towers[towerCount].state=0;
		towers[towerCount].setGridPosition(0, 0);
		towers[towerCount].reset();
		towerCount++;

		built = true;
		return towers[towerCount - 1];
	}

    /**
     * Per-frame update: advances game time in 100 ms steps, handles the bomb, the charged
     * attack, weapon fire, enemy activation, speed effects and depth sorting.
     */
    public final void update() {
        // lastFrameNanos2 is the tick clock. It is moved forward while play is held and by whole
        // 100 ms ticks while running, so held time is never replayed and leftover time carries
        // over to the next call.
        long currentNanos = System.nanoTime();
        long deltaNanos = currentNanos - this.lastFrameNanos2;

        // The guide event 201 is sent again on every call for as long as these conditions hold.
        if (this.guideTriggered && !this.loadingActive && !this.ended2 && !TNTnew.prefs.getBoolean("maplock", false)
                && (this.towerCount == 0 && gameMode == 1 && this.game.guideView != null && this.game.guideView.getVisibility() != View.VISIBLE || gameMode != 1)
                && this.paused) {
            this.sendEvent(201, "", 0);
        }

        // An open dialog latches pauseRequested; only resume clears it.
        if(this.game.dialogShowing && !this.pauseRequested){
            pauseRequested = true;
        }
        // Hold the clock while paused behind a panel, waiting, loading or without focus
        if((this.pauseRequested&&(isOverlayVisible()||this.guideTriggered||this.game.dialogShowing||(this.game.overlayView!=null&&this.game.overlayView.getVisibility() == View.VISIBLE))) || pauseUntil>currentNanos || (this.loadingActive&&!this.game.sweepMode) || this.ended2 || GameConfig.towerLimit<=0 || !this.view.hasWindowFocus()){
            // Held time is added to the tick clock, the renderer's weapon is disarmed, and a
            // pending bomb placement moves from 1 to 3.
            this.lastFrameNanos2 += deltaNanos;
            this.view.renderer.bishaReady = false;
            if(view.renderer.placing==1){
                view.renderer.placing = 3;
            }
            game.lastPauseMillis = System.currentTimeMillis();
            return;
        }

        // resume runs on every unblocked call and sends its two events each time.
        if((!this.game.dialogShowing && !(this.game.overlayView!=null&&this.game.overlayView.getVisibility() == View.VISIBLE)) && this.view.hasWindowFocus() && !isOverlayVisible()){
                resume();

            // Bomb countdown: bombTimer drains by 50 times the speed per call. At zero, every
            // active non-zero enemy in play is frozen, and special-route types are struck:
            // non-bosses for their maximum plus 0.1, bosses for half their hit points. The state
            // ends when the warning animation shows its last frame.
            if(this.bossMode){
                this.game.playSound(24);
                if(this.game.bombTimer > 0) {
                    this.game.bombTimer -= drainAmount(50);
                    this.warningAnimation.stop();
                    this.warningAnimation.start();
                }else{
                    this.bossBurst = true;
                    for (int d = 0; d < this.targetCount; d++){
                        Enemy2 enemy = (Enemy2)this.enemyList.get(d);
                        if(enemy != null && enemy.type !=0 && enemy.state == 1){
                            enemy.applyFreeze();
                            if(enemy.type == 6 || enemy.type == 9 || enemy.type == 3 || enemy.type == 11 || enemy.type == 19){
                                if(!enemy.isBoss){
                                    enemy.takeDamage(enemy.maxHp+0.1, enemy.getLastAttacker());
                                }else{
                                    enemy.takeDamage(enemy.hp/2.0+0.1, enemy.getLastAttacker());
                                }
                            }
                        }
                    }
                    if(this.warningAnimation.getCurrent() == this.warningAnimation.getFrame(this.warningAnimation.getNumberOfFrames() - 1)){
                        this.bossMode = false;
                        this.warningAnimation.stop();
                    }
                }
            }

            // At most 0.2 s is counted, so a call runs 0, 1 or 2 ticks of 100 ms real time, each
            // worth 100 ms times the speed in game time.
            if (deltaNanos > 200000000L) {
                deltaNanos = 200000000L;
            }
            int state = (int)(deltaNanos / 100000000L);

            for (int q = 0; q < state; q++) {
                if (!this.needsRefresh) {
                    this.gameTime += 100000000L * speedMultiplier;
                }
                if (this.bossSprite != null && this.energy >= 100) {
                    this.bossSprite.update();
                }

                if (this.energy >= 100 && !this.energyFull) {
                    this.energyFull = true;
                    this.energyFullTime = this.gameTime;
                }

                // Sweep burst: for 3 s of game time after energy fills, energy falls linearly from
                // 100 to 0. Every 0.1 s, nine bullets fan out from +60 to -60 degrees in 15-degree
                // steps, starting 73 design pixels from the bottom centre; at 60 degrees a bullet
                // starts at W / 2 + r sin 60, H - r cos 60.
                if (this.energyFull && this.game.sweepMode) {
                    if (this.gameTime - this.energyFullTime < 3000000000L) {
                        this.energy = (int)((1.0F - (this.gameTime - this.energyFullTime) * 1.0F / 3.0E9F) * 100.0F);
                        if(this.gameTime - this.lastChargeTick > 1.0E8F){
                            this.lastChargeTick = this.gameTime;
                            setGameState(this.game.cannonSound);
                            float radius = 73.0F * GameConfig.heightScale;
                            for(int i = 0; i < 9; i++){
                                int angle = 60-i*15;
                                Bullet bullet = new Bullet(this);
                                float tempY = (float)(GameConfig.screenHeight-radius*Math.cos(angle*Math.PI/180));
                                bullet.setPosition((float)(GameConfig.screenWidth/2.0+radius*Math.sin(angle*Math.PI/180)),tempY);
                                bullet.rotation = angle;
                                bullet.range = 1500.0;
                                bullet.setType(36);
                                bullets.add(bullet);
                            }
                        }
                    } else {
                        this.energyFull = false;
                        this.energy = 0;
                        this.bossSprite.rewind();
                    }
                }

                if (this.chargeFillAnimation != null) {
                    this.chargeFillAnimation.update();
                }

                // Sweep weapon fire while bishaReady is set: one shot every
                // GameConfig.dropChances[weapon] seconds of game time.
                if (this.game.sweepMode) {
                    this.baseSprite.update();
                    if (this.bishaReady) {
                        this.bisha.update();

                        if(this.effectSprites!=null)this.effectSprites[this.currentShellType].update();

                        if(this.gameTime - this.lastShellTime > GameConfig.dropChances[this.currentShellType]*1E09F){
                            this.lastShellTime = this.gameTime;
                            this.shotCounts[this.currentShellType]++;
                            // After stageWaveCounts[weapon][level] shots, the level's
                            // stageUpgradeLevels value is passed negated to addScore and shown as
                            // a falling coin bubble.
                            if(this.shotCounts[this.currentShellType]>=GameConfig.stageWaveCounts[this.currentShellType][this.shellLevels[currentShellType]]){
                                this.shotCounts[this.currentShellType] = 0;
                                if(GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]>0){
                                    // When gold is below that value, the level drops one step at a
                                    // time. At the first lower level whose value still exceeds
                                    // gold, that value is charged and the loop stops. The level
                                    // badges are then rebuilt from the new level.
                                    if((this.getGold())<GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]){
                                        int stage = this.shellLevels[this.currentShellType]-1;
                                        for(int p = stage; p >= 0; p--){
                                            Log.v("GameEngine.java 4436","@#$自动降级1 == "+p);
                                            this.shellLevels[this.currentShellType] = p;
                                            if(this.getGold()<GameConfig.stageUpgradeLevels[this.currentShellType][p]){
                                                Log.v("GameEngine.java 4436","@#$自动降级 == "+p);
                                                this.bubbleList.add(new Bubble(this.spawnX, this.spawnY, 0.0D, this, -GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]], 0, R.drawable.tubiao_jinbi));
                                                this.addScore(-GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]);
                                                break;
                                            }
                                        }
                                        this.game.showToast("金币不足,自动降级!");

                                        Bitmap ballBitmap4 = GameResources.loadBitmapQuad(R.drawable.hengsao_xiaohaodengji);
                                        String tX = String.valueOf(this.view.renderer.shellLevels[this.view.renderer.currentShellType] + 1);

                                        String[] texts = new String[tX.length()];
                                        for (int j = 0; j < tX.length(); j++) {
                                            texts[j] = String.valueOf(tX.charAt(j));
                                        }
                                        this.view.renderer.cashIcon = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaledMode3(ballBitmap4, 10, texts));
                                        this.view.renderer.cashIcon.setTargetDensity((int)GameConfig.scaleX);


                                        tX = String.valueOf(GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[this.view.renderer.currentShellType]]);

                                        texts = new String[tX.length()];
                                        for (int j=0; j<tX.length();j++)
                                        {
                                            texts[j] = String.valueOf(tX.charAt(j));
                                        }
                                        this.view.renderer.livesIcon = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaledMode3(ballBitmap4, 10, texts));
                                        this.view.renderer.livesIcon.setTargetDensity((int)GameConfig.scaleX);

                                    }else{
                                        this.bubbleList.add(new Bubble(this.spawnX, this.spawnY, 0.0D, this, -GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]], 0, R.drawable.tubiao_jinbi));
                                        this.addScore(-GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]);
                                    }
                                }
                            }

                            // Weapon 0 fires one bullet from the bottom centre along rotation,
                            // with range 200 times levelRatios[level] and type 16 + level.
                            if(this.currentShellType == 0){
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.cannonSound);
                                float bottom = GameConfig.screenHeight+this.bottomOffset;
                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);
                                b.rotation = this.rotation;
                                b.range = (200.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                b.setType(16 + this.shellLevels[currentShellType]);
                                this.bullets.add(b);
                            }else if(this.currentShellType == 1){
                                // Weapon 1 fires three bullets, or five from level 2: one along
                                // rotation, then pairs at half and full spreadAngle either side,
                                // the side bullets starting 30 design pixels out along their own
                                // direction. Type 21 + level.
                                Bullet b = new Bullet(this);
                                setGameState(this.game.scatterSound);
                                int shellSkin = 21 + this.shellLevels[this.currentShellType];
                                float range = (float)(200.0F * GameConfig.levelRatios[shellLevels[currentShellType]]);
                                float bottom = GameConfig.screenHeight+this.bottomOffset;

                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);
                                b.rotation = this.rotation;
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);


                                float offset = (float)(90.0F * GameConfig.heightScale / 3.0F);

                                b = new Bullet(this);
                                float tempY = (float)(GameConfig.screenHeight+this.bottomOffset-offset*Math.cos((this.rotation+this.spreadAngle/2.0)*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation+this.spreadAngle/2.0)*Math.PI/180)), tempY);
                                b.rotation = (this.rotation+this.spreadAngle/2.0F);
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);

                                b = new Bullet(this);
                                tempY = (float)(bottom-offset*Math.cos((this.rotation-this.spreadAngle/2.0)*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation-this.spreadAngle/2.0)*Math.PI/180)), tempY);
                                b.rotation = (this.rotation-this.spreadAngle/2.0F);
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);
                                if(this.shellLevels[1]>=2){
                                    b = new Bullet(this);
                                    tempY = (float)(bottom-offset*Math.cos((this.rotation+this.spreadAngle)*Math.PI/180));
                                    b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation+this.spreadAngle)*Math.PI/180)), tempY);
                                    b.rotation = (this.rotation+this.spreadAngle);
                                    b.range = range;
                                    b.setType(shellSkin);
                                    this.bullets.add(b);

                                    b = new Bullet(this);
                                    tempY = (float)(bottom-offset*Math.cos((this.rotation-this.spreadAngle)*Math.PI/180));
                                    b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation-this.spreadAngle)*Math.PI/180)), tempY);
                                    b.rotation = (this.rotation-this.spreadAngle);
                                    b.range = range;
                                    b.setType(shellSkin);
                                    this.bullets.add(b);
                                }
                            }else if(this.currentShellType == 2){
                                // Weapon 2 fires from the weapon's top edge toward (targetX,
                                // targetY), with range 6000 times the ratio, type 26 + level and
                                // scale 1 + 0.25 per level, so 1.5 at level 2.
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.laserSound);
                                float bottom = GameConfig.screenHeight+this.bottomOffset - this.effectSprites[this.currentShellType].getHeight();
                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);

                                b.rotation = this.rotation;
                                b.range = (6000.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                b.setType(26 + this.shellLevels[currentShellType]);
                                b.aimAt(this.targetX, this.targetY);
                                b.setScale(1.0F + 0.25F * shellLevels[2]);
                                this.bullets.add(b);
                            }else if(this.currentShellType == 3){
                                // Weapon 3 starts half the sprite height out along rotation and
                                // aims at the target, with range 1200 times the ratio and type 31
                                // + level; updateFrame treats types 31 to 35 as freezing.
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.homingSound);
                                float tempY = (float)(GameConfig.screenHeight+this.bottomOffset-this.effectSprites[this.currentShellType].getHeight()/2.0*Math.cos(this.rotation*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+this.effectSprites[this.currentShellType].getHeight()/2.0*Math.sin(this.rotation*Math.PI/180)), tempY);
                                b.rotation = this.rotation;
                                b.range = (1200.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                b.setType(31 + this.shellLevels[currentShellType]);
                                b.aimAt(this.targetX, this.targetY);
                                this.bullets.add(b);
                            }
                        }
                    } else {
                        // Without bishaReady, the weapon animations stop.
                        this.bisha.stop();
                        this.effectSprites[this.currentShellType].stop();
                    }
                }

                int count = this.targetCount;

                // Enemies waiting in state 0 become active once game time reaches their
                // freezeTime. The first activation of each boss type sends event 208 and records
                // that in the activity's preferences, so it happens once per install.
                for (int j = 0; j < this.targetCount; j++) {
                    if (this.gameTime >= ((Enemy2)this.enemyList.get(j)).freezeTime) {
                        if ((((Enemy2)this.enemyList.get(j)).state == 0)){
                            ((Enemy2)this.enemyList.get(j)).state = 1;

                            if(((Enemy2)this.enemyList.get(j)).isBoss){
                                SharedPreferences sp = activeGame.getPreferences(0);
                                boolean firstKill = sp.getBoolean("bosszhanshi"+((Enemy2)this.enemyList.get(j)).type, true);
                                if(firstKill){
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("bosszhanshi"+((Enemy2)this.enemyList.get(j)).type, false);
                                    editor.commit();
                                    sendEvent(208, "", ((Enemy2)this.enemyList.get(j)).type);
                                }
                            }
                        }
                    }
                    // count drops by one per dead enemy, so it can reach 0 only at the last index,
                    // when all are dead. Then, if no boss is active and outside sweep play, the
                    // round ends; with towerLimit at 0, only event 111 is sent.
                    if (((Enemy2)this.enemyList.get(j)).state == 3) {
                        count--;
                    }
                    this.aliveEnemies = count;
                    if ((count <= 0) && ((this.boss == null) || (this.boss.state != 1)) && !this.game.sweepMode) {
                        if (GameConfig.towerLimit>0) {
                            finishLevel();
                            return;
                        }
                        this.sendEvent(111, String.valueOf(GameConfig.towerLimit), 0);
                        return;
                    }
                }

                // Speeds go back to base unless the enemy is stunned or frozen. They are then
                // capped for slowing, using GameConfig.fastFactor when the last attacker has power
                // 2 and slowFactor otherwise, and capped for haste.
                for (int j = 0; j < this.targetCount; j++) {
                    ((Enemy2)this.enemyList.get(j)).hitThisTick = false;
                    ((Enemy2)this.enemyList.get(j)).slowedByAura = false;
                    if ((!((Enemy2)this.enemyList.get(j)).isStunned) && (!((Enemy2)this.enemyList.get(j)).isFrozen)) {
                        ((Enemy2)this.enemyList.get(j)).speed = ((Enemy2)this.enemyList.get(j)).baseSpeed;
                    }
                    Enemy2 enemy = (Enemy2)this.enemyList.get(j);
                    if ((enemy.hasted) || (enemy.isSlowed) || (enemy.isTomato) || (enemy.slowedByAura)) {
                        if (enemy != null) {
                            if (((enemy.isSlowed) || (enemy.isTomato) || (enemy.slowedByAura)) && (enemy.lastAttacker != null))
                                enemy.capSpeed(enemy.baseSpeed * (enemy.lastAttacker.power == 2 ? GameConfig.fastFactor : GameConfig.slowFactor));

                            if (enemy.hasted) {
                                enemy.capSpeed(enemy.baseSpeed * GameConfig.fastFactor);
                            }
                        }
                    }
                }

                // Sort enemies by path progress
                this.sortedEnemies = new ArrayList();
                this.sortedEnemies.addAll(this.enemyList);

                for (int j = 0; j < this.targetCount; j++) {
                    Enemy2 enemy = (Enemy2)this.sortedEnemies.get(j);
                    for (int v = j + 1; v < this.targetCount; v++) {
                        Enemy2 enemy2 = (Enemy2)this.sortedEnemies.get(v);
                        if (enemy2.distance < enemy.distance) {
                            this.sortedEnemies.set(j, enemy2);
                            this.sortedEnemies.set(v, enemy);
                            enemy = enemy2;
                        }
                    }
                }

                // Turrets act after the sort, once per tick.
                for (int j = 0; j < this.towerCount; j++) {
                    this.towers[j].updateAttack();
                }
            }

            // Whole ticks are taken off the clock and the rest carries over. A 150 ms gap runs one
            // tick and leaves the clock 50 ms behind now; a 50 ms gap runs none and leaves the
            // clock where it was.
            if (state > 0) this.lastFrameNanos2 = (currentNanos - (deltaNanos - state * 100000000L));

            // Movement and effects run once per call, outside the tick loop.
            updateTargets();
            updateFrame();
        }else{
            // Blocked by a dialog, an overlay, a visible panel or lost focus: pause sends its
            // events on every such call.
            pause();
        }

    }

    public final void setLevel(int mapindex) {
        this.mapIndex = mapindex;
    }

    public final AnimationDrawable getAnimation(int resId) {
        // Cached by resource id, so all callers share one AnimationDrawable and its running state.
        AnimationDrawable animation = (AnimationDrawable)this.animationCache.get(resId);
        if (animation == null) {
            animation = (AnimationDrawable)this.resources.getDrawable(resId);
            this.animationCache.put(resId, animation);
        }
        return animation;
    }

    public final void resetSpawn() {
        // Turns the zoom off: scale 1 with no change pending.
        this.spawnIndex = 0;
        this.spawnScale = 1.0F;
    }

    public final Drawable getCachedDrawable(int drawableId) {
        Drawable drawable = (Drawable)this.drawableCache.get(drawableId);
        if (drawable == null) {
            drawable = this.resources.getDrawable(drawableId);
            this.drawableCache.put(drawableId, drawable);
        }
        return drawable;
    }

    public final void pause() {
        // Sends event 3 with the paused string and event 2 "true", and sets pauseRequested; update
        // then holds the clock while a blocking condition lasts.
        this.sendEvent(3, this.resources.getString(R.string.paused), 0);
        this.sendEvent(2, "true", 0);
        this.pauseRequested = true;
    }

    public final Drawable getSpriteDrawable(int resId) {
        Drawable drawable = (Drawable)this.spriteDrawableCache.get(resId);
        if (drawable == null) {
            drawable = this.resources.getDrawable(resId);
            this.spriteDrawableCache.put(resId, drawable);
        }
        return drawable;
    }

    public final void reset() {
        // Restarts the engine for a new game: round 1, speed 1, no turrets or enemies and
        // experience 0. In path play, startRound builds the first round and picks weather, because
        // gameTime is now 0.
        this.speedMultiplier = 1;
        this.sendEvent(1, "fast", 0);
        this.frameCount = 0;
        this.gameTime = 0L;
        this.escapes = 0;
        this.sendEvent(111, "0", 0);
        this.towerCount = 0;
        this.targetCount = 0;
        this.lastFrameNanos2 = 0L;
        this.lastFrameNanos = 0L;
        this.setExperience(0);

        this.baseHealth = 1;
        this.deadCount = 0;

        // Sweep play loads its background and weapon sprites and announces the round instead of
        // building a wave.
        if (this.game.sweepMode){
            // No loading countdown in sweep mode: its enemies come only once the clock runs.
            this.countdown = 0;
            // The engine serves every level: a sweep round starts without the last one's enemies,
            // waves, shots and background.
            this.enemyList.clear();
            this.targetFactories.clear();
            this.bullets.clear();
            this.backgroundSprite = null;
            ensureBackground();
            loadWeaponSprites();
            this.sendEvent(221, "", this.baseHealth);
        }else{
            startRound();
        }
        resetSpawn();
        this.ended2 = false;

    }

    public final Drawable getBitmapDrawable(int resId) {
        // Cached per id, with anti-aliasing and target density GameConfig.scaleX.
        BitmapDrawable drawable = (BitmapDrawable)this.bitmapDrawableCache.get(resId);
        if (drawable == null) {
            drawable = new BitmapDrawable(GameResources.loadBitmap(resId));
            drawable.setAntiAlias(true);
            drawable.setTargetDensity((int)GameConfig.scaleX);
            this.bitmapDrawableCache.put(resId, drawable);
        }
        return drawable;
    }

    public final void submitScore() {
        // Stores the result. It picks a ranking slot (0 normal, 1 endless, 2 sweep, or
        // GameConfig.selectedIndex for endless in activity mode) and merges the score into that
        // slot's list through buildRankList. It then sends the score as event 217 with the level
        // number and saves a SaveRecord of the engine's counters with the list.
        int index = 0;
        if (this.game.isEndless&&this.game.activityMode) {
            index = GameConfig.selectedIndex;
        } else if (this.game.isEndless) {
            index = 1;
        } else if (this.game.sweepMode) {
            index = 2;
        }
        if(SharedPrefsObjectStore.getInstance(this.game).loadObject(index)!=null){
            GameConfig.pendingList = SharedPrefsObjectStore.getInstance(this.game).loadObject(index).getItems();
        }else{
            GameConfig.pendingList = new ArrayList();
        }
        GameConfig.pendingList = buildRankList(GameConfig.pendingList);
        int score = this.view.renderer.getExperience();
        if(!this.game.sweepMode&&!this.game.isEndless){
            // Normal play sends the composite score; other modes send experience as read from the
            // renderer.
            score = GameConfig.towerLimit*GameConfig.maxGold + getExperience()+ getGold()/GameConfig.goldDivisor;
        }

        this.game.saveSlot = index;
        int icon = this.mapIndex + TNTnew.stage * 6;

        this.sendEvent(217, String.valueOf(score), icon);
        SaveRecord record = new SaveRecord(
                this.newGame,
                String.valueOf(this.speedMultiplier),
                String.valueOf(this.gameTime),
                String.valueOf(this.difficulty),
                String.valueOf(this.mapIndex),
                String.valueOf(this.baseHealth),
                String.valueOf(this.escapes),
                String.valueOf(this.getGold()),
                String.valueOf(this.getExperience()),
                String.valueOf(this.deadCount),
                String.valueOf(this.game.stageFlag),
                String.valueOf(this.towerCount),
                String.valueOf(this.game.getStageState()),
                GameConfig.pendingList
        );
        SharedPrefsObjectStore.getInstance(GameEngine.activeGame).saveObject(record, index);
    }

    public final void respawnWave() {
        // The first call after a new game only clears newGame. Later calls rebuild the round when
        // the first enemy entry is null.
        if (this.newGame) {
            this.newGame =false;
        } else if (this.enemyList.get(0) == null) {
            if (this.game.sweepMode){
                ensureBackground();

                this.sendEvent(221, "", baseHealth);

            }else{
                startRound();
            }
        }
    }

    /** Gold is kept twice (as value and negated value); the two are reconciled on read. */
    public final void setGold(int gold) {
        this.gold = gold;
        this.negGold = -gold;
    }

    public final void togglePause() {
        if (this.pauseRequested) {
            this.resume();
        } else {
            this.pause();
        }
    }

    public final void toggleSpeed() {
        // Mode label for the logged event, one of three fixed strings chosen by play mode; the
        // event is logged only when game.adManager is set.
        String mode = "挑战模式";
        if(this.game.sweepMode){
            mode = "横扫模式";
        }else if(this.game.isEndless){
            mode = "人品模式";
        }
        if(this.game.adManager!=null)AdManager.logEvent("usejiasu", new StringBuilder(String.valueOf(mode)).append("使用加速").toString(),"");
        // Speed switches between 1 and 3; any value other than 1 goes back to 1.
        switch (speedMultiplier) {
            case 1:
                speedMultiplier = 3;
                sendEvent(1, "fastest", 0);
                break;
            default:
                speedMultiplier = 1;
                sendEvent(1, "fast", 0);
                break;
        }
    }


    public final void resume() {
        // Sends event 3 with flag 4 and event 2 "false", and clears pauseRequested.
        this.sendEvent(3, "", 4);
        this.sendEvent(2, "false", 0);
        this.pauseRequested = false;
    }

    public final void clearCaches() {
        // The animation cache is emptied but kept. The other three maps are set to null, so
        // getCachedDrawable, getSpriteDrawable and getBitmapDrawable need them rebuilt before
        // further use.
        if (this.animationCache != null) {
            this.animationCache.clear();
        }
        if (this.drawableCache != null) {
            this.drawableCache.clear();
            this.drawableCache = null;
        }
        if (this.spriteDrawableCache != null) {
            this.spriteDrawableCache.clear();
            this.spriteDrawableCache = null;
        }
        if (this.bitmapDrawableCache != null) {
            this.bitmapDrawableCache.clear();
            this.bitmapDrawableCache = null;
        }
    }

    public final ArrayList getEffects() {
        // Returns the live bullets list itself, not a copy.
        return this.bullets;
    }

    public final int getGold() {
        // Clamps both halves to their proper sign, then takes the value from negGold when the two
        // differ. After setGold(-50), gold -50 and negGold 50 both become 0, so the read gives 0.
        if (this.gold < 0) {
            this.gold = 0;
        }
        if (this.negGold > 0) {
            this.negGold = 0;
        }

        if (this.negGold != -this.gold) {
            this.gold = -this.negGold;
        }
        return this.gold;
    }

    public final int getExperience() {
        // No clamp here; a mismatch is settled in favour of negExperience.
        if (this.experience != -this.negExperience) {
            this.experience = -this.negExperience;
        }
        return this.experience;
    }
    
    public final void loadWeaponSprites() {
        int i;

        // Lock flags default to true when unset, and iconCActive copies iconBActive.
        this.gateLocked = TNTnew.prefs.getBoolean("hengsaoyumisuo", true);
        this.iconBActive = TNTnew.prefs.getBoolean("hengsaohuashengsuo", true);
        this.iconCActive = this.iconBActive;
        {
            int[] frameRes = {R.drawable.hengsaowuqi_type_hulu1, R.drawable.hengsaowuqi_type_hulu2, R.drawable.hengsaowuqi_type_hulu3};
            int length = frameRes.length;
            // A weapon's three frames share its firing interval: with dropChances 0.6 s each frame
            // lasts 200 ms, so one cycle spans one shot.
            int duration = (int) ((GameConfig.dropChances[0] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.effectSprites = new FrameAnimation[4];
            this.effectSprites[0] = new FrameAnimation(frameRes, durations, frames, false);
            this.effectSprites[0].restart();
            this.effectSprites[0].setLoop(false);
        }
        {
            int[] frameRes = {R.drawable.hengsaowuqi_type_yumi1, R.drawable.hengsaowuqi_type_yumi2, R.drawable.hengsaowuqi_type_yumi3};
            int length = frameRes.length;
            int duration = (int) ((GameConfig.dropChances[1] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.effectSprites[1] = new FrameAnimation(frameRes, durations, frames, false);
            this.effectSprites[1].restart();
            this.effectSprites[1].setLoop(false);
        }
        {
            int[] frameRes = {R.drawable.hengsaowuqi_type_huasheng1, R.drawable.hengsaowuqi_type_huasheng2, R.drawable.hengsaowuqi_type_huasheng3};
            int length = frameRes.length;
            int duration = (int) ((GameConfig.dropChances[2] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.effectSprites[2] = new FrameAnimation(frameRes, durations, frames, false);
            this.effectSprites[2].restart();
            this.effectSprites[2].setLoop(false);
        }
        {
            int[] frameRes = {R.drawable.hengsaowuqi_type_jiguang1, R.drawable.hengsaowuqi_type_jiguang2, R.drawable.hengsaowuqi_type_jiguang3};
            int length = frameRes.length;
            int duration = (int) ((GameConfig.dropChances[3] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.effectSprites[3] = new FrameAnimation(frameRes, durations, frames, false);
            this.effectSprites[3].restart();
            this.effectSprites[3].setLoop(false);
        }
        {
            // The fifth set, kept as baseSprite, reuses weapon 3's interval.
            int[] frameRes = {R.drawable.hengsaowuqi_type_fanqie1, R.drawable.hengsaowuqi_type_fanqie2, R.drawable.hengsaowuqi_type_fanqie3};
            int length = frameRes.length;
            int duration = (int) ((GameConfig.dropChances[3] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.baseSprite = new FrameAnimation(frameRes, durations, frames, false);
            this.baseSprite.restart();
            this.baseSprite.setLoop(false);
        }
       
        {
            int[] frameRes = {R.drawable.xulijdt1, R.drawable.xulijdt2};
            int[] durations = {100, 100};
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            // Charge bar frames at 100 ms; update advances them only while energy is full.
            this.bossSprite = new FrameAnimation(frameRes, durations, frames, false);
            this.bossSprite.restart();
        }
        this.progressThumb = new FrameAnimation(new int[] {R.drawable.xulijdt_huakuai}, new int[] {100}, false, this);
        this.progressThumb.restart();
      
        {
            int[] frameRes = {R.drawable.xulijdt3, R.drawable.xulijdt4, R.drawable.xulijdt5};
            int[] durations = {100, 100, 100};
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.chargeFillAnimation = new FrameAnimation(frameRes, durations, frames, false);
            this.chargeFillAnimation.restart();
        }
      
        {
            int[] frameRes = {R.drawable.hengsao_wuqi_texiao1, R.drawable.hengsao_wuqi_texiao2, R.drawable.hengsao_wuqi_texiao3};
            int[] durations = {100, 100, 100};
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            this.bisha = new FrameAnimation(frameRes, durations, frames, true);
            this.bisha.restart();
        }
      
        // The gate background is chosen by game.levelIndex, 0 to 3.
        this.background = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, new int[]{R.drawable.csaodangchangjinmen0, R.drawable.csaodangchangjinmen1, R.drawable.csaodangchangjinmen2, R.drawable.csaodangchangjinmen3}[this.game.levelIndex]));
        this.hudOverlay = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.sdgjt));
        // bottomOffset follows the selected weapon: half the sprite height upward for weapon 0, 0
        // for weapons 1 and 2, and maxWeaponOffsetX for weapon 3. Each weapon icon loads its
        // highlighted picture when that weapon is selected.
        if (this.currentShellType == 0) {
            this.bottomOffset = (-this.effectSprites[0].getHeight()) / 2.0F;
            this.gourdSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_hulu2));
        } else {
            this.gourdSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_hulu));
        }
        // Badges and the buy button load only once; the weapon icons are reloaded on every call.
        if (this.lowBadge == null) {
            this.lowBadge = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_wuqi_jiahao1));
        }
        if (this.activeBadge == null) {
            this.activeBadge = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_wuqi_jianhao1));
        }
        if (this.fullBadge == null) {
            this.fullBadge = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_jiahao_no));
        }
       
        Bitmap bitmapD = GameResources.loadBitmapQuad(R.drawable.hengsao_xiaohaodengji);
        // cashIcon shows level + 1 and livesIcon shows the level's stageUpgradeLevels value, each
        // built from the digit characters of the number.
        if (this.cashIcon == null) {
            String pageStr = String.valueOf(this.shellLevels[this.currentShellType] + 1);
            String[] pageArray = new String[pageStr.length()];
            for (i = 0; i < pageStr.length(); i++) {
                pageArray[i] = String.valueOf(pageStr.charAt(i));
            }
            Bitmap newB = BitmapSplitter.sliceAndJoinScaledMode3(bitmapD, 10, pageArray);
            this.cashIcon = new BitmapDrawable(newB);
            this.cashIcon.setTargetDensity((int) GameConfig.scaleX);
        }
        if (this.livesIcon == null) {
            String pageStr = String.valueOf(GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[this.currentShellType]]);
            String[] pageArray = new String[pageStr.length()];
            for (i = 0; i < pageStr.length(); i++) {
                pageArray[i] = String.valueOf(pageStr.charAt(i));
            }
            Bitmap newB = BitmapSplitter.sliceAndJoinScaledMode3(bitmapD, 10, pageArray);
            this.livesIcon = new BitmapDrawable(newB);
            this.livesIcon.setTargetDensity((int) GameConfig.scaleX);
        }
        if (this.idleBadge == null) {
            this.idleBadge = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_jianhao_no));
        }
        if (this.currentShellType == 1) {
            this.iconB = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_yumen2));
            this.bottomOffset = 0.0F;
        } else {
            this.iconB = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_yumen));
        }
        if (this.currentShellType == 2) {
            this.iconC = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_huasheng2));
            this.bottomOffset = 0.0F;
        } else {
            this.iconC = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_huasheng));
        }
        if (this.currentShellType == 3) {
            this.iconD = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_xihongshi2));
            this.bottomOffset = maxWeaponOffsetX;
        } else {
            this.iconD = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_xihongshi));
        }
        if (this.buyButton == null) {
            this.buyButton = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_wuqi_suo));
        }
    }
    
    public final void startLevel(int selectedLevel) {
        // Marks a new game, resumes play and sets the difficulty.
        this.newGame = true;
        resume();
        System.out.println("-------------------难度==" + selectedLevel);
      
        setDifficulty(selectedLevel);
    }
    
    public final void setGameState(int newState) {
        // Plays the given id through game.playSound; callers pass ids such as game.cannonSound.
        this.game.playSound(newState);
    }      
    
    public final void loadWaterSprites() {
        // Loads the bar parts and the two-frame water overlay for drawFrame. overlayAnim runs nine
        // 88 ms frames, about 0.8 s, and a DismissListener is attached to it.
        this.barLeft = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihu3));
        this.barMiddle = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihu4));
        this.barRight = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihu5));
        this.barLabel = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.muban1));
        this.arrowSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.muban3));
        this.boardSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.muban2));
        this.bottomBar = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihukuozhan));
        this.overlayFrames = new BitmapSprite[2];
        this.overlayFrames[0] = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihu1));
        this.overlayFrames[1] = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.shuihu2));
        int[] S1 = new int[]{R.drawable.shui1,
        		R.drawable.shui2,
        		R.drawable.shui3,
        		R.drawable.shui1,
        		R.drawable.shui2,
        		R.drawable.shui3,
        		R.drawable.shui1,
        		R.drawable.shui2,
        		R.drawable.shui3};
        this.overlayAnim = new FrameAnimation2(S1, new int[]{88, 88, 88, 88, 88, 88, 88, 88, 88}, this, true);
        this.overlayAnim.start();
        this.overlayAnim.setListener(new DismissListener(this));
    }    
    
    public final void releaseSprites() {
        int i;
        // Frees the water overlay and bar sprites that loadWaterSprites made, setting each field
        // to null.
        if (this.overlayAnim != null) {
            this.overlayAnim.recycle();
            this.overlayAnim = null;
        }
        if (this.overlayFrames != null) {
            for (i = 0; i < this.overlayFrames.length; i++) {
                this.overlayFrames[i].recycleBitmap();
                this.overlayFrames[i] = null;
            }
            this.overlayFrames = null;
        }
       
        if (this.barLeft != null) {
            this.barLeft.recycleBitmap();
            this.barLeft = null;
        }
        if (this.barMiddle != null) {
            this.barMiddle.recycleBitmap();
            this.barMiddle = null;
        }
        if (this.barRight != null) {
            this.barRight.recycleBitmap();
            this.barRight = null;
        }
        if (this.barLabel != null) {
            this.barLabel.recycleBitmap();
            this.barLabel = null;
        }
        if (this.arrowSprite != null) {
            this.arrowSprite.recycleBitmap();
            this.arrowSprite = null;
        }
        if (this.boardSprite != null) {
            this.boardSprite.recycleBitmap();
            this.boardSprite = null;
        }
        if (this.bottomBar != null) {
            this.bottomBar.recycleBitmap();
            this.bottomBar = null;
        }
    }    

    /**
     * Wave count of the current map at the chosen level, the cap at which nextWave stops.
     */
    private int getTotalRounds() {
        return GameConfig.pathPointTable[this.mapIndex - 1][TNTnew.instance.levelIndex - 1];
    }

    /**
     * Survival play adds the next wave on its own timer (see updateFrame).
     */
    private void spawnSurvivalWave() {
        // Raises the round first, so the new wave's number is the new round.
        this.baseHealth++;
        startWave(this.baseHealth);
    }

    /**
     * The bomb timer runs on the game speed, so at triple speed it drains three times as fast.
     */
    private int drainAmount(int amount) {
        // At speed 3, 50 becomes 150.
        return amount * this.speedMultiplier;
    }

    /**
     * Called once every enemy of the wave is gone: the next wave starts, and after the map's last
     * wave the level ends and its score is submitted.
     */
    private void finishLevel() {
        // nextWave leaves baseHealth unchanged at the map's last wave, which is how the end is
        // detected.
        int wave = this.baseHealth;
        nextWave();
        if (this.baseHealth == wave) {
            this.ended2 = true;
            submitScore();
        }
    }

    /**
     * Enemies queue their drops as StatsData: shotArray entries (medals, souls) become flying
     * AnimatedSprites in effectArray and cannonArray entries (coins) become Bubbles in itemArray.
     * A StatsData holds the constructor arguments in order.
     */
    private void spawnQueuedEffects() {
        // A queued entry waits in place while its output slot is still taken. A Bubble takes the
        // first of its frameDelays.
        for (int i = 0; i < this.shotArray.length; i++) {
            StatsData s = this.shotArray[i];
            if (s != null && this.effectArray[i] == null) {
                this.effectArray[i] = new AnimatedSprite(s.positionX, s.positionY, s.width, s.height, this,
                        s.frameCount, s.frameInterval, s.frameDelays, s.level, s.offsets);
                this.shotArray[i] = null;
            }
        }
        for (int i = 0; i < this.cannonArray.length; i++) {
            StatsData s = this.cannonArray[i];
            if (s != null && this.itemArray[i] == null) {
                this.itemArray[i] = new Bubble(s.positionX, s.positionY, s.width, this, s.frameCount,
                        s.frameInterval, s.frameDelays[0]);
                this.cannonArray[i] = null;
            }
        }
    }
}
