/*
 * Models one enemy that walks a route toward an exit, takes turret damage and timed status
 * effects, draws itself with effect overlays and a health bar, and pays out rewards when killed.
 * setType picks the animations and speeds, and setRoute places the enemy on a MapData segment
 * route. The per-frame methods updateMovement, update and draw then share the position, speed, hp
 * and effect flags held in the fields. The inherited state field drives the life cycle: 1 moves
 * and is drawn, a kill sets 20, draw turns 20 into 2 while the death animation plays, and 3 marks
 * an enemy whose run has ended. In sweepMode, movement follows the pathX and pathY waypoint arrays
 * instead of the segment route.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;
import com.velrirex.xinnian.egame.farmTD3.common.StatsData;

/**
 * Each instance keeps its own effect timers and flags. The static fields are shared by all
 * enemies.
 */
public final class Enemy2 extends Sprite2
{
    public static float      scaleX;
    public static float      scaleY;
    /**
     * Overwritten by every constructor call, so it refers to the newest Enemy2, including clones
     * built by the spawn methods.
     */
    public static Enemy2     instance;
    public static boolean    soundEnabled = true;
    public static float      defaultSpeed = 30.0f;
    public static boolean    debugMode = false;
    public static boolean    isBossWave = false;
    public boolean           isBoss;
    /**
     * Current health. Damage subtracts with no floor, so it can go below zero, and the health bar
     * width scales with hp / maxHp.
     */
    public double            hp;
    /**
     * Current speed. Outside sweepMode it gives 30 × speed × speedMultiplier route steps per
     * second. capSpeed only lowers it, and the effect timers in update raise it back to baseSpeed.
     */
    protected double         speed;
    /**
     * Speed restored when effects end. setType sets it from the table plus 5 × healthMult, and the
     * type-2 boss split replaces it with the doubled speed.
     */
    public double            baseSpeed;
    public int               level;
    protected int            type;
    /**
     * Nanoseconds of elapsed time not yet turned into whole route steps. It is carried to the next
     * call so that slow speeds still make progress.
     */
    private long             moveAccumulator;
    /**
     * Index of the current segment in route. routeStep is the step within that segment.
     */
    public int               routeIndex;
    public int               routeStep;
    /**
     * Segment data from MapData.getSegment. Rows 0 and 1 hold per-step values passed to moveTo,
     * row 2 holds an angle added to 180 for rotation, and [3][0] is the number of steps in the
     * segment.
     */
    private int[][]          routeSteps;
    /**
     * Route rows: 0 and 1 hold per-segment values passed to moveTo, row 2 holds the segment ids
     * looked up in MapData, and [3][0] is the segment count that marks the end of the route.
     */
    protected int[][]        route;
    protected long           freezeTime;
    private Bullet2         pathListener;
    /**
     * Time, in engine.gameTime units, at which the death animation ends and the state moves from 2
     * to 3.
     */
    private long             deathEndTime;
    public double            angle;
    public long              timerA;
    public long              timerB;
    public long              timerC;
    public int               counter;
    private final float      hitWidth;
    private final float      hitHeight;
    private final float      soulWidth;
    private final float      soulHeight;
    /**
     * Grows by speed × speedMultiplier on each non-sweep movement call while the enemy is alive.
     */
    public double            distance;
    public boolean           hasTarget;
    public boolean           active;
    public Paint             paint;
    public boolean           isSlowed;
    public long              slowStart;
    public long              slowDuration;
    public long              slowElapsed;
    /**
     * Slow length in milliseconds. It is compared against wall-clock time and shortened by
     * speedMultiplier.
     */
    public int               slowTicks;
    public boolean           isFrozen;
    public long              frozenStart;
    /**
     * Freeze length in engine.gameTime units. Unlike the other effects, it is not divided by
     * speedMultiplier.
     */
    public long              frozenDuration;
    public boolean           isFiring;
    public long              firingStart;
    public int               firingDuration;
    public float             firingDamage;
    public int               firingInterval;
    public long              lastFiringTick;
    public boolean           isBurning;
    public long              burnStart;
    /**
     * The burn set up in update uses literals with these same values (2000, 15.0 and 250) rather
     * than reading these fields.
     */
    public final int         burnDuration;
    public final float       burnDamage;
    public long              lastBurnTick;
    public final int         burnInterval;
    public boolean           isTomato;
    public long              tomatoStart;
    public int               tomatoDuration;
    public float             tomatoDamage;
    public int               tomatoInterval;
    public long              lastTomatoTick;
    public boolean           isStunned;
    public float             stunDamage;
    public int               stunInterval;
    public long              lastStunTick;
    public boolean           isStopped;
    public long              stopStart;
    public long              stopElapsed;
    public int               stopDuration;
    public boolean           hidden;
    public boolean           isShocked;
    public int               shockDuration;
    public boolean           isCorroding;
    public long              corrodeStart;
    public int               corrodeDuration;
    public long              lastCorrodeTick;
    public int               corrodeInterval;
    public float             corrodeDamage;
    public boolean           isPoisoned;
    public boolean           isMarked;
    public boolean           dead;
    public long              lastHitTime;
    public boolean           isElite;
    /**
     * Turret credited with damage-over-time ticks and used as the missile target in attackTarget.
     * applyFiring does not update it.
     */
    public Turret           lastAttacker;
    /**
     * Stored as a float by setMaxHp. The reward gold and the boss split threshold are both derived
     * from it.
     */
    public float             maxHp;
    public int               soundRes;
    protected AnimationDrawable moveAnim;
    protected AnimationDrawable corrodeAnim;
    protected AnimationDrawable fireAnim;
    public AnimationDrawable    frozenAnim;
    protected AnimationDrawable stopAnim;
    protected AnimationDrawable bigFireAnim;
    protected AnimationDrawable tomatoAnim;
    protected AnimationDrawable shockAnim;
    public boolean           isReady;
    private boolean          isInvincible;
    /**
     * Set only during the type-8 boss burst in updateMovement. reduceHp still applies damage while
     * it is set.
     */
    public boolean           isDoubleSpeed;
    /**
     * Guards the one-time type-2 boss speed-up at half health, which takeDamage and reduceHp
     * share.
     */
    public boolean           hasSplit;
    /**
     * Makes the first updateMovement call seed lastTick, so the type-8 boss cycle counts from the
     * first movement rather than from construction.
     */
    public boolean           firstUpdate;
    private Paint            redPaint;
    private Paint            whitePaint;
    private RectF            hpRect;
    public long              lastTick;
    /**
     * Hundredths of a second since lastTick, used by the type-8 boss cycle.
     */
    public long              tickDelta;
    public Paint             shadowPaint;
    protected FrameAnimation2 deathAnim;
    private int              deathWidth;
    private int              deathHeight;
    protected AnimationDrawable walkAnim;
    /**
     * Degrees, advanced 20 per route step for types 3, 6 and 9, with 360 subtracted once it passes
     * 360.
     */
    public float             spinAngle;
    public int               deathPhase;
    /**
     * When true, a kill adds rewardCount to the trophy total and bonus points, and queues that
     * many medal effects.
     */
    public boolean           dropsReward;
    public int               rewardCount;
    public boolean           layoutLocked;
    /**
     * Waypoint cursor for sweepMode. pathX and pathY are parallel arrays and need equal lengths,
     * because only pathX.length bounds the index.
     */
    public int               pathIndex;
    public int[]             pathX;
    public int[]             pathY;
    public int               hitState;
    public boolean           burnable;
    public int               frameIndex;
    public boolean           hasted;
    public boolean           slowedByAura;
    public boolean           hitThisTick;
    
