/*
 * Models one projectile fired by a Turret at an Enemy2. setKind picks its flight frames, hit
 * frames, optional overlay FrameAnimation2 and speed from the kind and the turret's power. update
 * advances it once per game tick, and draw and drawZone render it. The bullet stays idle (status
 * 0) until the turret sets status to 1. update then moves it by one of several motion models
 * (straight homing, wobbling homing, a drop from above the screen, a stretched beam, or a
 * frame-timed strike), deals damage or effects on contact, and steps state through 0 (flying), 11
 * (hit frames) and 1 (zone or last tick). Setting status to 3 retires it, and setKind reads posX
 * for kinds 9 and 10 and target for kind 8, so setPosition and setTarget must come before it for
 * those kinds.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;

public final class Bullet2 extends Sprite2 {
    /**
     * Flight frames. When there is more than one, update cycles them every 100 ms, and for kind 6
     * one full pass through them ends the strike.
     */
    public Drawable[] frames;
    public Enemy2 target;
    /**
     * The same amount is passed to takeDamage or splashDamage on every hit path.
     */
    public double damage;
    private long stepTime = 200;
    private long spawnTime = 0;
    /**
     * Wall-clock start in milliseconds of the kind 13 slowing zone. update compares the elapsed
     * time with zoneDuration divided by engine.speedMultiplier.
     */
    public long zoneStartTime = 0;
    public int zoneDuration = 0;
    /**
     * Wall-clock start and length of the kind 12 freezing phase, measured from the moment of the
     * hit.
     */
    public long stunStartTime = 0;
    public int stunDuration = 0;
    /**
     * Index into explodeFrames while state is above 1. It advances whenever hitFrameTime is more
     * than 100 / speedMultiplier ms old.
     */
    public int hitFrame = 0;
    public long hitFrameTime = 0;
    /**
     * Selects the visuals in setKind and the motion and hit rules in update. Values 0 to 15 have
     * their own handling, and any other value gets the default bullet frame.
     */
    private int kind;
    public int frameIndex = 0;
    /**
     * Time to cross one cell, in the same units as update's interval: 10^9 / speed, so speed 3
     * gives 333,333,333.
     */
    private long stepNanos;
    /**
     * Outward offset of the kind 11 fragments from the impact point. update grows it, and draw
     * uses it as the x shift inside each rotated fragment frame.
     */
    private double travelled = 0;
    /**
     * Makes sure the kind 11 small explosion animation is built only once per impact. The hit code
     * resets it.
     */
    private boolean exploded = false;
    public long lastFrameTime = 0;
    /**
     * Countdown for kinds 2, 3 and 4. It starts at 200,000,000 × TowerData.lifeFactor, is reduced
     * by each interval, and is zeroed when the target dies.
     */
    public long lifetime;
    public Turret tower;
    /**
     * Extra upward pixel shift subtracted from posY on each flight update of the wobbling kinds.
     * It starts at 10, so the first update resets it to 0.
     */
    public float wobble = 10;
    /**
     * Anchor point. For the beam kinds it is the fixed end of the stretched sprite. For kinds 9
     * and 10 it is the point the bullet rises to before it drops, and setKind moves it above the
     * screen top.
     */
    private float startX;
    private float startY;
    /**
     * The hit code writes 11 to start the hit frames, which fall back to 1 once they have all
     * played.
     */
    private int state = 0; // 0 = flying, 1 = area effect or done, above 1 = hit frames
    /** 1 while flying or working, 3 once done; 0 until the turret fires it. */
    public int status;
    /** Set when a turret takes this slot from the pool. */
    public boolean allocated;
    /**
     * Hit frames played while state is above 1. setKind defaults them to three frames and replaces
     * them for kind 10, kind 11, and kind 12 at power 2 or 3.
     */
    public Drawable[] explodeFrames;
    /**
     * Optional overlay: a strike image over the target (kinds 0 and 6), the fragment image and
     * later the small explosion (kind 11), or the zone image (kinds 12 and 13). setKind creates
     * and starts it, and update advances it.
     */
    private FrameAnimation2 animation;

    /**
     * Starts idle with status 0. tower is the owner whose mode, power and stage index every table
     * lookup in this class.
     */
    public Bullet2(GameEngine engine, Turret tower2) {
        super(engine);
        this.frameIndex = 0;
        lifetime = 0;
        status = 0;
        tower = tower2;
    }

    /**
     * Called once on the kind 13 hit and again on every update while its zone lasts, so enemies
     * that walk in later are caught as well. It scans the first engine.targetCount entries of
     * enemyList and needs animation to be set, which setKind does for kind 13.
     */
    private void applySlowArea() {
        // Slow enemies within the area covered by the bullet
        for (int i = 0; i < engine.targetCount; i++) {
            Enemy2 enemy = (Enemy2) engine.enemyList.get(i);
            double distX = enemy.posX - posX;
            double distY = enemy.posY - posY;
            double dist = Math.sqrt((distX * distX) + (distY * distY));
            // An enemy counts when its centre is nearer than half the zone image's width. With a
            // 120 px wide image, an enemy 59 px away is slowed and one 60 px away is not.
            if (dist < (animation.getWidth() / 2.0)) {
                enemy.isStunned = true;
                // Stun interval and damage come from the GameConfig tables, indexed by the
                // turret's mode, power minus one and stage, so power has to be 1 to 3.
                enemy.stunInterval = GameConfig.towerCostTable[tower.mode][tower.power - 1][tower.stage];
                enemy.stunDamage = GameConfig.towerUpgradeTable[tower.mode][tower.power - 1][tower.stage];
                // capSpeed is given a fraction of baseSpeed: 60 % at power 2 and 80 % at any other
                // power. For example, baseSpeed 2.0 at power 2 caps at 1.2.
                enemy.capSpeed(enemy.baseSpeed * (tower.power == 2 ? 0.6f : 0.8f)); // Slowed
            }
        }
    }

    /**
     * Uses the same radius test as applySlowArea and runs on the kind 12 hit and on each update of
     * its zone phase. It caps matching enemies at speed 0 and marks them shocked rather than
     * stunned.
     */
    private void freezeArea() {
        // Stop enemies within the area covered by the bullet
        for (int i = 0; i < engine.targetCount; i++) {
            Enemy2 enemy = (Enemy2) engine.enemyList.get(i);
            double distX = enemy.posX - posX;
            double distY = enemy.posY - posY;
            double dist = Math.sqrt((distX * distX) + (distY * distY));
            if (dist < animation.getWidth() / 2) {
                enemy.isShocked = true;
                enemy.capSpeed(0.0); // Shocked
            }
        }
    }

    /**
     * Speed is in cells per unit of the interval clock, and stepNanos is the time to cross one
     * cell: speed 6 gives 166,666,666. Speed 0.0, as kinds 2 and 3 use, divides to infinity, and
     * the cast turns that into Long.MAX_VALUE. The beam branch those kinds take never reads
     * stepNanos.
     */
    public final void setSpeed(double speed) {
        stepNanos = (long) (1000000000l / speed);
    }

    /**
     * Sets both the current position and the anchor. Beams stretch from this anchor, and setKind
     * for kinds 9 and 10 reads posX set here.
     */
    public final void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        startX = x;
        startY = y;
    }

    /**
     * For kind 8 at power 2 or 3 this writes the target's frozenAnim, so setTarget must already
     * have run. It ends with status 0, so the bullet stays idle until the turret switches it to 1.
     */
    public final void setKind(int kind) {
        this.kind = kind;
        // Default hit frames for every kind. Only kinds 10, 11 and 12 replace them below.
        this.explodeFrames = new Drawable[]{
                engine.getCachedDrawable(R.drawable.zidanbaozha1),
                engine.getCachedDrawable(R.drawable.zidanbaozha2),
                engine.getCachedDrawable(R.drawable.zidanbaozha3)
        };
        // Cleared first so that only the kinds that build an overlay below have one. update, draw
        // and drawZone all skip a null overlay.
        animation = null;
        switch (this.kind) {
            case 0:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.hulu)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.huluwang_1_1)};
                    int[] imageIds = new int[]{R.drawable.gongji_hulu_1_1};
                    // One image with no looping. draw places it over the target while state is 0.
                    int[] delays = new int[]{111111};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();

                } else {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.huluwang_2_1)};
                    int[] imageIds = new int[]{R.drawable.gongji_hulu_2_1};
                    int[] delays = new int[]{111111};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();

                }
                this.setSpeed(6.0);
                break;
            case 1:
                this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.missile)};
                this.setSpeed(6.0);
                break;
            case 2:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_3)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_1_3)};

                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_2_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_2_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_2_4_2_3)};
                }
                // Kinds 2, 3 and 4 are placed as a stretched beam on each update rather than
                // stepped, so their speed is not used for motion.
                this.setSpeed(0.0);
                break;
            case 3:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_3)};

                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_1_3)};

                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_2_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_2_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_3_4_2_3)};

                }
                this.setSpeed(0.0);
                break;

            case 4:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_1_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_1_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_1_1_3)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_2_1_3)};
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.tomato_bullet_3_1_1),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_3_1_2),
                            engine.getCachedDrawable(R.drawable.tomato_bullet_3_1_3)};
                }
                this.setSpeed(5.0);
                break;

            case 5:
                this.setSpeed(3.0);
                break;

            case 6:

                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yumichuji_1),
                            engine.getCachedDrawable(R.drawable.yumichuji_2),
                            engine.getCachedDrawable(R.drawable.yumichuji_3)};

                    int[] imageIds = new int[]{R.drawable.yumichujileipi_1, R.drawable.yumichujileipi_2, R.drawable.yumichujileipi_3};
                    // Three 80 ms frames, not looped. draw centres them on the target until the
                    // strike ends.
                    int[] delays = new int[]{80, 80, 80};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yumiwang_2_1),
                            engine.getCachedDrawable(R.drawable.yumiwang_2_2),
                            engine.getCachedDrawable(R.drawable.yumiwang_2_3)};
                    int[] imageIds = new int[]{R.drawable.yumiwang_leipi_2_1, R.drawable.yumiwang_leipi_2_2, R.drawable.yumiwang_leipi_2_3};
                    int[] delays = new int[]{80, 80, 80};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yumiwang_3_1),
                            engine.getCachedDrawable(R.drawable.yumiwang_3_2),
                            engine.getCachedDrawable(R.drawable.yumiwang_3_3)};
                    int[] imageIds = new int[]{R.drawable.yumiwang_leipi_3_1, R.drawable.yumiwang_leipi_3_2, R.drawable.yumiwang_leipi_3_3};
                    int[] delays = new int[]{80, 80, 80};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();
                }
                this.setSpeed(3.0);
                break;

            case 7:
                this.setSpeed(3.0);
                break;
            case 8:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.hulu)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.binghulu_1_1)};
                    // Writes to the target, so target must be set before this call. Power 1 leaves
                    // frozenAnim as it is.
                    target.frozenAnim = engine.getAnimation(R.anim.frozen_animation);
                } else {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.binghulu_2_1)};
                    target.frozenAnim = engine.getAnimation(R.anim.frozen_animation1);
                }
                this.setSpeed(3.0);
                break;
            case 9:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.yumihuoyan_1_1)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yumihuoyan_1_1),
                            engine.getCachedDrawable(R.drawable.yumihuoyan_1_2),
                            engine.getCachedDrawable(R.drawable.yumihuoyan_1_3)};
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yumihuoyan_2_1),
                            engine.getCachedDrawable(R.drawable.yumihuoyan_2_2),
                            engine.getCachedDrawable(R.drawable.yumihuoyan_2_3)};
                }
                // The anchor sits at the bullet's x, one frame height above the top edge. update
                // first raises the bullet to this point and then drops it onto the target.
                this.startX = posX;
                this.startY = -this.frames[0].getIntrinsicHeight();
                this.setSpeed(3.0);
                break;
            case 10:
                // Only power 2 is told apart here. Powers 1 and 3 both take the second image set.
                if (this.tower.power == 2) {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.yuminailao_1_2)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yuminailao_1_3),
                            engine.getCachedDrawable(R.drawable.yuminailao_1_4),
                            engine.getCachedDrawable(R.drawable.yuminailao_1_5),
                            engine.getCachedDrawable(R.drawable.yuminailao_1_6),
                            engine.getCachedDrawable(R.drawable.yuminailao_1_7)};
                } else {
                    this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.yuminailao_2_2)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.yuminailao_2_3),
                            engine.getCachedDrawable(R.drawable.yuminailao_2_4),
                            engine.getCachedDrawable(R.drawable.yuminailao_2_5),
                            engine.getCachedDrawable(R.drawable.yuminailao_2_6),
                            engine.getCachedDrawable(R.drawable.yuminailao_2_7)};
                }
                this.startX = posX;
                this.startY = -this.frames[0].getIntrinsicHeight();
                this.setSpeed(3.0);
                break;
            case 11:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengchuji)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_1),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_2),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_3),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_4),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_5),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_6)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengwang_1_1)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_1),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_2),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_3),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_4),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_5),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_6)};
                    // At power 2 and 3 the overlay is a single fragment image, which draw repeats
                    // in 4 or 8 directions after impact.
                    int[] imageIds = new int[]{R.drawable.huashengbaozhahuoqiu};
                    int[] delays = new int[]{100111};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengwang_2_1)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_1),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_2),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_3),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_4),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_5),
                            engine.getCachedDrawable(R.drawable.huashengbaozha_2_6)};
                    int[] imageIds = new int[]{R.drawable.huashengbaozhahuoqiu};
                    int[] delays = new int[]{100111};
                    animation = new FrameAnimation2(imageIds, delays, engine, true);
                    animation.setLoop(false);
                    animation.start();
                }
                this.setSpeed(3.0);
                break;
            case 12:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengchuji)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengyouzidan)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengyou_1_1),
                            engine.getCachedDrawable(R.drawable.huashengyou_1_2),
                            engine.getCachedDrawable(R.drawable.huashengyou_1_3),
                            engine.getCachedDrawable(R.drawable.huashengyou_1_4),
                            engine.getCachedDrawable(R.drawable.huashengyou_1_5)};

                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengyouzidanxiao)};
                    this.explodeFrames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengyou_2_1),
                            engine.getCachedDrawable(R.drawable.huashengyou_2_2),
                            engine.getCachedDrawable(R.drawable.huashengyou_2_3),
                            engine.getCachedDrawable(R.drawable.huashengyou_2_4),
                            engine.getCachedDrawable(R.drawable.huashengyou_2_5)};
                }
                // Zone image for kind 12. drawZone paints it at the impact point during the freeze
                // phase, and its width sets the freeze radius.
                int[] imageIds = new int[]{R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
                int[] delays = new int[]{100, 100, 100};
                animation = new FrameAnimation2(imageIds, delays, engine, true);
                animation.setLoop(false);
                animation.start();
                this.setSpeed(4.0);
                break;
            case 13:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengchuji)};

                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengjiang_1_1)};

                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huashengjiang_2_1)};
                }
                // Reuses the imageIds and delays variables declared in the kind 12 case, which
                // share the switch's scope. This is the kind 13 zone image, whose width sets the
                // slow radius.
                imageIds = new int[]{R.drawable.zaoze1, R.drawable.zaoze2, R.drawable.zaoze3};
                delays = new int[]{100, 100, 100};
                animation = new FrameAnimation2(imageIds, delays, engine, true);
                animation.setLoop(false);
                animation.start();
                this.setSpeed(3.0);
                break;
            case 14:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.hulu)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huluxiongdi_1_1_1),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_1_1_2),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_1_1_3)};
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huluxiongdi_2_1_1),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_2_1_2),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_2_1_3)};
                }
                this.setSpeed(3.0);
                break;
            case 15:
                if (this.tower.power == 1) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.hulu)};
                } else if (this.tower.power == 2) {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_1_1),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_1_2),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_1_3)};
                } else {
                    this.frames = new Drawable[]{
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_2_1),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_2_2),
                            engine.getCachedDrawable(R.drawable.huluxiongdi_3_2_3)};
                }
                this.setSpeed(3.0);
                break;
            default:
                this.frames = new Drawable[]{engine.getCachedDrawable(R.drawable.bullet)};
                this.setSpeed(3.0);
                break;

        }
        // The first frame becomes the base image. update swaps frames later only when there is
        // more than one.
        this.setBaseImage(this.frames[0]);
        this.status = 0;
    }

    public final void setStepTime(long t) {
        stepTime = t;
    }

    /**
     * Draws nothing unless status is 1. Rotation is lowered by 90 for the call and raised back at
     * the end, which turns the stored heading back into the plain atan2 angle used for the
     * fragment layout.
     */
    @Override
    public final void draw(Canvas canvas) {


        if (status == 1) {
            rotation -= 90.0f;

            // Kind 6 is drawn as two vertical strips that start at the top of the canvas. One ends
            // at the bullet's y under the bullet, the other at the target's y under the target,
            // and each is scaled horizontally by scaleX about the bullet's position.
            if (this.kind == 6) {
                // Canvas.setDrawFilter keeps this filter on the canvas for later draws until
                // something replaces it.
                PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfdf);
                if (status != 1 || drawable == null || target == null) return;

                int bottom = (int) posY;
                int left = (int) (posX - drawable.getIntrinsicWidth() / 2.0);

                canvas.save();
                canvas.scale(scaleX, 1f, posX, posY);
                // Bounds run from y 0 to posY, so the strip is as tall as the bullet's distance
                // from the top edge. At posY 300, a 40 px wide image is stretched to 40 × 300.
                drawable.setBounds(left, 0, left + drawable.getIntrinsicWidth(), bottom);
                drawable.draw(canvas);
                canvas.restore();

                bottom = (int) target.posY;
                left = (int) (target.posX - drawable.getIntrinsicWidth() / 2.0);
                canvas.save();
                canvas.scale(scaleX, 1f, posX, posY);
                drawable.setBounds(left, 0, left + drawable.getIntrinsicWidth(), bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                // Other kinds use Sprite2's drawing of the base image, with the lowered rotation.
                super.draw(canvas);
            }
            if (animation != null) {
                // Kinds 12 and 13 in state 1 are left out here because drawZone paints their zone.
                if (tower != null && target != null && status == 1 &&
                        !((kind == 12 || kind == 13) && state == 1)) {
                    if (kind == 0 || kind == 6) {
                        // The strike overlay for kinds 0 and 6 is centred on the target only while
                        // flying, so it disappears once the hit changes state.
                        if (state <= 0) {
                            float left = target.posX - animation.getWidth() / 2.0f;
                            float right = left + animation.getWidth();
                            float top = target.posY - animation.getHeight() / 2.0f;
                            float bottom = target.posY + animation.getHeight() / 2.0f;
                            animation.setBounds(left, top, right, bottom);
                            animation.draw(canvas);
                        }
                    } else if (kind == 11 && state > 0) {
                        // Power 3 fans out 8 fragments 45° apart, and other powers 4 fragments 90°
                        // apart. Each is drawn in a frame rotated about the impact point and
                        // shifted travelled pixels along that frame's x axis.
                        int shrapnelBullets = (tower.power == 3 ? 8 : 4);
                        for (int i = 0; i < shrapnelBullets; i++) {
                            canvas.save();
                            canvas.rotate(rotation + (i * 360 / shrapnelBullets), posX, posY);
                            float left = (posX + (float) travelled - animation.getWidth() / 2.0f);
                            float right = left + animation.getWidth();
                            float top = posY - animation.getHeight() / 2.0f;
                            float bottom = posY + animation.getHeight() / 2.0f;
                            animation.setBounds(left, top, right, bottom);
                            animation.draw(canvas);
                            canvas.restore();
                        }
                    }

                }
            }
            // Puts back the heading that update computed.
            rotation += 90.0f;
        }
    }

    /**
     * Resets state to 0 so that a reused bullet starts in flight mode.
     */
    public final void setTarget(Enemy2 enemy) {
        this.target = enemy;
        this.state = 0;
    }

    /**
     * Advances one tick of interval, in stepNanos units and scaled by engine.speedMultiplier. It
     * ends the bullet if its turret is gone, advances the overlay and flight frames, then branches
     * on state: above 1 for hit frames, 1 for a zone or last tick, 0 for flight.
     */
    public final void update(long interval) {
        if (status != 1 || target == null) return;
        // When the turret is gone or its state is not 1, the bullet retires at once. The target's
        // speed is capped back at its baseSpeed, its hitState is set to 3 and clearActive is
        // called.
        if (tower == null || tower.state != 1) {
            status = 3;
            target.hitState = 3;
            this.target.capSpeed(target.baseSpeed);
            this.target.clearActive();
            return;
        }
        // The overlay advances before any branch, so it keeps playing in every state.
        if (this.animation != null) {
            animation.update();
        }
        long currentMillis = System.currentTimeMillis();

        // Flight frames advance at most once per 100 ms of wall clock, whatever interval is, and
        // single-frame kinds skip this step.
        if (currentMillis - this.lastFrameTime > 100 && this.frames.length > 1) {
            this.frameIndex++;
            this.lastFrameTime = System.currentTimeMillis();
        }

        // For kind 6, wrapping past the last frame ends the strike and deals damage once.
        // lastFrameTime starts at 0, so the first update already advances, and three frames wrap a
        // little over 200 ms later.
        if (this.frameIndex >= this.frames.length) {
            this.frameIndex = 0;
            if (kind == 6) {
                state = 1;
                status = 3;
                target.takeDamage(damage, tower);
            }
        }

        // This runs after the wrap, so frameIndex is always in range here.
        if (this.frames.length > 1) {
            this.setBaseImage(this.frames[this.frameIndex]);
        }

        // Bullets from turrets of mode 0, stage 0 and power 2 or 3 keep offsetX and offsetY. Every
        // other turret's bullet has them cleared on each update.
        if (this.tower.mode == 0 && this.tower.stage == 0
                && (this.tower.power == 2 || this.tower.power == 3)) {
        } else {
            offsetX = offsetY = 0;

        }
        // Kind 11 at power 2 or 3, after impact: the fragments move out by a quarter of the splash
        // distance per update. Once they reach that distance minus getSize(), the small explosion
        // animation is built.
        if (kind == 11 && tower.power > 1) {
            if (state > 0) {
                double distanceTobeTraveled = engine.cellHeight * TowerData.splashRange[tower.mode][tower.power - 1][tower.stage];
                // Example: cellHeight 60 and splashRange 1.5 give 90 px. With getSize() at 20,
                // travelled goes 22.5, 45, 67.5, 90, and the explosion starts on the next update
                // because 90 ≥ 70.
                if (travelled >= distanceTobeTraveled - getSize()) {

                    if (!exploded) {
                        exploded = true;

                        int imageIds[] = new int[]{R.drawable.huashengbaozhaxiao_2_1, R.drawable.huashengbaozhaxiao_2_2, R.drawable.huashengbaozhaxiao_2_3, R.drawable.huashengbaozhaxiao_2_4, R.drawable.huashengbaozhaxiao_2_5, R.drawable.huashengbaozhaxiao_2_6};
                        int delays[] = new int[]{100, 100, 100, 100, 100, 100};
                        animation = new FrameAnimation2(imageIds, delays, engine, true);
                        animation.setLoop(false);
                        animation.start();
                        // The listener is given this bullet. exploded stops a new animation from
                        // being built on every update while the threshold stays met.
                        animation.setListener(new ExplodeListener(this));

                    }

                } else {
                    travelled = travelled + (distanceTobeTraveled / 4);
                }
            }
        }

        // Hit frames: the bullet sits on the target and shows explodeFrames[hitFrame]. Past the
        // last frame it drops to state 1, and kinds other than 11 and 12 are retired right here.
        if (state > 1) {
            posX = target.posX;
            posY = target.posY;
            if (hitFrame >= explodeFrames.length) {
                state = 1;
                if (kind != 11 && kind != 12) {
                    status = 3;
                }
            } else {
                setBaseImage(explodeFrames[hitFrame]);
                if (kind == 11) {
                    // Kind 11 hit frames are sized to the turret's range.
                    width = tower.range;
                    height = tower.range;
                }
            }
            // Each hit frame lasts 100 / speedMultiplier ms in integer division: 100 at 1×, 50 at
            // 2× and 33 at 3×.
            if (System.currentTimeMillis() - hitFrameTime > 100 / engine.speedMultiplier) {
                hitFrame++;
                hitFrameTime = System.currentTimeMillis();
            }

        } else if (state == 1) {
            // Kind 12 freeze phase: stunDuration counts from the hit, so the hit frames use up
            // part of it. Until it ends, the base image is hidden and freezeArea is applied again
            // on each update.
            if (kind == 12) {
                long duration = System.currentTimeMillis() - stunStartTime;
                if (duration > stunDuration / engine.speedMultiplier) {
                    status = 3;
                    state = 0;
                    frameIndex = 0;
                } else {
                    freezeArea();
                    this.setBaseImage((Drawable) null);

                }
            } else if (kind == 13) {
                // Kind 13 works the same way with its slowing zone. For example, zoneDuration 3000
                // at speedMultiplier 2 lasts 1500 ms.
                long duration = System.currentTimeMillis() - zoneStartTime;
                if (duration > zoneDuration / engine.speedMultiplier) {
                    status = 3;
                    state = 0;
                    frameIndex = 0;
                } else {
                    applySlowArea();
                    this.setBaseImage((Drawable) null);

                }
            } else {
                // Every other kind spends a single update in state 1 and then retires. This
                // includes kind 11 after its hit frames.
                status = 3;
                state = 0;
                frameIndex = 0;

            }
        } else {
            // Target is dead, kill bullet
            if (target != null && target.state != 1) {
                // Any target state other than 1 retires the bullet and resets its counters for
                // reuse.
                lifetime = 0;
                state = 0;
                frameIndex = 0;
                status = 3;
                return;
            }

            // Kinds 2, 3 and 4 are beams. On each update the sprite is centred between the anchor
            // and the target, turned toward the target, and stretched to their distance.
            if (kind == 2 || kind == 3 || kind == 4) {
                if (lifetime == 0) {
                    if (kind == 9) {
                        lifetime = 200000003;
                    } else {
                        // Set only on the first update while lifetime is 0. Later updates just
                        // subtract interval.
                        lifetime = 200000000L * TowerData.lifeFactor;
                    }
                }
                lifetime = lifetime - interval;


                if (kind == 9) {
                    if (!target.burnable) {
                        status = 3;

                        this.setBaseImage((Drawable) null);
                    } else {
                        long nowStep = System.currentTimeMillis();
                        long delay = stepTime;
                        int step = engine.speedMultiplier;
                    }
                }

                if (kind != 9) {
                    // A beam whose target has left the turret's range is retired, though the
                    // geometry below is still updated on this tick.
                    if (!tower.isInRange(target, tower.range)) {
                        status = 3;
                    }
                }


                // Example: anchor (100, 100) and target (160, 180) give dx 60 and dy 80, so height
                // 100, centre (130, 140), angle 53.13° and rotation 143.13.
                double relativeDistanceX = target.posX - this.startX;
                double relativeDistanceY = target.posY - this.startY;

                // If the target sits exactly on the anchor the beam would have zero length, so the
                // previous geometry is kept.
                if (relativeDistanceX != 0 || relativeDistanceY != 0) {
                    // Set position to between two points
                    double hypot = Math.sqrt(relativeDistanceX * relativeDistanceX + relativeDistanceY * relativeDistanceY);
                    double angle = Math.atan2(relativeDistanceY, relativeDistanceX);
                    this.rotation = (float) (angle * 360 / (Math.PI * 2)) + 90;
                    this.posX = (float) (relativeDistanceX / 2) + this.startX;
                    this.posY = this.startY + (float) (relativeDistanceY / 2);
                    this.height = (int) hypot;
                }

            } else if (kind != 6) {
                // Kind 6 takes no flight step, and the frame wrap above ends it. The other kinds
                // home on the target's current position on each update.
                double deltaX = target.posX - posX;
                double deltaY = target.posY - posY;
                double distanceToMonster = Math.sqrt(deltaX * deltaX + deltaY * deltaY);


                double angle = Math.atan2(deltaY, deltaX);
                // The heading is the atan2 angle in degrees plus 90, so 0 means straight up on
                // screen. The moves below use sin for x and minus cos for y, which works out to
                // moving along the direction to the target.
                rotation = (float) (angle * 360 / (Math.PI * 2)) + 90;


                // Straight homing for kinds 1, 5, 7, 11, 12, 13 and any kind not named elsewhere.
                // One step covers stepping cells, where stepping = speedMultiplier × interval /
                // stepNanos.
                if (kind != 8 && kind != 0 && kind != 14 && kind != 15 && kind != 9 && kind != 10) {
                    // Example: speed 3 (stepNanos 333,333,333), interval 33,333,333 and
                    // speedMultiplier 1 give 0.1 cell, which is 6 px with cellHeight 60.
                    double stepping = (double) (engine.speedMultiplier * interval) / stepNanos;
                    double distance = stepping * engine.cellHeight;
                    // A hit is counted when this step would reach the target's edge, taken as half
                    // its height from its centre.
                    if (distance > distanceToMonster - target.height / 2) {
                        // Hit on contact with the target
                        if (tower != null) {
                            // splashDamage spreads the damage over the turret's splash range
                            // around the target's position.
                            target.splashDamage(TowerData.splashRange[tower.mode][tower.power - 1][tower.stage], damage, target.posX, target.posY, tower);
                        }
                        posX = target.posX;
                        posY = target.posY;

                        // Kind 11 starts its hit frames with the fragments reset, and kind 12
                        // freezes and starts its timer. Kind 13 skips the hit frames and goes
                        // straight to its zone, and any other kind is done.
                        if (kind == 11) {
                            travelled = 0;
                            exploded = false;
                            frameIndex = 0;
                            state = 11;
                        } else if (kind == 12) {
                            freezeArea();
                            stunDuration = GameConfig.towerRangeTable[tower.mode][tower.power - 1][tower.stage];
                            stunStartTime = System.currentTimeMillis();
                            state = 11;
                        } else if (kind == 13) {
                            applySlowArea();
                            this.setBaseImage((Drawable) null);
                            zoneDuration = GameConfig.towerRangeTable[tower.mode][tower.power - 1][tower.stage];
                            zoneStartTime = System.currentTimeMillis();
                            state = 1;
                        } else {
                            status = 3;
                        }

                    } else {
                        // Rotation is converted to radians (the constant is π/180). x steps are
                        // scaled by cellHeight and y steps by cellWidth, each rounded to whole
                        // pixels.
                        double radian = 0.017453292519943295 * rotation;
                        posX = posX + Math.round(Math.sin(radian) * stepping * engine.cellHeight);
                        posY = posY - Math.round(stepping * Math.cos(radian) * engine.cellWidth);
                    }
                } else if (kind == 9 || kind == 10) {
                    // Kinds 9 and 10 rise to the anchor above the screen and then fall on the
                    // target. A hit counts only after the anchor has been moved down to the
                    // target's y, making startY positive.
                    double distanceToMonster2 = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    //angle between us & monster
                    double angle2 = Math.atan2(deltaY, deltaX);
                    // angle for facing monster
                    rotation = (float) (angle2 * 360 / (Math.PI * 2)) + 90;
                    double stepping2 = (double) (engine.speedMultiplier * interval) / stepNanos;
                    double distance2 = stepping2 * engine.cellHeight;

                    // The 5 px margin means the step must overshoot the gap to the target's edge
                    // by more than 5 px. With a 6 px step and a 40 px tall target, the hit comes
                    // once the centres are nearer than 21 px.
                    if ((distance2 - 5) > (distanceToMonster2 - target.height / 2) && startY > 0) {
                        // Kind 9 then ends after one update in state 1. Kind 10 first plays its
                        // five hit frames.
                        if (kind == 9) {
                            state = 1;
                            target.applyFiring(tower);
                        } else {
                            state = 11;
                            target.applyStop(tower);
                        }

                        target.takeDamage(damage, tower);
                        frameIndex = 0;

                    } else {

                        // wobble climbs by 0.1 while below 1, then by 0.001 up to 3, then resets
                        // to 0. Starting from 10, it drops to 0 on the first flight update.
                        if (wobble < 1) {
                            wobble = (float) (wobble + 0.1);
                        } else if (wobble > 3) {
                            wobble = 0;
                        } else {
                            wobble += 0.001f;
                        }

                        // This heading points at the anchor, not the target. It points up while
                        // the anchor is above the bullet and down once the anchor has moved to the
                        // target's y, so the same line first raises the bullet and then drops it;
                        // only y is stepped.
                        double deltaX2 = startX - posX;
                        double deltaY2 = startY - posY;
                        double distanceToMonster3 = Math.sqrt(deltaX2 * deltaX2 + deltaY2 * deltaY2);

                        double angle3 = Math.atan2(deltaY2, deltaX2);
                        rotation = (float) (angle3 * 360 / (Math.PI * 2)) + 90;

                        double stepping3 = (double) (engine.speedMultiplier * interval) / stepNanos;

                        double radian = 0.017453292519943295 * rotation;
                        // wobble is subtracted too, so it slows the fall and speeds the rise.
                        posY = posY - Math.round(stepping3 * Math.cos(radian) * engine.cellWidth) - wobble;
                        // Reaching the anchor while it is still above the screen moves the anchor
                        // to the target's y and puts the bullet over the target's x, which starts
                        // the drop.
                        if (posY <= startY && startY <= 0) {
                            startY = target.posY;
                            posX = target.posX;
                            startX = posX;
                        }
                        // During the drop the bullet follows the target's x on each update, so it
                        // lands on it.
                        if (startY > 0) {
                            posX = target.posX;
                            startX = posX;
                        }
                    }
                } else {
                    // Kinds 0, 8, 14 and 15 home like the straight kinds, but with the 5 px hit
                    // margin and the wobble drift.
                    double distanceToMonster2 = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                    //angle between us & monster
                    double angle2 = Math.atan2(deltaY, deltaX);
                    // angle for facing monster
                    rotation = (float) (angle2 * 360 / (Math.PI * 2)) + 90;

                    double stepping2 = (double) (engine.speedMultiplier * interval) / stepNanos;
                    double distance2 = stepping2 * engine.cellHeight;
                    if ((distance2 - 5) > (distanceToMonster2 - target.height / 2)) {
                        // Damage, then hit frames in state 11. Kind 8 instead applies a slow with
                        // the towerRangeTable value and goes straight to state 1, skipping the hit
                        // frames.
                        target.takeDamage(damage, tower);
                        state = 11;
                        if (kind == 8) {
                            target.applySlow(tower, GameConfig.towerRangeTable[tower.mode][tower.power - 1][tower.stage]);
                            state = 1;
                        }
                        frameIndex = 0;

                    } else {

                        if (wobble < 1) {
                            wobble = (float) (wobble + 0.1);
                        } else if (wobble > 3) {
                            wobble = 0;
                        } else {
                            wobble += 0.001f;
                        }

                        double radian = 0.017453292519943295 * rotation;
                        posX = posX + Math.round(Math.sin(radian) * stepping2 * engine.cellHeight);
                        // Subtracting wobble shifts the bullet up by between 0 and 3 px on each
                        // update, on top of the homing step.
                        posY = posY - Math.round(stepping2 * Math.cos(radian) * engine.cellWidth) - wobble;
                    }


                }
            }
        }

    }

    /**
     * Paints only the zone overlay of kinds 12 and 13 once they have hit (state above 0). It is
     * centred on the bullet's position, which the hit set to the target's, and draw skips these
     * zones so they are painted only here.
     */
    public final void drawZone(Canvas canvas) {
        if (status == 1) {
            rotation -= 90.0f;

            if (animation != null && tower != null && target != null) {
                if (status == 1) {
                    if ((this.kind == 12 || this.kind == 13) && state > 0) {
                        float left = posX - animation.getWidth() / 2.0f;
                        float right = left + animation.getWidth();
                        float top = posY - animation.getHeight() / 2.0f;
                        float bottom = posY + animation.getHeight() / 2.0f;
                        animation.setBounds(left, top, right, bottom);
                        animation.draw(canvas);
                    } else if (this.kind != 0) {
                        int kind = this.kind;
                    }

                }
            }
            rotation += 90.0f;

        }
    }

    /**
     * Runs Sprite2's recycle, then drops the target, turret and image references and recycles the
     * overlay. Because tower is cleared, a reused bullet needs a new turret before setKind, which
     * reads tower.power.
     */
    @Override
    public final void recycle() {
        super.recycle();
        target = null;
        tower = null;
        frames = null;
        explodeFrames = null;
        if (animation != null) {
            animation.recycle();
            animation = null;
        }
    }


}
