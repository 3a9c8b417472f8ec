/*
 * Runs one tower slot. setTower or initType sets mode and calls loadLevel, which reads range,
 * damage and attack period from GameConfig tables by mode, power and stage, adds stored upgrades
 * and bonus boosts, and builds the facing-dependent frames. setGridPosition and placeOnMap must
 * follow, since only placeOnMap sets the state 1 that attacking and turning need. Each tick
 * updateAttack picks a target and steps frameIndex2 on a wall-clock delay, calling fire or shootAt
 * on the last frame; both take projectiles from game.decorations through acquireBullet. update
 * turns angle toward the target and greys the tower in endless rounds as the cooldownTime summed
 * in draw3 grows.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;
import com.jallatro.xitong.util.UpgradeTable;

import java.util.ArrayList;

public class Turret extends Sprite {

    public boolean active = false;
    public boolean enabled = true;

    /**
     * Grid cell recorded by setGridPosition. placeOnMap registers the turret at this cell, so
     * setGridPosition has to run first or the turret lands at cell 0, 0.
     */
    protected int gridX;
    protected int gridY;

    /**
     * Quadrant flags recomputed from angle on every updateAttack call. facingX is 0 for angles
     * from 90 to 270 inclusive and 1 otherwise; facingY is 0 for 0 to 180 inclusive and 1
     * otherwise. fire and shootAt pick their muzzle offsets from the pair; for example, angle 200
     * gives facingX 0 and facingY 1.
     */
    public int facingX = 0;
    public int facingY = 0;

    /**
     * Set per mode in loadLevel as a multiple of 1,000,000: 200,000,000 for mode 0 and any
     * unlisted mode, 500,000,000 for mode 1, 1,500,000,000 for mode 2 and 2,000,000,000 for mode
     * 3.
     */
    public long cooldown;
    /**
     * Attack animations built in loadLevel. reverseFrames is shown when angle is above 90 and at
     * most 270, forwardFrames otherwise. The intrinsic size of reverseFrames[0] scales every
     * muzzle offset, and the frame count sets both frameDelay and the step on which a shot is
     * taken.
     */
    public Drawable[] forwardFrames;
    public Drawable[] reverseFrames;
    /**
     * Targeting reach in pixels: the rangeTable entry times game.cellHeight, truncated, plus a
     * quarter cell per stored upgrade. With an entry of 3, cellHeight 40 and no upgrade it is 120,
     * and an enemy must be strictly closer than that.
     */
    public int range;

    /**
     * When true, draw3 paints a translucent red disc of this turret's radius under the turret
     * image.
     */
    public boolean showRange = false;
    /**
     * Radius of the drawn disc, half a cell less than range before upgrades: an entry of 3 with
     * cellHeight 40 gives 100 while range is 120. Upgrades add the same quarter cell to both.
     */
    public double radius;
    /**
     * Per-shot damage from layoutTable, raised by stored upgrades and by 10 percent when the bonus
     * type matches mode. Mode 0 stage 1 splits it over two bullets.
     */
    public double damage;

    /**
     * Attack period from loadLevel: 1000 divided by the scoreFactorTable entry, so an entry of 2
     * gives 500. It sets frameDelay and, for mode 1 stage 2, the bullet step time and
     * enemy.timerA.
     */
    public int fireRate = 0;

    /**
     * Animation step counter. The frame shown is frameIndex2 modulo the frame count, so with three
     * frames it shows frames 1 and 2, then frame 0 on the step where it reaches 3 and a shot is
     * taken; single-target attacks then return it to 1, giving one shot every two steps.
     */
    private int frameIndex2 = 1;
    /**
     * Wall-clock milliseconds between animation steps, divided by game.speedMultiplier when
     * compared. loadLevel sets it to fireRate over the number of reverse frames in integer
     * arithmetic, so 500 over 3 frames gives 166.
     */
    private long frameDelay = 150;
    /**
     * Game time after which fire accepts a shot. fire needs game.gameTime to be at least 1 past it
     * and then moves it up to game.gameTime; update pushes it later while the turret is more than
     * 120 degrees off its target, and updateAttack pulls it back to game.gameTime minus 1 when
     * there is no target or it lies ahead.
     */
    protected long nextShotTime;

    private int targetLimit = 3;

    /**
     * Set to true once the multi-target pass of updateAttack shoots any enemy; no method of this
     * class sets it back to false.
     */
    private boolean hasTarget = false;

    private long lastFrameTime2;
    private long targetWindow = 200;

    /**
     * Enemies shot in the current multi-target pass; reset to 0 at the start of each pass and
     * capped by the towerSpeedTable entry for mode, power and stage.
     */
    private int targetCount = 0;

    private ArrayList targetList = new ArrayList<>();
    private boolean attackEnabled = true;
    private Paint rangePaint = new Paint();

    /**
     * Enemy chosen by updateAttack this tick, or null. update turns toward it, fire reads its
     * type, and loadLevel checks whether it is set when computing boostedDamage.
     */
    private Enemy2 target;

    /**
     * Damage given to mode 1 bullets when the target's type is 3, 6, 9, 11 or 19; other targets
     * get plain damage.
     */
    public double boostedDamage;

    /** Set by loadLevel when this turret's mode is the one TNTnew.bonusType favours. */
    public boolean bonusTower;

    /**
     * Builds an unplaced turret at stage 0 with the range paint ready; mode, stats and frames come
     * later from setTower or initType.
     */
    public Turret(GameEngine game) {
        super(game);
        rangePaint.setAntiAlias(true);
        // setARGB takes alpha first, so the range disc is pure red at alpha 100 out of 255 and the
        // map stays visible under it.
        rangePaint.setARGB(100, 255, 0, 0);

        // A new turret starts in stage 0; setAttackType must change it before loadLevel, which
        // reads stage to index every table and to pick frames.
        stage = 0;
    }

    /**
     * Euclidean distance truncated toward zero to int: (0,0) to (3,4) gives 5, and (0,0) to (1,1)
     * gives 1 rather than 1.41. Against an integer range the truncation changes nothing, since the
     * truncated value is below range exactly when the true distance is.
     */
    public static int distance(float x1, float y1, float x2, float y2) {
        double dx = Math.abs(x1 - x2);
        double dy = Math.abs(y1 - y2);
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    // Multi-target tomato attack: reuses this turret's bullet that already tracks the enemy, if any
    private void shootAt(Enemy2 enemy) {
        // Returns before marking the enemy, so a greyed-out turret neither moves a bullet nor
        // deals damage in the multi-target pass.
        if (grayscale) {
            return;
        }
        // The enemy is marked on every call, including ticks that deal no damage because the
        // animation has not reached its last frame.
        enemy.hitState = 1;
        Bullet2 bullet = null;
        // Looks in the first game.enemyCount slots of game.decorations for a bullet of this turret
        // already aimed at this enemy, so calls on successive ticks keep moving one bullet per
        // enemy instead of piling up new ones; only without a match is a slot taken through
        // acquireBullet.
        for (int i = 0; i < game.enemyCount; i++) {
            if (game.decorations[i].tower == this && game.decorations[i].target == enemy) {
                bullet = game.decorations[i];
                break;
            }
        }
        if (bullet == null) {
            bullet = acquireBullet();
        }

        // Offsets scale with the frame size: a reverse frame 120 wide and 160 high gives wScale
        // 1.5 and hScale 2, so a side offset of 10 becomes 15 pixels.
        final float hScale = reverseFrames[0].getIntrinsicHeight() / 80f;
        final float wScale = reverseFrames[0].getIntrinsicWidth() / 80f;

        // The bullet is tied to this enemy and this turret, given speed 5, and registered through
        // setPathListener; the enemy's hit time is stamped in wall-clock milliseconds.
        bullet.setTarget(enemy);
        bullet.tower = this;
        enemy.setHitTime(System.currentTimeMillis());
        bullet.setSpeed(5);
        enemy.setPathListener(bullet);

        // stage picks the projectile. Stage 1 calls applyTomato and uses kind 2, stage 2 calls
        // applyStop and uses kind 3, each placed by the facing pair; stage 0 sets no kind and uses
        // the turret centre at power 1, or 13 left and 23 down otherwise.
        switch (stage) {
            case 0:
                if (power == 1) {
                    bullet.setPosition(posX, posY);
                    break;
                }
                bullet.setPosition(posX - 13f, posY + 23f);
                break;
            case 1:
                enemy.applyTomato(this);
                bullet.setKind(2);
                bullet.status = 1;
                // With facingX 0 both offsets are zero, so the bullet starts at the turret centre;
                // with facingX 1 it starts 10 scaled pixels left for facingY 0 or right for
                // facingY 1.
                switch (facingX) {
                    case 0:
                        switch (facingY) {
                            case 0:
                                bullet.setPosition(posX - (wScale * 0f), posY - (hScale * 0f));
                                break;
                            case 1:
                                bullet.setPosition(posX + (wScale * 0f), posY - (hScale * 0f));
                                break;
                        }
                        break;
                    case 1:
                        switch (facingY) {
                            case 0:
                                bullet.setPosition(posX - (wScale * 10f), posY + (hScale * 0f));
                                break;
                            case 1:
                                bullet.setPosition(posX + (wScale * 10f), posY + (hScale * 0f));
                                break;
                        }
                        break;
                }
                break;
            case 2:
                bullet.setKind(3);
                bullet.status = 1;
                enemy.applyStop(this);
                // Same layout as stage 1 with a wider side offset: when facingX is 1 the bullet
                // starts 15 scaled pixels to the side and 3 down.
                switch (facingX) {
                    case 0:
                        switch (facingY) {
                            case 0:
                                bullet.setPosition(posX - (wScale * 0f), posY - (hScale * 0f));
                                break;
                            case 1:
                                bullet.setPosition(posX + (wScale * 0f), posY - (hScale * 0f));
                                break;
                        }
                        break;
                    case 1:
                        switch (facingY) {
                            case 0:
                                bullet.setPosition(posX - (wScale * 15f), posY + (hScale * 3f));
                                break;
                            case 1:
                                bullet.setPosition(posX + (wScale * 15f), posY + (hScale * 3f));
                                break;
                        }
                        break;
                }
                break;
        }

        // Damage lands only on the step where frameIndex2 has reached the frame count, so once per
        // animation cycle for each enemy. updateAttack resets the counter only after its loop, so
        // every enemy shot in that pass is damaged on the same step.
        if (frameIndex2 == forwardFrames.length) {
            enemy.takeDamage(damage, this);
            // stage picks the value passed to game.setGameState with the damage; stage 0 passes
            // none.
            switch (stage) {
                case 1:
                    game.setGameState(game.game.tomatoAttack2);
                    break;
                case 2:
                    game.setGameState(game.game.tomatoAttack3);
                    break;
            }
        }
    }

    /**
     * Single-target attack, called by updateAttack on the last animation step. It spawns the
     * projectile or projectiles for mode and stage, places them at a scaled muzzle offset chosen
     * by facingX and facingY, and sets kind, status and damage, often speed too. Nothing happens
     * for an empty slot with mode -1, a null enemy, an enemy with isDoubleSpeed set, or before
     * game.gameTime is at least 1 past nextShotTime.
     */
    private void fire(Enemy2 enemy) {
        Bullet2 bullet;

        if (mode == -1) return;

        // The gap is counted in whole game-time units: with gameTime 105 and nextShotTime 100 the
        // gap is 5, so shots is 5 and nextShotTime becomes 105. The count only moves the clock; a
        // single volley is still spawned per call.
        if (enemy != null && game.gameTime - nextShotTime >= 1L && !enemy.isDoubleSpeed) {

            int shots = (int) ((game.gameTime - nextShotTime) / 1L);
            nextShotTime += shots * 1L;

            // Same size scaling as in shootAt; reverseFrames must already hold frames from
            // loadLevel.
            final float hScale = reverseFrames[0].getIntrinsicHeight() / 80f;
            final float wScale = reverseFrames[0].getIntrinsicWidth() / 80f;

            // mode selects the tower family whose images loadLevel sets: 0 uses the calabash
            // drawables, 1 corn, 2 peanut and 3 tomato. Each family then switches on stage.
            switch (mode) {
                case 0: {
                    switch (stage) {
                        case 0: {
                            // Mode 0 stage 0: one kind 0 bullet at full damage with no setSpeed
                            // call, placed 15 scaled pixels to the side and 29 up when facingX is
                            // 0.
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage;
                            game.setGameState(game.game.huluAttack1);
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 15f), posY - (hScale * 29f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 15f), posY - (hScale * 29f));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 10f), posY + (hScale * 0f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 10f), posY + (hScale * 0f));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(0);
                            // Every branch sets status to 1 before bullet.update(1). acquireBullet
                            // hands out any slot whose status is not 1, so a bullet left at
                            // another status could be replaced while still flying.
                            bullet.status = 1;
                            bullet.rotation = 0;
                            bullet.update(1);

                            // Reports the attack through game.sendEvent with code 15 and
                            // game.game.attackEvent turned into a string. Mode 0 sends it in all
                            // three stages, mode 1 only in stage 1, and modes 2 and 3 not at all.
                            game.sendEvent(15, game.game.attackEvent + "");
                            break;
                        }
                        case 1: {
                            game.setGameState(game.game.huluAttack2);

                            // Stage 1 splits damage over two bullets, kinds 14 and 15, from two
                            // muzzle points at speed 5, so damage 30 gives two bullets of 15 each.
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage / 2;
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (14f * wScale)), posY - (25f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (14f * wScale)), posY - (25f * hScale));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX + (24f * wScale), (posY - 14f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX - (24f * wScale), (posY - 14f * hScale));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(14);
                            bullet.status = 1;
                            bullet.setSpeed(5);
                            bullet.rotation = 0;
                            bullet.update(1);

                            // second projectile of the double shot
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage / 2;
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (22f * wScale)), posY - (7f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (22f * wScale)), posY - (7f * hScale));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (15f * wScale)), (posY - 26f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (15f * wScale)), (posY - 26f * hScale));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(15);
                            bullet.status = 1;
                            bullet.setSpeed(5);
                            bullet.rotation = 0;
                            bullet.update(1);
                            if (enemy != null) game.sendEvent(15, game.game.attackEvent + "");
                            break;
                        }
                        case 2: {
                            // Stage 2: one kind 8 bullet at full damage and speed 5, leaving from
                            // 21 scaled pixels above the centre and 6 or 10 to the side.
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            game.setGameState(game.game.huluAttack3);
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (6f * wScale)), posY - (21f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (6f * wScale)), posY - (21f * hScale));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (10f * wScale)), posY - (21f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (10f * wScale)), posY - (21f * hScale));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(8);
                            bullet.status = 1;
                            bullet.setSpeed(5);
                            bullet.rotation = 0;
                            bullet.update(1);
                            bullet.damage = damage;
                            game.sendEvent(15, game.game.attackEvent + "");
                            break;
                        }
                    }
                    break;
                }
                case 1: {
                    switch (stage) {
                        case 0: {
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            // Every mode 1 stage uses boostedDamage instead of damage when the
                            // type of target is 3, 6, 9, 11 or 19. The test reads the field
                            // target, which updateAttack passes in as enemy, so both name the same
                            // enemy.
                            if (target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11 || target.type == 19) {
                                bullet.damage = boostedDamage;
                            } else {
                                bullet.damage = damage;
                            }
                            game.setGameState(game.game.cornAttack1);
                            // Stage 0 starts its kind 6 bullet at the turret centre, whatever the
                            // facing, at speed 5.
                            bullet.setPosition(posX, posY);
                            bullet.setKind(6);
                            bullet.status = 1;
                            bullet.setSpeed(5);
                            bullet.rotation = 0;
                            bullet.update(1);
                            break;
                        }
                        case 1: {
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            if (target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11 || target.type == 19) {
                                bullet.damage = boostedDamage;
                            } else {
                                bullet.damage = damage;
                            }
                            game.setGameState(game.game.cornAttack2);
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (23f * wScale)), posY + (6f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (23f * wScale)), posY + (6f * hScale));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition((posX - (21f * wScale)), posY + (10f * hScale));
                                            break;
                                        case 1:
                                            bullet.setPosition((posX + (21f * wScale)), posY + (10f * hScale));
                                            break;
                                    }
                                    break;
                            }
                            // Stage 1 uses kind 10 at speed 10, placed 21 or 23 scaled pixels to
                            // the side and 6 or 10 down.
                            bullet.setKind(10);
                            bullet.status = 1;
                            bullet.setSpeed(10);
                            bullet.rotation = 0;
                            bullet.update(1);
                            game.sendEvent(15, game.game.attackEvent + "");
                            break;
                        }
                        case 2: {
                            bullet = acquireBullet();
                            // Stage 2 sets the bullet's tower explicitly and passes fireRate to
                            // the bullet through setStepTime and to the enemy as timerA, so both
                            // run on the attack period; an entry of 2 in scoreFactorTable gives
                            // 500 for each.
                            bullet.tower = this;
                            bullet.setTarget(enemy);
                            if (target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11 || target.type == 19) {
                                bullet.damage = boostedDamage;
                            } else {
                                bullet.damage = damage;
                            }

                            bullet.setStepTime((long) fireRate);
                            enemy.timerA = fireRate;
                            bullet.setPosition(posX, posY - (22f * hScale));
                            bullet.setKind(9);
                            bullet.status = 1;
                            bullet.setSpeed(10);
                            bullet.rotation = 0;
                            bullet.update(1);
                            game.setGameState(game.game.cornAttack3);
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    switch (stage) {
                        case 0: {
                            // Mode 2 bullets get no setSpeed call in any stage; stages 0 to 2 use
                            // kinds 11, 12 and 13 at full damage.
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage;
                            game.setGameState(game.game.peanutAttack1);
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 15f), posY - (hScale * 22f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 15f), posY - (hScale * 22f));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 11f), posY + (hScale * 7f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 11f), posY + (hScale * 7f));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(11);
                            bullet.status = 1;
                            bullet.update(1);
                            break;
                        }
                        case 1: {
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage;
                            game.setGameState(game.game.peanutAttack2);
                            switch (facingX) {
                                case 0:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 22f), posY - (hScale * 15f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 22f), posY - (hScale * 15f));
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (facingY) {
                                        case 0:
                                            bullet.setPosition(posX - (wScale * 8f), posY + (hScale * 3f));
                                            break;
                                        case 1:
                                            bullet.setPosition(posX + (wScale * 8f), posY + (hScale * 3f));
                                            break;
                                    }
                                    break;
                            }
                            bullet.setKind(12);
                            bullet.status = 1;
                            bullet.update(1);
                            break;
                        }
                        case 2: {
                            bullet = acquireBullet();
                            bullet.setTarget(enemy);
                            bullet.damage = damage;
                            game.setGameState(game.game.peanutAttack3);
                            // Stage 2 uses fixed pixel offsets that ignore frame size and facingY:
                            // 12 right and 6 down for facingX 0, 20 left and 10 down otherwise.
                            if (facingX == 0) {
                                bullet.setPosition(posX + 12, posY + 6);
                            } else {
                                bullet.setPosition(posX - 20, posY + 10);
                            }
                            bullet.setKind(13);
                            bullet.status = 1;
                            bullet.update(1);
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    // Mode 3 fires here only in its single-target form, stage 0 or power 1; other
                    // tomato forms attack through shootAt from updateAttack. As in shootAt, a
                    // bullet of this turret already aimed at target is reused before a new slot is
                    // taken.
                    if (stage == 0 || power <= 1) {
                        bullet = null;
                        for (int i = 0; i < game.enemyCount; i++) {
                            if (game.decorations[i].tower == this && game.decorations[i].target == target) {
                                bullet = game.decorations[i];
                                break;
                            }
                        }
                        if (bullet == null) {
                            bullet = acquireBullet();
                        }
                        bullet.setTarget(enemy);
                        bullet.damage = damage;
                        game.setGameState(game.game.tomatoAttack1);
                        switch (facingX) {
                            case 0:
                                switch (facingY) {
                                    case 0:
                                        bullet.setPosition(posX - (wScale * 25f), posY - (hScale * 7f));
                                        break;
                                    case 1:
                                        bullet.setPosition(posX + (wScale * 25f), posY - (hScale * 7f));
                                        break;
                                }
                                break;
                            case 1:
                                switch (facingY) {
                                    case 0:
                                        bullet.setPosition(posX - (wScale * 10f), posY + (hScale * 8f));
                                        break;
                                    case 1:
                                        bullet.setPosition(posX + (wScale * 10f), posY + (hScale * 8f));
                                        break;
                                }
                                break;
                        }
                        bullet.setKind(4);
                        bullet.status = 1;
                        bullet.update(1);
                        // target.takeDamage is also called directly when frameIndex2 equals the
                        // forward frame count, which is the value updateAttack holds when it calls
                        // fire, since both tomato frame arrays have three frames.
                        if (frameIndex2 == forwardFrames.length) {
                            target.takeDamage(damage, this);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hands out a slot in game.decorations, treating the first game.enemyCount entries as the
     * slots in use. The first of them whose status is not 1 is overwritten with a fresh Bullet2
     * owned by this turret. Otherwise the entry at index enemyCount is used, created when empty,
     * marked allocated, and enemyCount grows by one. With enemyCount 4 and slot 2 at status 0,
     * slot 2 gets the new bullet and the count stays 4.
     */
    private Bullet2 acquireBullet() {
        Bullet2 bullet;

        for (int i = 0; i < this.game.enemyCount; i++) {
            if (game.decorations[i].status != 1) {
                bullet = game.decorations[i] = new Bullet2(this.game, this);
                return bullet;
            }
        }

        if (game.decorations[game.enemyCount] == null) {
            game.decorations[game.enemyCount] = new Bullet2(this.game, this);
        }
        bullet = game.decorations[game.enemyCount];
        if (bullet != null) {
            bullet.allocated = true;
            game.enemyCount++;
        } else {
            bullet = game.decorations[game.enemyCount];
            bullet.allocated = true;
            game.enemyCount++;
        }
        return bullet;
    }

    /**
     * Resting pose: the first forward frame. Used when there is no target, when the shot clock is
     * ahead, or when a multi-target pass finds nobody.
     */
    private void showIdle() {
        setBaseImage(forwardFrames[0]);
    }

    /**
     * Returns stage as stored, with no scaling applied.
     */
    public final int scaledOffset() {
        return stage;
    }

    /**
     * Moves the drawing position only; gridX, gridY and the map cell stay unchanged.
     */
    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Must be called before loadLevel, since loadLevel reads stage to index every table and to
     * pick frames.
     */
    public final void setAttackType(int i) {
        stage = i;
    }

    /**
     * placeAt receives the cell and scaleY(7); the cell is kept so placeOnMap can register the
     * turret later.
     */
    public final void setGridPosition(int x, int y) {
        super.placeAt(x, y, scaleY(7));
        gridX = x;
        gridY = y;
    }

    /**
     * Per-tick housekeeping in three parts: greying in endless rounds, the overlay animation, and
     * turning angle toward target. elapsedTime only scales the turning step; the overlay runs on
     * wall-clock time.
     */
    public final void update(long elapsedTime) {
        if (mode != -1 && game.game.isEndless) {
            // In a timed (renpin) round, the turret greys out once its cooldownTime passes the
            // table limit for its form. Eight seconds later it reverts to an empty slot, unless an
            // animation is running or it is game.targetUnit. With a limit of 30000, it greys out
            // past 30000 and reverts past 38000.
            if (cooldownTime > GameConfig.enemyHealthTable[mode][power - 1][stage]) {
                grayscale = true;
            } else {
                grayscale = false;
            }
            // Reverting calls setTower(-1, 0), which loads the seed animation and sets state 0;
            // with mode -1 this block and updateAttack skip the slot afterwards.
            if (cooldownTime > GameConfig.enemyHealthTable[mode][power - 1][stage] + 8000 && !game.animating && game.targetUnit != this) {
                setTower(-1, 0);
            }
        }

        // Overlay animation stepped every 100 wall-clock milliseconds: overlayAngle falls by 10
        // per step and is clamped at 0, after which each step toggles enlarged and counts a level
        // on each switch to true. If level starts at 0, an overlayAngle of 30 takes three steps to
        // reach 0, and the overlay stops on the fifth step after that, when level reaches 3.
        if (showOverlay && System.currentTimeMillis() - startTime > 100L) {
            startTime = System.currentTimeMillis();
            if (overlayAngle > 0) {
                overlayAngle -= 10;
                if (overlayAngle < 0) {
                    overlayAngle = 0;
                }
            } else {
                if (!enlarged) {
                    enlarged = true;
                    level++;
                } else {
                    enlarged = false;
                }
                if (level > 2) {
                    showOverlay = false;
                }
            }
        }

        // Turning runs only once placed, with state 1, and with a target held.
        if (state == 1 && target != null) {
            // atan2 of turret minus enemy, in degrees, shifted by 90: an enemy straight above the
            // turret has a positive y difference and zero x difference, giving 90 plus 90, so 180.
            float targetAngle = (float) (360 * Math.atan2(posY - target.posY, posX - target.posX) / (2 * Math.PI));

            targetAngle += 90;
            // delta starts as the absolute gap, and a gap over 180 becomes its shorter negative
            // form: angle 350 and targetAngle 10 give 340, then -20.
            float delta = Math.abs(angle - targetAngle);

            if (delta > 180) {
                delta -= 360;
            }

            if (delta < -180) {
                delta += 360;
            }

            // Large gaps close gradually, small ones at once. For 120 to 180 degrees the step is
            // delta times elapsedTime over 100,000,000, halved at speed 1, and the next shot is
            // delayed by elapsedTime; for 60 to 120 degrees the step is scaled only at speed 1.
            // Smaller and negative gaps are applied whole. delta 180 with elapsedTime 20,000,000
            // at speed 1 turns 18 degrees.
            if (delta > 60 && delta < 300) {
                if (delta > 120 && delta < 240) {
                    nextShotTime += elapsedTime;
                    if (game.speedMultiplier == 1)
                        delta = delta * (elapsedTime / 100000000f) / 2;
                    if (game.speedMultiplier == 2)
                        delta = delta * (elapsedTime / 100000000f);
                } else {
                    if (game.speedMultiplier == 1)
                        delta = delta * (elapsedTime / 100000000f);
                }
            }

            // A negative delta from the wrap reverses the direction: with angle 350, targetAngle
            // 10 and delta -20, angle -= -20 gives 370, which the check below brings back to 10.
            if (angle - targetAngle > 0) {
                angle -= delta;
            } else {
                angle += delta;
            }

            // Brings angle back into the 0 to 360 range after a step of up to one turn.
            if (angle > 359) {
                angle -= 360;
            }
            if (angle < 0) {
                angle += 360;
            }
        }
    }

    /**
     * Draws the turret and, as a side effect of drawing, advances the endless-round clock that
     * update compares against the greying limit.
     */
    @Override
    public final void draw3(Canvas canvas) {
        int prad = (int) radius;

        // cooldownTime grows by the wall-clock milliseconds since the previous draw times
        // speedMultiplier, only in endless rounds while no pause is requested. lastHitTime is
        // refreshed on every draw, so paused time is never added later; 50 ms between draws at
        // speed 2 adds 100.
        if (!game.pauseRequested && game.game.isEndless) {
            cooldownTime += (System.currentTimeMillis() - lastHitTime) * game.speedMultiplier;
        }
        lastHitTime = System.currentTimeMillis();

        // The disc is drawn before super.draw3 so the turret image paints over it; the radius is
        // truncated to whole pixels.
        if (showRange) {
            canvas.drawCircle(posX, posY, prad, rangePaint);
        }
        super.draw3(canvas);
    }

    /**
     * True only for an active enemy with state 1, strictly closer than the given range by
     * truncated distance, that also passes the route test: (route[3][0] - routeIndex) * 30 +
     * routeStep must stay under 1,000,000. route[3][0] 20, routeIndex 5 and routeStep 10 give 460,
     * which passes.
     */
    public final boolean isInRange(Enemy2 enemy, int range) {
        if (enemy.state == 1) {
            if ((float) distance(enemy.posX, enemy.posY, posX,
                    posY) < range
                    && (enemy.route[3][0] - enemy.routeIndex) * 30 + enemy.routeStep < 1000000) {
                return true;
            }

        }
        return false;
    }

    /**
     * Registers the turret in its grid cell and sets state 1; until then updateAttack and the
     * turning in update do nothing, since both check for state 1.
     */
    public final void placeOnMap() {
        game.setCell(this, gridX, gridY);
        state = 1;
    }

    /**
     * Rebuilds everything that depends on mode, power and stage: overlay frames, stats from the
     * GameConfig tables, stored upgrade bonuses, the bonus-type boost, unlock and first-time intro
     * flags in SharedPreferences, and the frame arrays. mode and stage must be set first. The
     * tables are indexed with power - 1, so level 1 reads index 0.
     */
    public final void loadLevel(int level) {
        // With showOverlay set the five renpinbaofa frames are used, otherwise the three shengji
        // frames; either sequence restarts at index 0 from the current time.
        if (showOverlay) {
            animFrames = new Drawable[5];
            animFrames[0] = game.getCachedDrawable(R.drawable.renpinbaofa1);
            animFrames[1] = game.getCachedDrawable(R.drawable.renpinbaofa2);
            animFrames[2] = game.getCachedDrawable(R.drawable.renpinbaofa3);
            animFrames[3] = game.getCachedDrawable(R.drawable.renpinbaofa4);
            animFrames[4] = game.getCachedDrawable(R.drawable.renpinbaofa5);
        } else {
            animFrames = new Drawable[3];
            animFrames[0] = game.getCachedDrawable(R.drawable.shengji1);
            animFrames[1] = game.getCachedDrawable(R.drawable.shengji2);
            animFrames[2] = game.getCachedDrawable(R.drawable.shengji3);
        }
        animIndex = 0;
        animTime = System.currentTimeMillis();

        if (mode == -1) {
            // The seed sequence shows its first drawable twice, 200 ms per frame, over and over.
            int[] temp = new int[]{R.drawable.zhongzi1, R.drawable.zhongzi2, R.drawable.zhongzi1, R.drawable.zhongzi3};
            int[] time = new int[]{200, 200, 200, 200};
            // For the seed slot only the animation changes; power, stats and frame arrays keep
            // their old values.
            skeleton = new FrameAnimation2(temp, time, game, false);
            skeleton.setLoop(true);
            skeleton.start();
        } else {
            // Setting a level clears cooldownTime and restarts its clock, so endless-round greying
            // counts from this moment.
            power = level;
            cooldownTime = 0;
            lastHitTime = System.currentTimeMillis();

            // Both values read the same rangeTable entry; the cast truncates range, so an entry of
            // 2.5 with cellHeight 45 gives 112 while radius gets 90.
            range = (int) (GameConfig.rangeTable[mode][power - 1][stage] * game.cellHeight);

            radius = ((GameConfig.rangeTable[mode][power - 1][stage]) - 0.5) * game.cellHeight;
            // index of this tower form in the upgrade tables
            int formIndex;
            // Power 1 maps to 1, power 2 to 2 through 4 and power 3 to 5 through 7 by stage, so
            // each mode has seven forms; power 3 with stage 1 gives 6.
            switch (power) {
                case 1: {
                    formIndex = 1;
                    break;
                }
                case 2: {
                    formIndex = 2 + stage;
                    break;
                }
                case 3: {
                    formIndex = 5 + stage;
                    break;
                }
                default: {
                    formIndex = 1;
                    break;
                }
            }
            // bonusTower is cleared and then set only when the bonus type matches this mode under
            // a fixed pairing: 0 with mode 0, 1 with mode 2, 2 with mode 1 and 3 with mode 3. In
            // endless rounds 4 is taken off TNTnew.bonusType first, so a bonus type of 5 pairs
            // with mode 2.
            bonusTower = false;
            int tempTower;
            tempTower = TNTnew.bonusType;
            if (game.game.isEndless) {
                tempTower = TNTnew.bonusType - 4;
            } else {
                // Outside endless rounds the unlock flag for this mode, when set, is cleared in
                // memory, stored as true in TNTnew.prefs and reported through notifyUnlock(5).
                // commit runs even when nothing was put.
                SharedPreferences.Editor editor = TNTnew.prefs.edit();
                switch (mode) {
                    case 0: {
                        if (game.game.addTurretHuLu) {
                            game.game.addTurretHuLu = false;
                            editor.putBoolean("addTurretHuLu", true);
                            game.game.notifyUnlock(5);
                        }
                        break;
                    }
                    case 1: {
                        if (game.game.addTurretYuMi) {
                            game.game.addTurretYuMi = false;
                            editor.putBoolean("addTurretYuMi", true);
                            game.game.notifyUnlock(5);
                        }
                        break;
                    }
                    case 2: {
                        if (game.game.addTurretHuaSheng) {
                            game.game.addTurretHuaSheng = false;
                            editor.putBoolean("addTurretHuaSheng", true);
                            game.game.notifyUnlock(5);
                        }
                        break;
                    }
                    case 3: {
                        if (game.game.addTurretFanQie) {
                            game.game.addTurretFanQie = false;
                            editor.putBoolean("addTurretFanQie", true);
                            game.game.notifyUnlock(5);
                        }
                        break;
                    }
                }
                editor.commit();
            }
            if (tempTower == 0 && mode == 0) {
                bonusTower = true;
            } else if (tempTower == 1 && mode == 2) {
                bonusTower = true;
            } else if (tempTower == 2 && mode == 1) {
                bonusTower = true;
            } else if (tempTower == 3 && mode == 3) {
                bonusTower = true;
            }

            // attackFrames always gets the same three choicmap frames, whatever the mode.
            attackFrames = new Drawable[3];
            attackFrames[0] = game.getCachedDrawable(R.drawable.choicmap1);
            attackFrames[1] = game.getCachedDrawable(R.drawable.choicmap2);
            attackFrames[2] = game.getCachedDrawable(R.drawable.choicmap3);
            // Each form has its own flag in the activity's private preferences, read with a
            // default of true. The first load of a form writes false and calls showIntro, so each
            // intro shows once per stored preferences. The intro number is mode * 7 + formIndex:
            // mode 1, power 2, stage 1 gives 10, and the four modes use 1 to 28.
            SharedPreferences save = GameEngine.activeGame.getPreferences(Activity.MODE_PRIVATE);
            switch (mode) {
                // default comes first but still matches only values other than 1, 2 and 3, so mode
                // 0 and any unlisted mode take the calabash images and the 200,000,000 cooldown.
                // Power 0 is accepted alongside power 1.
                default:
                    if (power == 1 || power == 0) {
                        setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_1_1_1_1));
                        boolean temp = save.getBoolean("huluzhanshi1", true);
                        if (temp) {
                            SharedPreferences.Editor edit = save.edit();
                            edit.putBoolean("huluzhanshi1", false);
                            edit.commit();
                            GameEngine.activeGame.showIntro(1);
                        }
                    } else if (power == 2) {
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_2_1_1_1));
                                boolean temp = save.getBoolean("huluzhanshi3", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi3", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(3);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_2_2_1_1));
                                boolean temp = save.getBoolean("huluzhanshi4", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi4", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(4);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_2_3_1_1));
                                boolean temp = save.getBoolean("huluzhanshi2", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi2", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(2);
                                }
                                break;
                            }
                        }
                    } else if (power == 3) {
                        // Reaching power 3 outside endless rounds calls notifyUnlock(1) here; the
                        // corn, peanut and tomato branches pass 2, 3 and 4.
                        if (!game.game.isEndless) game.game.notifyUnlock(1);
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_2_1_1_1));
                                boolean temp = save.getBoolean("huluzhanshi6", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi6", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(6);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_3_2_1_1));
                                boolean temp = save.getBoolean("huluzhanshi7", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi7", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(7);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.calabash_attack_3_3_1_1));
                                boolean temp = save.getBoolean("huluzhanshi5", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huluzhanshi5", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(5);
                                }
                                break;
                            }
                        }
                    }
                    cooldown = (long) 200 * 1000000;
                    break;
                case 1:
                    if (power == 1 || power == 0) {
                        setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_1_1_1_1));

                        boolean temp = save.getBoolean("yumizhanshi1", true);
                        if (temp) {
                            SharedPreferences.Editor edit = save.edit();
                            edit.putBoolean("yumizhanshi1", false);
                            edit.commit();
                            GameEngine.activeGame.showIntro(8);
                        }
                    } else if (power == 2) {
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_2_3_1_1));
                                boolean temp = save.getBoolean("yumizhanshi3", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi3", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(10);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_2_2_1_1));
                                boolean temp = save.getBoolean("yumizhanshi4", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi4", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(11);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_2_1_1_1));
                                boolean temp = save.getBoolean("yumizhanshi2", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi2", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(9);
                                }
                                break;
                            }
                        }
                    } else if (power == 3) {
                        if (!game.game.isEndless) game.game.notifyUnlock(2);
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_3_3_1_1));
                                boolean temp = save.getBoolean("yumizhanshi6", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi6", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(13);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_3_2_1_1));
                                boolean temp = save.getBoolean("yumizhanshi7", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi7", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(14);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.corn_attack_3_1_1_1));
                                boolean temp = save.getBoolean("yumizhanshi5", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("yumizhanshi5", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(12);
                                }
                                break;
                            }
                        }
                    }
                    cooldown = (long) 500 * 1000000;
                    break;
                case 2:
                    if (power == 1 || power == 0) {
                        setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_1_1_1_1));

                        boolean temp = save.getBoolean("huashengzhanshi1", true);
                        if (temp) {
                            SharedPreferences.Editor edit = save.edit();
                            edit.putBoolean("huashengzhanshi1", false);
                            edit.commit();
                            GameEngine.activeGame.showIntro(15);
                        }
                    } else if (power == 2) {
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_2_2_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi3", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi3", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(17);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_2_3_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi4", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi4", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(18);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_2_1_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi2", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi2", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(16);
                                }
                                break;
                            }
                        }
                    } else if (power == 3) {
                        if (!game.game.isEndless) game.game.notifyUnlock(3);
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_3_2_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi6", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi6", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(20);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_3_3_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi7", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi7", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(21);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.peanut_attack_3_1_1_1));
                                boolean temp = save.getBoolean("huashengzhanshi5", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("huashengzhanshi5", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(19);
                                }
                                break;
                            }
                        }
                    }
                    cooldown = (long) 1500 * 1000000;
                    break;
                case 3: {
                    // Unlike the other modes, mode 3 sets its first-level image only for power 1,
                    // not for power 0.
                    if (power == 1) {
                        setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_1_1_1_1));

                        boolean temp = save.getBoolean("fanqiezhanshi1", true);
                        if (temp) {
                            SharedPreferences.Editor edit = save.edit();
                            edit.putBoolean("fanqiezhanshi1", false);
                            edit.commit();
                            GameEngine.activeGame.showIntro(22);
                        }
                    } else if (power == 2) {
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_2_2_1_1));
                                boolean temp = save.getBoolean("fanqiezhanshi3", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi3", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(24);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_2_3_1_1));
                                boolean temp = save.getBoolean("fanqiezhanshi4", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi4", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(25);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_2_1_1_2));
                                boolean temp = save.getBoolean("fanqiezhanshi2", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi2", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(23);
                                }
                                break;
                            }
                        }
                    } else if (power == 3) {
                        if (!game.game.isEndless) game.game.notifyUnlock(4);
                        switch (stage) {
                            case 1: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_3_2_1_1));
                                boolean temp = save.getBoolean("fanqiezhanshi6", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi6", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(27);
                                }
                                break;
                            }
                            case 2: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_3_3_1_1));
                                boolean temp = save.getBoolean("fanqiezhanshi7", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi7", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(28);
                                }
                                break;
                            }
                            default: {
                                setBaseImage(game.getCachedDrawable(R.drawable.tomato_attack_3_1_1_1));
                                boolean temp = save.getBoolean("fanqiezhanshi5", true);
                                if (temp) {
                                    SharedPreferences.Editor edit = save.edit();
                                    edit.putBoolean("fanqiezhanshi5", false);
                                    edit.commit();
                                    GameEngine.activeGame.showIntro(26);
                                }
                                break;
                            }
                        }
                    }
                    cooldown = (long) 2000 * 1000000;
                    break;
                }
            }
            // break frames leaves the labelled block for a mode outside 0 to 3 and skips
            // setBaseImage; each of the four listed modes ends at setBaseImage(forwardFrames[0])
            // with freshly built arrays.
            frames:
            if (mode != -1) {
                switch (mode) {
                    case 0:
                        // In these drawable names a 1 in the third numbered position marks a
                        // forward frame and a 2 a reverse frame, for example
                        // calabash_attack_1_1_1_1 against calabash_attack_1_1_2_1.
                        if (power == 1) {
                            reverseFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_2_1),
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_2_2),
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_2_3)
                            };

                            forwardFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_1_1),
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_1_2),
                                    game.getCachedDrawable(R.drawable.calabash_attack_1_1_1_3)
                            };
                        } else if (power == 2) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_1_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_2_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_2_3_1_3)
                                    };
                                    break;
                                }
                            }
                        } else if (power == 3) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_1_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_2_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_2_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_2_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_1_1),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_1_2),
                                            game.getCachedDrawable(R.drawable.calabash_attack_3_3_1_3)
                                    };
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (power == 1) {
                            reverseFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_2_1),
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_2_2),
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_2_3)
                            };

                            forwardFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_1_1),
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_1_2),
                                    game.getCachedDrawable(R.drawable.corn_attack_1_1_1_3)
                            };
                        } else if (power == 2) {
                            switch (stage) {
                                case 1: {
                                    // Corn stage 1 at power 2 and 3 has four frames each way, so
                                    // its frameDelay is a quarter of fireRate and its shot comes
                                    // on the fourth step; every other form has three.
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_2_3),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_2_4)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_1_3),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_3_1_4)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_2_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_2_1_1_3)
                                    };
                                    break;
                                }
                            }
                        } else if (power == 3) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_2_3),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_2_4)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_1_3),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_3_1_4)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_2_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_2_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_2_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_1_1),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_1_2),
                                            game.getCachedDrawable(R.drawable.corn_attack_3_1_1_3)
                                    };
                                    break;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (power == 1) {
                            reverseFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_2_1),
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_2_2),
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_2_3),
                            };

                            forwardFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_1_1),
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_1_2),
                                    game.getCachedDrawable(R.drawable.peanut_attack_1_1_1_3)
                            };
                        } else if (power == 2) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_2_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_3_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_2_1_1_3)
                                    };
                                    break;
                                }
                            }
                        } else if (power == 3) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_2_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_3_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_2_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_2_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_2_3),
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_1_1),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_1_2),
                                            game.getCachedDrawable(R.drawable.peanut_attack_3_1_1_3)
                                    };
                                    break;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (power == 1) {
                            reverseFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_2_1),
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_2_2),
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_2_3)
                            };

                            forwardFrames = new Drawable[]{
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_1_1),
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_1_2),
                                    game.getCachedDrawable(R.drawable.tomato_attack_1_1_1_3)
                            };
                            frameDelay = 500;
                        } else if (power == 2) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_2_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_3_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_2_1_1_3)
                                    };
                                    break;
                                }
                            }
                        } else if (power == 3) {
                            switch (stage) {
                                case 1: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_2_1_3)
                                    };
                                    break;
                                }
                                case 2: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_3_1_3)
                                    };
                                    break;
                                }
                                default: {
                                    reverseFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_2_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_2_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_2_3)
                                    };

                                    forwardFrames = new Drawable[]{
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_1_1),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_1_2),
                                            game.getCachedDrawable(R.drawable.tomato_attack_3_1_1_3)
                                    };
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break frames;
                }
                // Resting pose for the new form; it overrides the base image chosen in the
                // per-mode switch above.
                setBaseImage(forwardFrames[0]);
            }

            // fireRate is 1000 over the scoreFactorTable entry, cast to int, so an entry of 3
            // gives 333; frameDelay divides it by the frame count in integer arithmetic, 333 over
            // 3 giving 111.
            fireRate = (int) (1000 / GameConfig.scoreFactorTable[mode][power - 1][stage]);
            frameDelay = fireRate / reverseFrames.length;
            // Base damage straight from layoutTable for this mode, level and stage, before
            // upgrades and the bonus-type boost.
            damage = GameConfig.layoutTable[mode][power - 1][stage];

            // Reads the stored upgrade count for this mode and form under a key built from both
            // numbers, so mode 1 with formIndex 3 reads "qianghuazhiwutype1number3", or 0 when
            // absent. Each unit adds a quarter cell to range and radius: 2 units at cellHeight 40
            // add 20.
            int tempjinhuazhiwu = save.getInt("qianghuazhiwutype" + mode + "number" + formIndex, 0);
            range += tempjinhuazhiwu * game.cellHeight * 0.25;
            radius += tempjinhuazhiwu * game.cellHeight * 0.25;

            // Bonuses come from UpgradeTable at row mode * 7 + formIndex - 1 and column count - 1.
            // The damage term is ten times the table value, divided by 0.5 and then multiplied by
            // 5, and the rate term adds half the table value to the scoreFactorTable entry: an
            // entry of 2 with a rate value of 1 gives 1000 / 2.5 = 400.
            if (tempjinhuazhiwu > 0) {
                damage += (UpgradeTable.damageBonus[mode * 7 + formIndex - 1][tempjinhuazhiwu - 1] / 0.5d) * 5;
                fireRate = (int) (1000 / (GameConfig.scoreFactorTable[mode][power - 1][stage] + (UpgradeTable.rateBonus[formIndex + mode * 7 - 1][tempjinhuazhiwu - 1] / 0.5) * 0.25));
                frameDelay = fireRate / reverseFrames.length;
            }

            // The 10 percent boost uses TNTnew.bonusType less 4 when it is 4 or more and compares
            // it directly with mode, separately from the bonusTower pairing; damage 40 becomes 44.
            int doubleMode = TNTnew.bonusType;
            if (doubleMode >= 4) doubleMode = doubleMode - 4;
            if (doubleMode == mode) {
                damage *= 1.1;
            }

            // boostedDamage starts equal to the final damage; only for mode 1 with a target
            // already held at load time is it cut to a fifth, so 50 becomes 10.
            boostedDamage = damage;
            if (mode == 1 && target != null) boostedDamage *= 0.2;
        }
    }

    /**
     * Turns the slot into a tower of mode m at the given level, or back into a seed slot with m
     * set to -1. state 0 keeps it from attacking until placeOnMap, and nextShotTime one unit
     * behind gameTime lets the first fire call pass its gap check at once.
     */
    public final void setTower(int m, int level) {
        mode = m;
        noRotation = true;
        locked = true;
        loadLevel(level);
        state = 0;
        nextShotTime = game.gameTime - (long) 1;
    }

    /**
     * Per-tick attack step: choose target, derive facing, then run either the multi-target tomato
     * pass or the single-target animation that ends in fire. Does nothing before placeOnMap, for
     * an empty slot, or while greyed out; in those cases target keeps its previous value.
     */
    public final void updateAttack() {
        if (state == 1 && mode != -1 && !grayscale) {

            // target is cleared first, so a tick with no enemy in reach leaves it null, which
            // stops the turning in update.
            target = null;

            // Walks the first game.targetCount entries of game.sortedEnemies from last to first
            // and takes the first enemy that is active, has a type other than 0, is strictly
            // within range and passes the route test of isInRange, so among eligible enemies the
            // one nearest the end of the list wins.
            for (int i = 0; i < game.targetCount; i++) {
                Enemy2 enemy = (Enemy2) game.sortedEnemies.get(game.targetCount - i - 1);
                if (enemy.state == 1 && enemy.type != 0
                        && (float) distance(enemy.posX,
                        enemy.posY, posX, posY) < range
                        && (enemy.route[3][0] - enemy.routeIndex) * 30 + enemy.routeStep < 1000000) {
                    target = enemy;
                    break;
                }
            }

            // Angles of exactly 90 and 270 give facingX 0 here, while the frame choice below
            // treats 90 as forward and 270 as reverse.
            if (angle >= 90 &&
                    angle <= 270) {
                facingX = 0;
            } else {
                facingX = 1;
            }

            if (angle >= 0 &&
                    angle <= 180) {
                facingY = 0;
            } else {
                facingY = 1;
            }

            // With no target, or with nextShotTime pushed ahead by turning in update, the shot
            // clock is pulled back to one unit before gameTime and the resting pose is shown; the
            // animation below may still replace it this tick.
            if (target == null || nextShotTime > game.gameTime) {
                nextShotTime = game.gameTime - (long) 1;
                showIdle();
            }

            if (mode != -1) {
                if (mode == 3 && stage != 0 && power > 1) {
                    // upgraded tomato hits several enemies in range at once
                    paused = false;
                    // The counter advances when more than frameDelay / game.speedMultiplier
                    // wall-clock milliseconds have passed since the last step: 166 ms at speed 1
                    // becomes 83 at speed 2.
                    if (System.currentTimeMillis() - lastFrameTime2 > frameDelay / game.speedMultiplier) {
                        lastFrameTime2 = System.currentTimeMillis();
                        frameIndex2++;
                    }
                    // This pass ignores target and nextShotTime. It shoots up to the
                    // towerSpeedTable count of eligible enemies, again from the end of the list,
                    // and shows frame 2 of the facing array while any is hit; a count of 3 with
                    // five enemies in reach hits the last three eligible ones.
                    targetCount = 0;
                    ArrayList sortedEnemies = game.sortedEnemies;

                    for (int i = 0; i < game.targetCount; i++) {
                        Enemy2 enemy2 = (Enemy2) sortedEnemies.get(game.targetCount - i - 1);
                        if (enemy2.state == 1 && enemy2.type != 0 && isInRange(enemy2, range) && targetCount < GameConfig.towerSpeedTable[mode][power - 1][stage]) {
                            targetCount++;
                            if (angle > 90 && angle <= 270) {
                                setBaseImage(reverseFrames[2]);
                                shootAt(enemy2);
                                hasTarget = true;
                                paused = true;
                            } else {
                                setBaseImage(forwardFrames[2]);
                                shootAt(enemy2);
                                hasTarget = true;
                                paused = true;
                            }
                        }
                    }

                    // The counter returns to 0 only after every enemy of the pass has seen its
                    // final value, so each gets one damage call per cycle; starting from 0, a
                    // cycle takes as many steps as there are frames.
                    if (frameIndex2 == forwardFrames.length) {
                        frameIndex2 = 0;
                    }
                    // paused ends up true only if some enemy was shot, so a pass that finds nobody
                    // shows the resting pose.
                    if (!paused) {
                        showIdle();
                    }

                } else if (target != null) {
                    // Single-target forms advance the counter on the same delay, show frame
                    // frameIndex2 modulo the frame count, and call fire when the counter reaches
                    // the count, after which it returns to 1.
                    if (System.currentTimeMillis() - lastFrameTime2 > frameDelay / game.speedMultiplier) {
                        lastFrameTime2 = System.currentTimeMillis();
                        frameIndex2++;
                    }
                    // Mode 3 here fires at any enemy type; the type test in the branches below
                    // applies to mode 2 only.
                    if (mode == 3) {
                        if (stage == 0 || power <= 1) {
                            if (!(angle > 90 && angle <= 270)) {
                                setBaseImage(forwardFrames[frameIndex2 % forwardFrames.length]);
                                if (frameIndex2 == forwardFrames.length) {
                                    fire(target);
                                    frameIndex2 = 1;
                                }
                            } else {
                                setBaseImage(reverseFrames[frameIndex2 % reverseFrames.length]);
                                if (frameIndex2 == reverseFrames.length) {
                                    fire(target);
                                    frameIndex2 = 1;
                                }
                            }
                        }
                    } else if (angle > 90 &&
                            angle <= 270) {
                        // Mode 2 holds the counter at 1 and never fires at a chosen target of type
                        // 3, 6, 9, 11 or 19. Because target selection does not skip those types,
                        // such an enemy blocks this turret's attack for as long as it stays
                        // chosen.
                        if (target != null && mode == 2 && (target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11 || target.type == 19)) {
                            frameIndex2 = 1;
                        } else {
                            setBaseImage(reverseFrames[frameIndex2 % reverseFrames.length]);

                            if (frameIndex2 == reverseFrames.length) {
                                fire(target);
                                frameIndex2 = 1;
                            }
                        }
                    } else {
                        if (target != null && mode == 2 && (target.type == 3 || target.type == 6 || target.type == 9 || target.type == 11 || target.type == 19)) {
                            frameIndex2 = 1;
                        } else {
                            setBaseImage(forwardFrames[frameIndex2 % forwardFrames.length]);
                            if (frameIndex2 == forwardFrames.length) {
                                fire(target);
                                frameIndex2 = 1;
                            }
                        }
                    }
                } else {
                    // Without a target the counter returns to 1, so the next attack starts from
                    // the first animation step.
                    frameIndex2 = 1;
                }
            }
            // Passes the angle turned in update on to the sprite on every active tick, whether or
            // not a shot was taken.
            setFacingAngle(angle);
        }
    }

    /**
     * Same as setTower with level 1: makes a first-level tower of mode m that stays inactive until
     * placeOnMap.
     */
    public final void initType(int m) {
        mode = m;
        noRotation = true;
        locked = true;
        loadLevel(1);
        state = 0;
        nextShotTime = game.gameTime - (long) 1;
    }

    /**
     * Drops the target, faces angle 0 and readies the shot clock, leaving stats, frames, mode and
     * state unchanged.
     */
    public final void reset() {
        target = null;
        angle = 0;
        nextShotTime = game.gameTime - (long) 1;
    }

    /**
     * After this call, loadLevel must run again before updateAttack, fire, shootAt or showIdle,
     * since each of them indexes these arrays.
     */
    public final void releaseFrames() {
        reverseFrames = null;
        forwardFrames = null;
    }
}