    /**
     * Builds an enemy with every effect off and state 0. The default death animation has four 200
     * ms frames then three 400 ms frames, 2000 ms in all. setType must run before draw, because
     * draw reads moveAnim.
     */
    public Enemy2(final GameEngine game) {
        super(game);
        this.paint = new Paint();
        this.hidden = false;
        this.slowDuration = 2000L;
        this.slowElapsed = 0L;
        this.dead = false;
        this.lastHitTime = 0L;
        // The medal effects in draw() are sized by scaleY horizontally and heightScale vertically.
        this.hitWidth = 25.0f * GameConfig.scaleY;
        this.hitHeight = 10.0f * GameConfig.heightScale;
        this.soulWidth = 400.0f * GameConfig.scaleY;
        this.soulHeight = 400.0f * GameConfig.heightScale;
        this.angle = 0.0;
        this.timerA = 0L;
        this.timerB = 0L;
        this.timerC = 0L;
        this.counter = 0;
        this.moveAnim = null;
        this.corrodeAnim = null;
        this.fireAnim = null;
        this.frozenAnim = null;
        this.stopAnim = null;
        this.bigFireAnim = null;
        this.tomatoAnim = null;
        this.shockAnim = null;
        this.distance = 0.0;
        this.hasTarget = false;
        this.active = false;
        this.isSlowed = false;
        this.slowStart = 0L;
        this.slowTicks = 0;
        this.isFrozen = false;
        this.frozenStart = 0L;
        // 6,000,000,000 engine.gameTime units. update compares gameTime - frozenStart against this
        // value.
        this.frozenDuration = 6000000000L;
        this.isFiring = false;
        this.firingStart = 0L;
        this.firingDuration = 0;
        this.firingDamage = 0.0f;
        this.firingInterval = 0;
        this.lastFiringTick = 0L;
        this.isBurning = false;
        this.burnStart = 0L;
        this.burnDuration = 2000;
        this.burnDamage = 15.0f;
        this.lastBurnTick = 0L;
        this.burnInterval = 250;
        this.isTomato = false;
        this.tomatoStart = 0L;
        this.tomatoDuration = 0;
        this.tomatoDamage = 0.0f;
        this.tomatoInterval = 0;
        this.lastTomatoTick = 0L;
        this.isStunned = false;
        this.stunDamage = 0.0f;
        this.stunInterval = 0;
        this.lastStunTick = 0L;
        this.isStopped = false;
        this.stopStart = 0L;
        this.stopDuration = 0;
        this.isShocked = false;
        this.shockDuration = 0;
        this.isCorroding = false;
        this.corrodeStart = 0L;
        this.corrodeDuration = 0;
        this.lastCorrodeTick = 0L;
        this.corrodeInterval = 0;
        this.corrodeDamage = 0.0f;
        this.isPoisoned = false;
        this.isMarked = false;
        this.isReady = false;
        this.isInvincible = false;
        this.isDoubleSpeed = false;
        this.hasSplit = false;
        this.firstUpdate = true;
        this.burnable = true;
        this.layoutLocked = true;
        (this.redPaint = new Paint()).setAntiAlias(true);
        // Opaque red for the health bar fill, drawn over the white background paint set up next.
        this.redPaint.setARGB(255, 255, 0, 0);
        (this.whitePaint = new Paint()).setAntiAlias(true);
        this.whitePaint.setARGB(255, 255, 255, 255);
        this.hpRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        (this.shadowPaint = new Paint()).setAntiAlias(true);
        // An alpha of 90 out of 255 gives a translucent red.
        this.shadowPaint.setARGB(90, 200, 0, 0);
        final int[] deathFrameRes = { R.drawable.bigwalker_died1, R.drawable.bigwalker_died2, R.drawable.bigwalker_died3, R.drawable.bigwalker_died4, R.drawable.bigwalker_died5, R.drawable.bigwalker_died6, R.drawable.bigwalker_died7 };
        final int[] deathFrameDur = { 200, 200, 200, 200, 400, 400, 400 };
        this.deathAnim = new FrameAnimation2(deathFrameRes, deathFrameDur, game, true);
        this.deathWidth = this.deathAnim.getHeight();
        this.deathHeight = this.deathAnim.getWidth();
        this.state = 0;
        Enemy2.instance = this;
        this.active = false;
    }
    
    /**
     * Moves the enemy forward by one fixed slice of 200,000,000 ns without pushing the position to
     * the sprite. The spawn methods call it before each clone, so when they pass this enemy
     * itself, each clone starts one slice further along.
     */
    private void advance() {
        if (this.engine.game.sweepMode) {
            // The step is 10 × speed × speedMultiplier per call. For example, speed 2 at
            // multiplier 1 moves 20 units toward the waypoint, scaled by scaleY across and
            // heightScale down.
            final double step = 20.0 * this.speed * this.engine.speedMultiplier / 2.0;
            if (this.pathIndex < this.pathX.length) {
                // Within one step of the waypoint, the enemy snaps exactly onto it and targets the
                // next, so it never overshoots. Otherwise it moves along the angle toward the
                // waypoint.
                if (Math.sqrt((this.pathX[this.pathIndex] - this.posX) * (this.pathX[this.pathIndex] - this.posX) + (this.pathY[this.pathIndex] - this.posY) * (this.pathY[this.pathIndex] - this.posY)) <= step) {
                    this.posX = this.pathX[this.pathIndex];
                    this.posY = this.pathY[this.pathIndex];
                    ++this.pathIndex;
                    // Clamping keeps pathIndex on the last waypoint instead of running past the
                    // arrays.
                    if (this.pathIndex >= this.pathX.length) {
                        this.pathIndex = this.pathX.length - 1;
                    }
                }
                else {
                    final int tx = this.pathX[this.pathIndex];
                    this.angle = Math.atan2(this.pathY[this.pathIndex] - this.posY, tx - this.posX);
                    this.posX = (float)(this.posX + Math.cos(this.angle) * step * GameConfig.scaleY);
                    final double oldY = this.posY;
                    this.posY = (float)(step * Math.sin(this.angle) * GameConfig.heightScale + oldY);
                }
            }
            else {
                this.state = 3;
            }
            this.rotation = 0.0f;
        }
        else {
            // Nanoseconds per route step. With speed 2 and multiplier 1 this is 1e9 / 60,
            // truncated to 16,666,666.
            final long stepNanos = (long)(1.0E9 / (30.0 * (this.speed * this.engine.speedMultiplier)));
            // Whole steps in the slice plus carried time. Continuing the example, 200,000,000 /
            // 16,666,666 gives 12 steps and leaves 8 ns in moveAccumulator. At speed 0 the
            // division yields infinity, which the cast turns into Long.MAX_VALUE, so no step is
            // taken.
            final int steps = (int)((this.moveAccumulator + 200000000L) / stepNanos);
            this.moveAccumulator = this.moveAccumulator + 200000000L - stepNanos * steps;
            if (steps > 0) {
                // Overflow past the segment's step count carries whole segments into routeIndex,
                // using this segment's count. With count 10, step 5 and 12 steps, routeIndex rises
                // by 1 and routeStep becomes 7.
                if (this.routeStep + steps >= this.routeSteps[3][0]) {
                    this.routeIndex += (this.routeStep + steps) / this.routeSteps[3][0];
                    this.routeStep = (this.routeStep + steps) % this.routeSteps[3][0];
                }
                else {
                    this.routeStep += steps;
                }
            }
        }
    }
    
    /**
     * Runs a TargetFinder for this enemy on a new thread and returns without waiting for it.
     */
    public final void spawnClone() {
        new Thread(new TargetFinder(this, this.engine)).start();
    }
    
    /**
     * Lowers speed to newSpeed but never raises it, so the strongest slow wins. At speed 5,
     * capSpeed(3) gives 3, and a later capSpeed(4) leaves 3.
     */
    public final void capSpeed(final double newSpeed) {
        if (newSpeed < this.speed) {
            this.speed = newSpeed;
        }
    }
    
    /**
     * Applies a hit credited to turret. The kill is reported to the engine only on the hit that
     * first drops hp to zero or below while the state is 1.
     */
    public final void takeDamage(final double dmg, final Turret turret) {
        // Returning here also leaves lastAttacker unchanged.
        if (this.isDoubleSpeed) {
            return;
        }
        this.lastAttacker = turret;
        // When engine.targetCount is zero or less and preferences are loaded, the engine state and
        // map index are saved before the hit lands.
        if (this.engine.targetCount <= 0 && TNTnew.prefs != null) {
            final SharedPreferences.Editor editor = TNTnew.prefs.edit();
            this.engine.saveState(editor);
            TNTnew.instance.saveMapIndex(this.engine.mapIndex);
        }
        this.hp -= dmg;
        // Applies once to a type-2 boss, when hp falls below half of maxHp. For example, maxHp 100
        // and hp 60 taking 15 leaves 45, so speed doubles (or becomes 4 if it was 0). baseSpeed
        // follows, so the higher speed survives the end of effects.
        if (this.type == 2 && this.isBoss && this.hp < this.maxHp / 2.0f && !this.hasSplit) {
            this.hasSplit = true;
            this.speed = (this.speed == 0.0) ? 4.0 : (this.speed * 2.0);
            this.baseSpeed = this.speed;
            // The looping flying animation replaces the walking one for the rest of the enemy's
            // life.
            this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic_boss_flying_animation);
            this.setBaseImage(this.moveAnim);
            this.moveAnim.setOneShot(false);
        }
        // A type-3 boss at or below zero hp swaps in a six-frame explosion death animation with
        // 100 ms frames. This check runs before the state test, on every such hit.
        if (this.type == 3 && this.isBoss && this.hp <= 0.0) {
            final int[] frameRes = { R.drawable.explosion_died_demotion_1, R.drawable.explosion_died_demotion_2, R.drawable.explosion_died_demotion_3, R.drawable.explosion_died_demotion_4, R.drawable.explosion_died_demotion_5, R.drawable.explosion_died_demotion_6 };
            final int[] frameDur = { 100, 100, 100, 100, 100, 100 };
            this.deathAnim = new FrameAnimation2(frameRes, frameDur, this.engine, true);
        }
        // State 20 makes draw run the reward and death-animation setup once. Leaving state 1 here
        // stops later hits from reporting the kill again.
        if (this.hp <= 0.0 && this.state == 1) {
            this.engine.onEnemyKilled(this);
            this.state = 20;
            this.deathPhase = 3;
        }
    }
    
    /**
     * Deals dmg to every enemy in state 1 that lies strictly within radiusScale × cellHeight of
     * (x, y). For example, radiusScale 1.5 and cellHeight 40 hit everything closer than 60. Only
     * the first engine.targetCount list entries are checked.
     */
    public final void splashDamage(final float radiusScale, final double dmg, final float x, final float y, final Turret turret) {
        final float range = (float)(radiusScale * this.engine.cellHeight);
        for (int i = 0; i < this.engine.targetCount; ++i) {
            final Enemy2 enemy = (Enemy2)this.engine.enemyList.get(i);
            if (enemy.state == 1 && Turret.distance(enemy.posX, enemy.posY, x, y) < range) {
                ((Enemy2)this.engine.enemyList.get(i)).takeDamage(dmg, turret);
            }
        }
    }
    
    /**
     * Sets hp and maxHp together, so the health bar starts full.
     */
    public final void setMaxHp(final int hp) {
        this.hp = (this.maxHp = (float)hp);
    }
    
    /**
     * Sets appearance, sound and speed for enemyType, then resets the state to 0 and loads the
     * shared effect animations. Types 1 to 19 read row type - 1 of GameConfig.spawnChanceTable,
     * using column 1 for bosses and column 0 otherwise.
     */
    public final void setType(final int enemyType, final double healthMult) {
        // Added after the switch. For example, healthMult 0.2 adds 1.0, so a table value of 3.0
        // gives a baseSpeed and speed of 4.0.
        final double speedBoost = 5.0 * healthMult;
        this.type = enemyType;
        boolean isBossMode = false;
        if (this.isBoss && this.engine.game.isEndless) {
            isBossMode = true;
        }
        // Every call resets the death animation to five 150 ms frames and two 400 ms frames (1550
        // ms in all). Some branches then replace it with a three-frame boss animation.
        final int[] deathFrames = { R.drawable.bigwalker_died1, R.drawable.bigwalker_died2, R.drawable.bigwalker_died3, R.drawable.bigwalker_died4, R.drawable.bigwalker_died5, R.drawable.bigwalker_died6, R.drawable.bigwalker_died7 };
        final int[] deathDur = { 150, 150, 150, 150, 150, 400, 400 };
        this.deathAnim = new FrameAnimation2(deathFrames, deathDur, this.engine, true);
        // Java jumps to the matching case whatever the order, so the default branch listed first
        // only handles types outside 0 to 19. It indexes the table with type - 1, so it needs type
        // to be at least 1.
        switch (this.type) {
            default: {
                this.soundRes = R.raw.qingchong;
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                // For this type, isElite leads to the same animations as the non-elite path.
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            // Type 0 uses a fixed baseSpeed of 8 and sets no soundRes, so the previous value
            // stays. It is the only type drawn without a health bar.
            case 0: {
                if (this.type >= GameConfig.spawnChanceTable.length) {
                    this.type = GameConfig.spawnChanceTable.length - 1;
                }
                this.baseSpeed = 8.0;
                this.moveAnim = this.engine.getAnimation(R.anim.tishi_animation);
                this.setBaseImage(this.moveAnim);
                if (this.isBoss) {
                    final int[] bossDeath = { R.drawable.big_beatles_boss_died1, R.drawable.big_beatles_boss_died2, R.drawable.big_beatles_boss_died3 };
                    final int[] bossDeathDur = { 100, 100, 100 };
                    this.deathAnim = new FrameAnimation2(bossDeath, bossDeathDur, this.engine, true);
                    break;
                }
                break;
            }
            case 1: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.qingchong;
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_boss_animation);
                    }
                    else {
                        this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_animation);
                    }
                }
                else if (this.isBoss) {
                    this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_boss_animation);
                }
                else {
                    this.moveAnim = this.engine.getAnimation(R.anim.bigwalker_animation);
                }
                this.setBaseImage(this.moveAnim);
                if (this.isBoss) {
                    final int[] bossDeath = { R.drawable.big_beatles_boss_died1, R.drawable.big_beatles_boss_died2, R.drawable.big_beatles_boss_died3 };
                    final int[] bossDeathDur = { 100, 100, 100 };
                    this.deathAnim = new FrameAnimation2(bossDeath, bossDeathDur, this.engine, true);
                }
                break;
            }
            case 2: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.piaochung;
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            case 3: {
                this.soundRes = R.raw.wenzi1;
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.mosquito_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.mosquito_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.mosquito_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.mosquito_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            case 4: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.qianzuchong;
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.milleipede_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.milleipede_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.milleipede_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.milleipede_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            case 5: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.huangchong;
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.locust_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.locust_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        // Only the non-elite type-5 boss overrides the table speed, with 2.5,
                        // before the boost is added.
                        this.capSpeed(2.5);
                        this.baseSpeed = 2.5;
                        this.moveAnim = this.engine.getAnimation(R.anim.locust_boss_animation);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.locust_animation);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            case 6: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.mifeng;
                if (this.isElite) {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.chopper_boss_arctic);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.chopper_small_arctic);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
                else {
                    if (this.isBoss) {
                        this.moveAnim = this.engine.getAnimation(R.anim.chopper_boss_arctic);
                        this.setBaseImage(this.moveAnim);
                        break;
                    }
                    this.moveAnim = this.engine.getAnimation(R.anim.chopper_small_arctic);
                    this.setBaseImage(this.moveAnim);
                    break;
                }
            }
            case 7: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.woniu;
                if (this.isBoss) {
                    this.moveAnim = this.engine.getAnimation(R.anim.snail_boss_animation);
                }
                else {
                    this.moveAnim = this.engine.getAnimation(R.anim.snail_animation);
                }
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 8: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.jiakechong;
                if (this.isBoss) {
                    this.moveAnim = this.engine.getAnimation(R.anim.beatles_boss_animation);
                }
                else {
                    this.moveAnim = this.engine.getAnimation(R.anim.beatles_animation);
                }
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 9: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.douniang;
                if (this.isBoss) {
                    this.moveAnim = this.engine.getAnimation(R.anim.damselfly_boss_animation);
                }
                else {
                    this.moveAnim = this.engine.getAnimation(R.anim.damselfly_animation);
                }
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 10: {
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.jiangshi;
                if (this.isBoss) {
                    this.moveAnim = this.engine.getAnimation(R.anim.corpse_boss_animation);
                }
                else {
                    this.moveAnim = this.engine.getAnimation(R.anim.corpse_animation);
                }
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 11: {
                // The capSpeed call here is superseded by the assignment after the switch, which
                // sets speed from baseSpeed.
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.soundRes = R.raw.cangying2;
                this.moveAnim = this.engine.getAnimation(R.anim.cangying_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 12: {
                this.soundRes = R.raw.heiguafu;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.heiguafu_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 13: {
                this.soundRes = R.raw.mayi;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.mayi_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 14: {
                this.soundRes = R.raw.piaochung;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.piaochong2_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 15: {
                this.soundRes = R.raw.she;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.she_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 16: {
                this.soundRes = R.raw.woniu;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.woniu2_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 17: {
                this.soundRes = R.raw.xiezi;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.xiezi_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 18: {
                this.soundRes = R.raw.zhanglang;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.zhanglang_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
            case 19: {
                this.soundRes = R.raw.piaochong;
                this.capSpeed(GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0]);
                this.baseSpeed = GameConfig.spawnChanceTable[this.type - 1][this.isBoss ? 1 : 0];
                this.moveAnim = this.engine.getAnimation(R.anim.piaochong3_animation);
                this.setBaseImage(this.moveAnim);
                break;
            }
        }
        // Whatever a case did to speed, speed is now set to the boosted baseSpeed.
        this.baseSpeed += speedBoost;
        this.speed = this.baseSpeed;
        if (this.moveAnim != null) {
            this.moveAnim.setOneShot(false);
        }
        // An enemy in state 0 is neither moved nor drawn, so it stays idle until its state becomes
        // 1.
        this.state = 0;
        // Effect animations are fetched only when null and are reused across setType calls.
        // recycle clears them, so the next setType fetches them again.
        if (this.corrodeAnim == null) {
            this.corrodeAnim = this.engine.getAnimation(R.anim.corrode_animation1);
        }
        if (this.fireAnim == null) {
            this.fireAnim = this.engine.getAnimation(R.anim.firing_animation);
        }
        if (this.shockAnim == null) {
            this.shockAnim = this.engine.getAnimation(R.anim.shandianpizhong_animation);
        }
        if (this.frozenAnim == null) {
            this.frozenAnim = this.engine.getAnimation(R.anim.frozen_animation);
        }
        if (this.stopAnim == null) {
            this.stopAnim = this.engine.getAnimation(R.anim.stopmmove_naimation);
        }
        if (this.bigFireAnim == null) {
            this.bigFireAnim = this.engine.getAnimation(R.anim.bigfire_animation);
        }
        if (this.tomatoAnim == null) {
            this.tomatoAnim = this.engine.getAnimation(R.anim.tomato_animation);
        }
        if (this.deathAnim != null) {
            this.deathAnim.setEnabled(true);
        }
        // Every effect overlay loops for as long as its flag stays set.
        this.corrodeAnim.setOneShot(false);
        this.fireAnim.setOneShot(false);
        this.frozenAnim.setOneShot(false);
        this.stopAnim.setOneShot(false);
        this.bigFireAnim.setOneShot(false);
        this.tomatoAnim.setOneShot(false);
        this.shockAnim.setOneShot(false);
    }
    
    /**
     * Places the enemy at step targetStep of segment targetIndex, clamping both, and updates
     * facing and rotation from the segment. It does nothing in sweepMode, where pathX and pathY
     * drive the position.
     */
    public final void setRoutePosition(final int targetIndex, final int targetStep) {
        if (this.engine.game.sweepMode) {
            return;
        }
        this.routeIndex = targetIndex;
        this.routeStep = targetStep;
        // An index at or past the segment count is pulled back to the last segment. The next check
        // also covers route[2] being shorter than that index, and logs when it is.
        if (this.routeIndex >= this.route[3][0]) {
            this.routeIndex = this.route[3][0] - 1;
        }
        if (this.routeIndex >= this.route[2].length) {
            Log.v("Target.java", "@##routePos==" + this.routeIndex + ",route[2].length==" + this.route[2].length);
            this.routeIndex = this.route[2].length - 1;
        }
        // routeSteps must be refreshed before the step clamp below, which reads the new segment's
        // count.
        this.routeSteps = MapData.getSegment(this.route[2][this.routeIndex]);
        // Only segment ids 4, 6, 7, 8 and 10 face left (-1). Every other id, including unlisted
        // ones, faces right.
        switch (this.route[2][this.routeIndex]) {
            default: {
                this.facing = 1;
                break;
            }
            case 1: {
                this.facing = 1;
                break;
            }
            case 2: {
                this.facing = 1;
                break;
            }
            case 3: {
                this.facing = 1;
                break;
            }
            case 5: {
                this.facing = 1;
                break;
            }
            case 9: {
                this.facing = 1;
                break;
            }
            case 11: {
                this.facing = 1;
                break;
            }
            case 12: {
                this.facing = 1;
                break;
            }
            case 4:
            case 6:
            case 7:
            case 8:
            case 10: {
                this.facing = -1;
                break;
            }
        }
        if (this.routeStep >= this.routeSteps[3][0]) {
            this.routeStep = this.routeSteps[3][0] - 1;
        }
        // Combines the segment's values from route rows 0 and 1 with the step's values from
        // routeSteps rows 0 and 1.
        this.moveTo(this.route[0][this.routeIndex], this.route[1][this.routeIndex], this.routeSteps[0][this.routeStep], this.routeSteps[1][this.routeStep]);
        // The step angle is turned by 180 degrees, so 90 becomes 270.
        this.rotation = 180.0f + this.routeSteps[2][this.routeStep];
    }
    
    public final void setHitTime(final long time) {
        this.lastHitTime = time;
    }
    
    /**
     * Draws according to state. State 2 plays the death animation until deathEndTime, state 20
     * pays rewards once and starts that animation, and state 1 draws the sprite with effect
     * overlays and a health bar. Other states draw nothing.
     */
    @Override
    public final void draw(final Canvas canvas) {
        if (this.state != 1 && this.state != 2 && this.state != 20) {
            return;
        }
        if (this.state == 2) {
            // The frame is still drawn on the call that ends the animation. State 3 then stops
            // further drawing.
            if (this.deathEndTime < this.engine.gameTime) {
                this.state = 3;
                this.deathAnim.stop();
            }
            this.deathAnim.draw(canvas);
        }
        else if (this.state == 20) {
            // Centres the death animation on the enemy position.
            final int y = (int)(this.posY - (float)(this.deathAnim.getHeight() / 2.0));
            final int x = (int)(this.posX - this.deathAnim.getWidth() / 2);
            this.deathAnim.setBounds(x, y, x + this.deathAnim.getWidth(), y + this.deathAnim.getHeight());
            // Trophies are added to the absolute value of the stored count.
            if (this.dropsReward) {
                if (this.engine != null && this.engine.game != null && TNTnew.prefs != null) {
                    this.engine.game.setTrophyTotal(Math.abs(this.engine.game.getTrophyCount()) + this.rewardCount);
                    this.engine.game.bonusPoints += this.rewardCount;
                    this.engine.sendEvent(209, "");
                    this.engine.sendEvent(220, "");
                    this.engine.setGameState(this.engine.game.gameState);
                }
                // Queues one medal effect per reward point, each in the first free shotArray slot,
                // with the sixth argument growing by 500 per medal. When every slot is taken, that
                // medal is not shown.
                int j = 0;
                while (j < this.rewardCount) {
                    for (int i = 0; i < this.engine.shotArray.length; ++i) {
                        if (this.engine.shotArray[i] == null) {
                            this.engine.shotArray[i] = new StatsData(this.posX, this.posY, this.hitWidth, this.hitHeight, 0, j * 500, new int[] { R.drawable.tubiao_xunzhang }, R.drawable.guangmang, new float[] { 10000.0f });
                            break;
                        }
                    }
                    ++j;
                }
            }
            // Gold is maxHp / (10 + baseHealth / diff), rounded to the nearest whole number. For
            // maxHp 200, baseHealth 20 and difficulty 2 (diff 0.6): 20 / 0.6 = 33.3, 200 / 43.3 =
            // 4.6, and adding 0.5 before truncating gives 5.
            int baseGold = (int)this.maxHp;
            // Difficulty 1 uses 0.8, 2 uses 0.6, 3 uses 0.4, and any other value uses 0.8. A
            // smaller diff enlarges the divisor and so lowers the gold.
            final float diff = (this.engine.difficulty == 1) ? 0.8f : ((this.engine.difficulty == 2) ? 0.6f : ((this.engine.difficulty == 3) ? 0.4f : 0.8f));
            baseGold = (int)(baseGold / (10.0f + this.engine.baseHealth / diff) + 0.5);
            if (this.isBoss) {
                // This is integer division: baseHealth 20 gives 10 / 20 + 20 / 3 = 0 + 6 = 6,
                // capped at 10. A boss with maxHp 1200 then gives 200, then 200 / 43.3 + 0.5
                // truncated to 5, and finally 25 gold.
                int maxMonsters = (30 - this.engine.baseHealth) / 20 + this.engine.baseHealth / 3;
                if (maxMonsters > 10) {
                    maxMonsters = 10;
                }
                int bossHp = (int)(this.maxHp / maxMonsters);
                bossHp = (int)(bossHp / (this.engine.baseHealth / diff + 10.0f) + 0.5);
                baseGold = bossHp * 5;
            }
            // At least one gold is paid, even for a very small maxHp.
            if (baseGold <= 0) {
                baseGold = 1;
            }
            // Endless mode drops a renpin-icon pickup worth baseGold. sweepMode adds a soul effect
            // plus a coin, and other modes drop a coin. Each item takes the first free slot and is
            // skipped when none is free.
            if (this.engine.game.isEndless) {
                for (int i = 0; i < this.engine.cannonArray.length; ++i) {
                    if (this.engine.cannonArray[i] == null) {
                        // Placed at the top edge of the sprite, half its height above posY.
                        this.engine.cannonArray[i] = new StatsData(this.posX, this.posY - this.height / 2, 0.0, 0.0, baseGold, 0, new int[] { R.drawable.renpin }, -1, new float[] { 0.0f });
                        break;
                    }
                }
            }
            else if (this.engine.game.sweepMode) {
                for (int i = 0; i < this.engine.shotArray.length; ++i) {
                    if (this.engine.shotArray[i] == null) {
                        this.engine.shotArray[i] = new StatsData(this.posX, this.posY, this.soulWidth, this.soulHeight, 0, 0, new int[] { R.drawable.linghun1, R.drawable.linghun2 }, -1, new float[] { 0.2f, 0.2f });
                        break;
                    }
                }
                for (int i = 0; i < this.engine.cannonArray.length; ++i) {
                    if (this.engine.cannonArray[i] == null) {
                        this.engine.cannonArray[i] = new StatsData(this.posX, this.posY - this.height / 2, 0.0, 0.0, baseGold, 0, new int[] { R.drawable.tubiao_jinbi }, -1, new float[] { 0.0f });
                        break;
                    }
                }
            }
            else {
                for (int i = 0; i < this.engine.cannonArray.length; ++i) {
                    if (this.engine.cannonArray[i] == null) {
                        this.engine.cannonArray[i] = new StatsData(this.posX, this.posY - this.height / 2, 0.0, 0.0, baseGold, 0, new int[] { R.drawable.tubiao_jinbi }, -1, new float[] { 0.0f });
                        break;
                    }
                }
            }
            this.engine.sendEvent(219, "");
            this.deathAnim.start();
            this.deathAnim.draw(canvas);
            // The dying phase lasts 1,600,000,000 gameTime units times speedMultiplier, after
            // which the state-2 branch sets state 3.
            this.deathEndTime = this.engine.gameTime + 1600000000L * this.engine.speedMultiplier;
            // Moving to state 2 here makes the reward code above run only once per kill.
            this.state = 2;
            this.deathAnim.setListener(new StateDispatcher(this));
        }
        else {
            // Reattaches the view as the callback before a visible but stopped move animation is
            // restarted further down.
            if (this.moveAnim != null && this.moveAnim.isVisible() && !this.moveAnim.isRunning()) {
                this.moveAnim.setCallback(this.engine.view);
            }
            // The current move frame's bitmap is wrapped in a new BitmapDrawable on each call, so
            // drawFrame and every drawTinted overlay use the same frame. The cast needs the frames
            // to be BitmapDrawables.
            final BitmapDrawable btdwl = new BitmapDrawable(((BitmapDrawable)this.moveAnim.getCurrent()).getBitmap());
            this.drawFrame(canvas, btdwl);
            // Each active effect tints the sprite, and most also draw their own looping animation
            // placed relative to the sprite. Several effects can stack in one frame, drawn in this
            // order.
            if (this.isFrozen) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.secondaryColor);
                // The frozen state overlays shockAnim. Its bottom sits cellWidth / 2 below the
                // sprite anchor and it is centred horizontally, as are the tomato, fire, corrode
                // and burn overlays.
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.shockAnim.getIntrinsicHeight());
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.shockAnim.getIntrinsicWidth() / 2.0);
                if (!this.shockAnim.isRunning()) {
                    this.shockAnim.setCallback(this.engine.view);
                    this.shockAnim.start();
                }
                this.shockAnim.setBounds(a9, e9, a9 + this.shockAnim.getIntrinsicWidth(), e9 + this.shockAnim.getIntrinsicHeight());
                this.shockAnim.draw(canvas);
            }
            // The slow overlay, frozenAnim, is stretched to the sprite's full width and height
            // instead of using its own size.
            if (this.isSlowed) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.secondaryColor);
                final int e9 = (int)(this.posY + this.offsetY * this.height - this.height / 2.0);
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.width / 2.0);
                this.frozenAnim.setBounds(a9, e9, this.width + a9, this.height + e9);
                this.frozenAnim.setCallback(this.engine.view);
                this.frozenAnim.draw(canvas);
                if (!this.frozenAnim.isRunning()) {
                    this.frozenAnim.start();
                }
            }
            if (this.isTomato) {
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.tomatoAnim.getIntrinsicHeight());
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.tomatoAnim.getIntrinsicWidth() / 2.0);
                this.tomatoAnim.setBounds(a9, e9, a9 + this.tomatoAnim.getIntrinsicWidth(), e9 + this.tomatoAnim.getIntrinsicHeight());
                this.tomatoAnim.setCallback(this.engine.view);
                this.tomatoAnim.draw(canvas);
                if (!this.tomatoAnim.isRunning()) {
                    this.tomatoAnim.start();
                }
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.firstColor);
            }
            if (this.isFiring) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.firstColor);
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.fireAnim.getIntrinsicHeight());
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.fireAnim.getIntrinsicWidth() / 2.0);
                this.fireAnim.setBounds(a9, e9, a9 + this.fireAnim.getIntrinsicWidth(), e9 + this.fireAnim.getIntrinsicHeight());
                this.fireAnim.setCallback(this.engine.view);
                this.fireAnim.draw(canvas);
                if (!this.fireAnim.isRunning()) {
                    this.fireAnim.start();
                }
            }
            if (this.isCorroding) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.warningColor);
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.corrodeAnim.getIntrinsicHeight());
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.corrodeAnim.getIntrinsicWidth() / 2.0);
                this.corrodeAnim.setBounds(a9, e9, a9 + this.corrodeAnim.getIntrinsicWidth(), e9 + this.corrodeAnim.getIntrinsicHeight());
                this.corrodeAnim.setCallback(this.engine.view);
                this.corrodeAnim.draw(canvas);
                if (!this.corrodeAnim.isRunning()) {
                    this.corrodeAnim.start();
                }
            }
            // isStunned and isShocked are cleared after one tinted frame, so update sees them only
            // if it runs before the next draw. That applies to the stun damage tick and to the
            // shock-plus-firing burn trigger.
            if (this.isStunned) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.borderColor);
                this.isStunned = false;
            }
            if (this.isShocked) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.borderColor);
                this.isShocked = false;
            }
            if (this.isStopped) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.backgroundColor);
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.height);
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.stopAnim.getIntrinsicWidth() / 2.0);
                this.stopAnim.setBounds(a9, e9, a9 + this.stopAnim.getIntrinsicWidth(), e9 + this.stopAnim.getIntrinsicHeight());
                this.stopAnim.setCallback(this.engine.view);
                this.stopAnim.draw(canvas);
                this.stopAnim.start();
            }
            if (this.isBurning) {
                this.drawTinted(canvas, btdwl, this.paint, GameConfig.firstColor);
                final int e9 = (int)(this.posY + this.offsetY * this.height + this.engine.cellWidth / 2.0 - this.bigFireAnim.getIntrinsicHeight());
                final int a9 = (int)(this.posX + this.offsetX * this.width - this.bigFireAnim.getIntrinsicWidth() / 2.0);
                this.bigFireAnim.setBounds(a9, e9, a9 + this.bigFireAnim.getIntrinsicWidth(), e9 + this.bigFireAnim.getIntrinsicHeight());
                this.bigFireAnim.setCallback(this.engine.view);
                this.bigFireAnim.draw(canvas);
                this.bigFireAnim.start();
            }
            if (this.moveAnim != null && this.moveAnim.isVisible() && !this.moveAnim.isRunning()) {
                this.moveAnim.start();
            }
            // The health bar is 20 × scaleY wide and 4 × heightScale tall at the sprite's top. The
            // red part covers hp / maxHp of the width, so hp 30 of 120 fills a quarter.
            final int halfH = this.height / 2;
            // hpRect is null after recycle, and type 0 never shows a bar.
            if (this.hpRect != null && this.type != 0) {
                final float hpWidth = 10.0f * GameConfig.scaleY;
                final float hpHeight = 4.0f * GameConfig.heightScale;
                this.hpRect.set(this.posX - hpWidth, this.posY - halfH, this.posX + hpWidth, this.posY - halfH + hpHeight);
                canvas.drawRect(this.hpRect, this.whitePaint);
                final RectF hpRect = this.hpRect;
                final float left = this.posX - hpWidth;
                final float top = this.posY - halfH;
                final float barStart = this.posX - hpWidth;
                hpRect.set(left, top, hpWidth * 2.0f * ((float)this.hp / this.maxHp) + barStart, this.posY - halfH + hpHeight);
                canvas.drawRect(this.hpRect, this.redPaint);
            }
        }
    }
    
    /**
     * Spawns three clones with enemy's route, type, freezeTime, position and level, and advances
     * this enemy one 0.2 s slice before each. When enemy is this enemy, the clones are spaced
     * along the route.
     */
    public final void spawnChildren(final Enemy2 enemy) {
        for (int i = 0; i < 3; ++i) {
            this.advance();
            this.engine.cloneEnemy(new Enemy2(this.engine), enemy.route, enemy.type, enemy.freezeTime, enemy.routeIndex, enemy.routeStep, enemy.level, this);
        }
    }
    
    /**
     * Starts fire damage over time from the turret tables at [mode][power - 1][stage].
     * towerRangeTable gives the length in ms, towerCostTable the tick interval, and
     * towerUpgradeTable the damage per tick. power must be at least 1.
     */
    public final void applyFiring(final Turret turret) {
        this.isFiring = true;
        this.firingDuration = GameConfig.towerRangeTable[turret.mode][turret.power - 1][turret.stage];
        this.firingStart = System.currentTimeMillis();
        // A zero last-tick time makes the first damage tick land on the next update.
        this.lastFiringTick = 0L;
        this.firingInterval = GameConfig.towerCostTable[turret.mode][turret.power - 1][turret.stage];
        this.firingDamage = GameConfig.towerUpgradeTable[turret.mode][turret.power - 1][turret.stage];
    }
    
    /**
     * Slows the enemy to baseSpeed × fastFactor for power 2, or slowFactor otherwise, never above
     * the current speed, for duration ms. It is ignored while stopped or shocked, and reapplying
     * restarts the timer.
     */
    public final void applySlow(final Turret turret, final int duration) {
        if (this.isStopped || this.isShocked) {
            return;
        }
        this.lastAttacker = turret;
        this.capSpeed(this.baseSpeed * ((turret.power == 2) ? GameConfig.fastFactor : GameConfig.slowFactor));
        this.isSlowed = true;
        this.slowTicks = duration;
        this.slowStart = System.currentTimeMillis();
    }
    
    public final void setPathListener(final Bullet2 listener) {
        this.pathListener = listener;
    }
    
    /**
     * Must run before updateMovement outside sweepMode, because it loads routeSteps. It starts the
     * enemy at step 0 of segment 0.
     */
    public final void setRoute(final int[][] routePath) {
        this.route = routePath;
        this.setRoutePosition(0, 0);
    }
    
    /**
     * Ticks timed effects against wall-clock milliseconds, except freeze, which uses
     * engine.gameTime. Durations and intervals are divided by speedMultiplier, so at multiplier 2
     * a 3000 ms stop ends after 1500 ms.
     */
    public final void update() {
        // Effects run while the enemy is alive, and in any other state once an attacker has been
        // recorded.
        if (this.lastAttacker != null || this.state == 1) {
            if (this.isSlowed && System.currentTimeMillis() - this.slowStart > this.slowTicks / this.engine.speedMultiplier) {
                // Speed returns to baseSpeed only if no other speed effect is still on. So an
                // enemy stopped while slowed stays at zero until both have ended, and the last one
                // to end restores full speed.
                if (!this.isStopped && !this.isShocked && !this.isTomato && !this.isStunned && !this.isFrozen) {
                    this.speed = this.baseSpeed;
                }
                this.isSlowed = false;
            }
            if (this.isFrozen && this.engine.gameTime - this.frozenStart >= this.frozenDuration) {
                if (!this.isStopped && !this.isShocked && !this.isTomato && !this.isStunned && !this.isSlowed) {
                    this.speed = this.baseSpeed;
                }
                this.isFrozen = false;
            }
            if (this.isStopped && System.currentTimeMillis() - this.stopStart > this.stopDuration / this.engine.speedMultiplier) {
                if (!this.isSlowed && !this.isShocked && !this.isTomato && !this.isStunned && !this.isFrozen) {
                    this.speed = this.baseSpeed;
                }
                this.isStopped = false;
            }
            // Stun deals stunDamage every stunInterval and has no end time of its own. It stops
            // when draw clears isStunned.
            if (this.isStunned && System.currentTimeMillis() - this.lastStunTick > this.stunInterval / this.engine.speedMultiplier) {
                this.lastStunTick = System.currentTimeMillis();
                this.takeDamage(this.stunDamage, this.lastAttacker);
            }
            // Firing, tomato and corrode share one pattern. Past the duration the flag clears;
            // otherwise a damage tick lands once the interval has passed since the last tick.
            if (this.isFiring) {
                if (System.currentTimeMillis() - this.firingStart > this.firingDuration / this.engine.speedMultiplier) {
                    this.isFiring = false;
                }
                else if (System.currentTimeMillis() - this.lastFiringTick > this.firingInterval / this.engine.speedMultiplier) {
                    this.takeDamage(this.firingDamage, this.lastAttacker);
                    this.lastFiringTick = System.currentTimeMillis();
                }
            }
            if (this.isTomato) {
                // Tomato also slowed the enemy, so its end restores speed under the same rule as
                // the other slows.
                if (System.currentTimeMillis() - this.tomatoStart > this.tomatoDuration / this.engine.speedMultiplier) {
                    if (!this.isSlowed && !this.isStopped && !this.isShocked && !this.isStunned && !this.isFrozen) {
                        this.speed = this.baseSpeed;
                    }
                    this.isTomato = false;
                }
                else if (System.currentTimeMillis() - this.lastTomatoTick > this.tomatoInterval / this.engine.speedMultiplier) {
                    this.takeDamage(this.tomatoDamage, this.lastAttacker);
                    this.lastTomatoTick = System.currentTimeMillis();
                }
            }
            if (this.isCorroding) {
                if (System.currentTimeMillis() - this.corrodeStart > this.corrodeDuration / this.engine.speedMultiplier) {
                    this.isCorroding = false;
                }
                else if (System.currentTimeMillis() - this.lastCorrodeTick > this.corrodeInterval / this.engine.speedMultiplier) {
                    this.takeDamage(this.corrodeDamage, this.lastAttacker);
                    this.lastCorrodeTick = System.currentTimeMillis();
                }
            }
            // Shock during an active fire starts a burn. The !isBurning test keeps a running burn
            // from restarting.
            if (this.isShocked && this.isFiring && !this.isBurning) {
                this.isBurning = true;
                this.burnStart = System.currentTimeMillis();
                this.lastBurnTick = 0L;
            }
            // Burn deals 15 damage every 250 ms for 2000 ms, both scaled by speedMultiplier. The
            // first tick is immediate, giving about eight ticks at multiplier 1.
            if (this.isBurning) {
                if (System.currentTimeMillis() - this.burnStart > 2000 / this.engine.speedMultiplier) {
                    this.isBurning = false;
                }
                else if (System.currentTimeMillis() - this.lastBurnTick > 250 / this.engine.speedMultiplier) {
                    this.lastBurnTick = System.currentTimeMillis();
                    this.takeDamage(15.0, this.lastAttacker);
                }
            }
        }
    }
    
    /**
     * Same hp loss, split and kill handling as takeDamage, but without the burst immunity,
     * attacker credit, state save or type-3 death animation.
     */
    public final void reduceHp(final double dmg) {
        this.hp -= dmg;
        if (this.type == 2 && this.isBoss && this.hp < this.maxHp / 2.0f && !this.hasSplit) {
            this.hasSplit = true;
            this.speed = (this.speed == 0.0) ? 4.0 : (this.speed * 2.0);
            this.baseSpeed = this.speed;
            this.moveAnim = this.engine.getAnimation(R.anim.bike_small_arctic_boss_flying_animation);
            this.setBaseImage(this.moveAnim);
            this.moveAnim.setOneShot(false);
        }
        if (this.hp <= 0.0 && this.state == 1) {
            this.engine.onEnemyKilled(this);
            this.state = 20;
            this.deathPhase = 3;
        }
    }
    
    /**
     * Advances the enemy by deltaTime. It runs the type-8 boss burst cycle and updates the death
     * animation. While the enemy is alive, it then moves along pathX/pathY in sweepMode or along
     * the segment route otherwise, ending the run at the exit.
     */
    public final void updateMovement(final long deltaTime) {
        if (this.firstUpdate) {
            this.lastTick = System.nanoTime();
            this.firstUpdate = false;
        }
        if (this.type == 8 && this.isBoss) {
            if (this.state == 1) {
                // Nanoseconds divided by 10,000,000 give hundredths of a second since lastTick.
                this.tickDelta = (System.nanoTime() - this.lastTick) / 10000000L;
                // The burst window is 151 to 157 hundredths. At 1.52 s after lastTick, tickDelta
                // is 152 and the burst is on. At 1.58 s it is 158, so the cycle restarts.
                if (this.tickDelta > 150L) {
                    if (this.tickDelta - 150L <= 7L) {
                        this.isDoubleSpeed = true;
                        // Twice baseSpeed on every call inside the window. While isDoubleSpeed is
                        // set, takeDamage ignores all hits.
                        this.speed = this.baseSpeed * 2.0;
                    }
                    else {
                        // Past the window the cycle restarts from now, and the doubled speed is
                        // brought back down to baseSpeed.
                        this.lastTick = System.nanoTime();
                        this.capSpeed(this.baseSpeed);
                        this.isDoubleSpeed = false;
                    }
                }
                else {
                    // Outside the window speed is only held to baseSpeed, so slows and stops
                    // keep their hold.
                    this.capSpeed(this.baseSpeed);
                    this.isDoubleSpeed = false;
                }
            }
            else {
                // Any state other than 1 ends the burst, so takeDamage applies hits again.
                this.isDoubleSpeed = false;
            }
        }
        // The death animation is advanced on every call, in any state.
        if (this.deathAnim != null) {
            this.deathAnim.update();
        }
        if (this.state == 1) {
            long stepNanos = 0L;
            // GameEngine skips this method while speed is zero, as set by applyStop, so a stopped
            // enemy banks no time in moveAccumulator.
            if (!TNTnew.slowdownActive) {
                stepNanos = (long)(1.0E9 / (30.0 * (this.speed * this.engine.speedMultiplier)));
            }
            else {
                // the global slowdown halves the speed for five seconds
                if (System.currentTimeMillis() - TNTnew.instance.slowdownStart >= 5000L) {
                    // Whichever enemy updates first after five seconds resets slowdownStart and
                    // clears the slowdown for all enemies. That call still moves at the halved
                    // rate.
                    TNTnew.instance.slowdownStart = System.currentTimeMillis();
                    TNTnew.slowdownActive = false;
                }
                stepNanos = (long)(1.0E9 / (30.0 * (this.speed * this.engine.speedMultiplier / 2.0)));
            }
            if (this.engine.game.sweepMode) {
                // The step per call is deltaTime / 10,000,000 × speed × speedMultiplier / 4. For
                // example, deltaTime 16,000,000, speed 5 and multiplier 1 give 1.6 × 5 / 4 = 2.0
                // units, scaled by scaleY across and heightScale down.
                final double step = deltaTime / 1.0E7 * this.speed * this.engine.speedMultiplier / 4.0;
                if (this.pathIndex < this.pathX.length) {
                    // Unlike advance, after snapping onto a waypoint the enemy keeps moving toward
                    // the next one in the same call.
                    if (Math.sqrt((this.pathX[this.pathIndex] - this.posX) * (this.pathX[this.pathIndex] - this.posX) + (this.pathY[this.pathIndex] - this.posY) * (this.pathY[this.pathIndex] - this.posY)) <= step) {
                        this.posX = this.pathX[this.pathIndex];
                        this.posY = this.pathY[this.pathIndex];
                        ++this.pathIndex;
                        // Skips waypoints that repeat the newly targeted one, so the enemy does
                        // not stall on duplicates. The loop stops two short of the end of the
                        // arrays.
                        for (int k = this.pathIndex + 1; k < this.pathX.length - 2 && this.pathX[k] == this.pathX[this.pathIndex] && this.pathY[k] == this.pathY[this.pathIndex]; ++k) {
                            ++this.pathIndex;
                        }
                        if (this.pathIndex >= this.pathX.length) {
                            // Clamping keeps the final waypoint as the target once the path is
                            // used up.
                            this.pathIndex = this.pathX.length - 1;
                        }
                    }
                    final int tx = this.pathX[this.pathIndex];
                    this.angle = Math.atan2(this.pathY[this.pathIndex] - this.posY, tx - this.posX);
                    final double moveX = Math.cos(this.angle) * step * GameConfig.scaleY;
                    this.posX = (float)(this.posX + moveX);
                    final double oldY = this.posY;
                    this.posY = (float)(step * Math.sin(this.angle) * GameConfig.heightScale + oldY);
                    // Facing flips only when the horizontal move exceeds one unit toward the
                    // target, so near-vertical legs keep the previous facing.
                    if (tx < (int)this.posX && moveX < -1.0) {
                        this.facing = -1;
                    }
                    else if (tx > (int)this.posX && moveX > 1.0) {
                        this.facing = 1;
                    }
                }
                else {
                    this.state = 3;
                }
                // Leaving past the bottom edge ends the enemy. Coins are taken only when it exits
                // between x = 0 and GameConfig.screenWidth.
                if (this.posY >= GameConfig.spawnScale) {
                    if (this.posX > 0.0f && this.posX < GameConfig.screenWidth) {
                        this.engine.deductCoins(this);
                    }
                    this.state = 3;
                }
                this.rotation = 0.0f;
            }
            else {
                // Type 5 moves at half speed and computes its step time directly from speed, so
                // the global slowdown does not halve it further.
                if (this.type == 5) {
                    final long slowStepNanos = (long)(1.0E9 / (30.0 * (this.speed * this.engine.speedMultiplier / 2.0)));
                    // Whole steps come from the carried plus the new time. The remainder stays in
                    // moveAccumulator, so no time is lost between calls.
                    final int steps = (int)((this.moveAccumulator + deltaTime) / slowStepNanos);
                    this.moveAccumulator = this.moveAccumulator + deltaTime - slowStepNanos * steps;
                    if (this.state == 1 && steps > 0) {
                        // Steps that run past the segment carry into later segments using this
                        // segment's count. Count 10, routeStep 8 and 5 steps give routeIndex + 1
                        // and routeStep 3.
                        if (this.routeStep + steps >= this.routeSteps[3][0]) {
                            this.routeIndex += (this.routeStep + steps) / this.routeSteps[3][0];
                            // Within the last four segments, playTargetSound is called on every
                            // segment change.
                            if (this.routeIndex >= this.route[3][0] - 4) {
                                this.engine.playTargetSound(this);
                            }
                            // Passing the last segment deducts coins, ends the run with state 3
                            // and puts the enemy back at the route start.
                            if (this.routeIndex >= this.route[3][0]) {
                                this.engine.deductCoins(this);
                                this.state = 3;
                                this.setRoutePosition(0, 0);
                            }
                            this.routeStep = (this.routeStep + steps) % this.routeSteps[3][0];
                        }
                        else {
                            this.routeStep += steps;
                        }
                        // setRoutePosition then clamps the new step and pushes it to the sprite.
                        if (this.state == 1) {
                            this.setRoutePosition(this.routeIndex, this.routeStep);
                            if (this.type == 3 || this.type == 6 || this.type == 9) {
                                // Adds 20 degrees per step and wraps once, so 350 plus two steps
                                // gives 390, which becomes 30.
                                this.spinAngle += 20.0f * steps;
                                if (this.spinAngle > 360.0f) {
                                    this.spinAngle -= 360.0f;
                                }
                            }
                        }
                    }
                }
                else {
                    // Same route stepping as the type-5 branch, at the full or slowdown-halved
                    // rate.
                    final int steps = (int)((this.moveAccumulator + deltaTime) / stepNanos);
                    this.moveAccumulator = this.moveAccumulator + deltaTime - stepNanos * steps;
                    if (this.state == 1 && steps > 0) {
                        if (this.routeStep + steps >= this.routeSteps[3][0]) {
                            this.routeIndex += (this.routeStep + steps) / this.routeSteps[3][0];
                            if (this.routeIndex >= this.route[3][0] - 4) {
                                this.engine.playTargetSound(this);
                            }
                            if (this.routeIndex >= this.route[3][0]) {
                                this.engine.deductCoins(this);
                                this.state = 3;
                                this.setRoutePosition(0, 0);
                            }
                            this.routeStep = (this.routeStep + steps) % this.routeSteps[3][0];
                        }
                        else {
                            this.routeStep += steps;
                        }
                        if (this.state == 1) {
                            this.setRoutePosition(this.routeIndex, this.routeStep);
                            if (this.type == 3 || this.type == 6 || this.type == 9) {
                                this.spinAngle += steps * 20.0f;
                                if (this.spinAngle > 360.0f) {
                                    this.spinAngle -= 360.0f;
                                }
                            }
                        }
                    }
                }
                // Added per call rather than per elapsed time, including on calls that take no
                // step.
                this.distance += this.speed * this.engine.speedMultiplier;
            }
        }
    }
    
    /**
     * Same three-clone sequence as spawnChildren, advancing this enemy one slice before each
     * clone.
     */
    public final void spawnDuplicates(final Enemy2 enemy) {
        for (int i = 0; i < 3; ++i) {
            this.advance();
            this.engine.cloneEnemy(new Enemy2(this.engine), enemy.route, enemy.type, enemy.freezeTime, enemy.routeIndex, enemy.routeStep, enemy.level, this);
        }
    }
    
    /**
     * Starts corrosion over time from the same three tables as applyFiring, and also credits
     * turret as lastAttacker. Reapplying restarts the duration and the ticks.
     */
    public final void applyCorrode(final Turret turret) {
        this.lastAttacker = turret;
        this.isCorroding = true;
        this.corrodeDuration = GameConfig.towerRangeTable[turret.mode][turret.power - 1][turret.stage];
        this.corrodeStart = System.currentTimeMillis();
        this.lastCorrodeTick = 0L;
        this.corrodeInterval = GameConfig.towerCostTable[turret.mode][turret.power - 1][turret.stage];
        this.corrodeDamage = GameConfig.towerUpgradeTable[turret.mode][turret.power - 1][turret.stage];
    }
    
    /**
     * Caps speed at baseSpeed × fastFactor and times out on engine.gameTime after frozenDuration.
     * Reapplying restarts it, and it records no attacker.
     */
    public final void applyFreeze() {
        this.isFrozen = true;
        this.capSpeed(this.baseSpeed * GameConfig.fastFactor);
        this.frozenStart = this.engine.gameTime;
    }
    
    /**
     * Passed on to clones by the spawn methods.
     */
    public final void setFreezeTime(final long time) {
        this.freezeTime = time;
    }
    
    /**
     * Launches a BossMissile from enemy's position at lastAttacker and stores it at
     * engine.animArray[effectCount]. It does nothing when no attacker is recorded or the engine is
     * null.
     */
    public final void attackTarget(final Enemy2 enemy) {
        if (this.lastAttacker != null && this.engine != null) {
            final BossMissile missile = new BossMissile(this.engine, this.lastAttacker, enemy);
            this.engine.animArray[this.engine.effectCount] = missile;
            this.engine.effectCount++;
            missile.setTarget(this.lastAttacker);
            missile.setOrigin(enemy.posX, enemy.posY);
            missile.startAnimation();
            missile.update(1L);
        }
    }
    
    /**
     * Combines damage over time, from the same tables as applyFiring, with a slow chosen like
     * applySlow's. Unlike applySlow, it is not blocked by stop or shock.
     */
    public final void applyTomato(final Turret turret) {
        this.lastAttacker = turret;
        this.isTomato = true;
        this.tomatoDuration = GameConfig.towerRangeTable[turret.mode][turret.power - 1][turret.stage];
        this.tomatoStart = System.currentTimeMillis();
        this.lastTomatoTick = 0L;
        this.tomatoInterval = GameConfig.towerCostTable[turret.mode][turret.power - 1][turret.stage];
        this.tomatoDamage = GameConfig.towerUpgradeTable[turret.mode][turret.power - 1][turret.stage];
        this.capSpeed(this.baseSpeed * ((turret.power == 2) ? GameConfig.fastFactor : GameConfig.slowFactor));
    }
    
    public final void clearActive() {
        this.active = false;
    }
    
    /**
     * Same three-clone sequence as spawnChildren.
     */
    public final void spawnSplits(final Enemy2 enemy) {
        for (int i = 0; i < 3; ++i) {
            this.advance();
            this.engine.cloneEnemy(new Enemy2(this.engine), enemy.route, enemy.type, enemy.freezeTime, enemy.routeIndex, enemy.routeStep, enemy.level, this);
        }
    }
    
    /**
     * Stops the enemy by capping speed at 0 for the towerRangeTable duration in ms. update
     * restores baseSpeed when the stop ends and no other slow is active.
     */
    public final void applyStop(final Turret turret) {
        this.lastAttacker = turret;
        this.capSpeed(0.0);
        this.isStopped = true;
        this.stopDuration = GameConfig.towerRangeTable[turret.mode][turret.power - 1][turret.stage];
        this.stopStart = System.currentTimeMillis();
    }
    
    /**
     * Builds an AreaDamageTask around enemy with a radius of comboMultiplier × cellHeight,
     * truncated to int; for example, 1.5 × 40 gives 60.
     */
    public final void startDeathBlast(final Enemy2 enemy) {
        new AreaDamageTask(enemy, this.engine, (int)(GameConfig.comboMultiplier * this.engine.cellHeight));
    }
    
    public final Turret getLastAttacker() {
        return this.lastAttacker;
    }
    
    /**
     * Releases the death animation and drops every animation, the route data and the health-bar
     * rect. Afterwards setType fetches the animations again and setRoute supplies a route. hpRect
     * is not rebuilt, so draw shows no health bar.
     */
    public final void recycle() {
        super.recycle();
        if (this.deathAnim != null) {
            this.deathAnim.recycle();
        }
        this.deathAnim = null;
        this.walkAnim = null;
        this.moveAnim = null;
        this.corrodeAnim = null;
        this.fireAnim = null;
        this.frozenAnim = null;
        this.stopAnim = null;
        this.bigFireAnim = null;
        this.tomatoAnim = null;
        this.routeSteps = null;
        this.route = null;
        this.hpRect = null;
    }
}
