package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.velrirex.xinnian.egame.farmTD3.common.SharedPrefsObjectStore;
import com.jallatro.sdk.AdManager;
import java.util.ArrayList;
import java.util.Map;

/**
 * Game engine: runs the game loop, caches drawables and saves the game state.
 */
public final class GameEngine
{
    /** The running activity */
    public static TNTnew activeGame = null;

    public static int gameMode = 1;

    public TNTnew game;

    TNTView view;
    Resources resources;

    protected boolean newGame;

    public boolean loadingActive = true;
    public boolean paused = false;
    public boolean finished = false;
    public boolean ended2 = true;
    public boolean bossMode = false;

    // Stats tracking & modifiers
    public int aliveEnemies;
    public int deadCount;
    public int energy;
    public float scaleFactor = 30.0F;
    public int gold2 = 0;
    public int kills = 0;
    public boolean gameOver = false;
    public int customRadius = 0;
    public int combo = 0;
    public boolean guideTriggered = false;

    // Animation assets
    public AnimationDrawable warningAnimation;
    public Drawable frameDrawable;
    public FrameAnimation baseSprite;
    public FrameAnimation bisha;
    public FrameAnimation[] effectSprites;
    public Drawable backgroundDrawable;
    public Drawable hudIconThird;
    public FrameAnimation bossSprite;
    public FrameAnimation chargeFillAnimation;
    public Drawable hudIconFourth;
    public BitmapSprite handSprite;

    /** Turret rotation in degrees */
    public float rotation;
    public float touchX;
    public float targetX;
    public float targetY;

    public boolean bishaReady;
    public int currentShellType;
    public long lastShellTime;

    public float bottomOffset;
    public float scale;

    public int towerCount;
    public Turret[] towers;
    public int[] shotCounts;
    public int[] shellLevels;

    private int cashValue;
    private int gold;
    private int negGold;

    private long pauseUntil;
    private long lastFrameNanos;
    private long lastFrameNanos2;
    private float spawnX;
    private float spawnY;
    private int frameCount;
    protected long gameTime;
    private int spawnIndex;
    private float spawnScale;
    protected int baseHealth;
    protected int difficulty;

    private int experience;
    private int negExperience;
    private int escapes;

    public Boss boss;
    public boolean bossBurst;
    public boolean pauseRequested;
    public boolean energyFull;
    public long energyFullTime;
    public long lastChargeTick;
    public int speedMultiplier;
    public boolean needsRefresh;
    public int spreadAngle;

    protected int enemyCount;
    protected int targetCount;

    // Resource object caching containers
    protected AnimationDrawable animation;
    protected int mapIndex;
    Map animationCache;
    Map drawableCache;
    Map spriteDrawableCache;
    Map bitmapDrawableCache;
    protected ArrayList enemyList;
    protected ArrayList sortedEnemies;
    protected ArrayList bubbleList;
    protected ArrayList bullets;

    /**
     * Per-frame update: advances game time in 100 ms steps, handles the bomb, the charged
     * attack, weapon fire, enemy activation, speed effects and depth sorting.
     */
    public final void update() {
        long currentNanos = System.nanoTime();
        long deltaNanos = currentNanos - this.lastFrameNanos2;

        // Event 201 is sent on every frame while all of these conditions hold.
        if (this.guideTriggered && !this.loadingActive && !this.ended2 && !TNTnew.prefs.getBoolean("maplock", false)
                && (this.towerCount == 0 && gameMode == 1 && this.game.guideView != null && this.game.guideView.getVisibility() != View.VISIBLE || gameMode != 1)
                && this.paused) {
            this.sendEvent(201, "", 0);
        }

        // An open dialog forces pauseRequested, so the hold below takes effect on this same frame.
        if(this.game.dialogShowing && !this.pauseRequested){
            pauseRequested = true;
        }
        // Hold the clock while paused behind a panel, waiting, loading or without focus
        if((this.pauseRequested&&(isOverlayVisible()||this.guideTriggered||this.game.dialogShowing||(this.game.overlayView!=null&&this.game.overlayView.getVisibility() == View.VISIBLE))) || pauseUntil>currentNanos || (this.loadingActive&&!this.game.sweepMode) || this.ended2 || GameConfig.towerLimit<=0 || !this.view.hasWindowFocus()){
            // Moves the frame base forward by the held time, so a pause adds nothing to game time
            // once play resumes.
            this.lastFrameNanos2 += deltaNanos;
            this.view.renderer.bishaReady = false;
            if(view.renderer.placing==1){
                view.renderer.placing = 3;
            }
            game.lastPauseMillis = System.currentTimeMillis();
            return;
        }

        if((!this.game.dialogShowing && !(this.game.overlayView!=null&&this.game.overlayView.getVisibility() == View.VISIBLE)) && this.view.hasWindowFocus() && !isOverlayVisible()){
                resume();

            if(this.bossMode){
                this.game.playSound(24);
                // Runs once per frame, not per tick. While the timer is above zero, the warning
                // animation is restarted every frame, so it stays on its start frame.
                if(this.game.bombTimer > 0) {
                    this.game.bombTimer -= drainAmount(50);
                    this.warningAnimation.stop();
                    this.warningAnimation.start();
                }else{
                    this.bossBurst = true;
                    // This burst repeats on every frame until the warning animation shows its last
                    // frame. A boss loses half its current hp on each pass (200 becomes 100.1).
                    // Other listed types take maxHp+0.1, which is always more than their health.
                    for (int d = 0; d < this.enemyCount; d++){
                        Enemy2 enemy = (Enemy2)this.enemyList.get(d);
                        if(enemy != null && enemy.type !=0 && enemy.state == 1){
                            enemy.onBomb();
                            if(enemy.type == 6 || enemy.type == 9 || enemy.type == 3 || enemy.type == 11 || enemy.type == 19){
                                if(!enemy.isBoss){
                                    enemy.damage(enemy.maxHp+0.1, enemy.getDamageType());
                                }else{
                                    enemy.damage(enemy.hp/2.0+0.1, enemy.getDamageType());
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

            // Caps one frame at 200 ms, so at most two ticks run per frame. Any time beyond the
            // cap is dropped, not caught up. After reset() sets lastFrameNanos2 to 0, the first
            // unheld frame therefore runs exactly two ticks.
            if (deltaNanos > 200000000L) {
                deltaNanos = 200000000L;
            }
            int state = (int)(deltaNanos / 100000000L);

            for (int q = 0; q < state; q++) {
                if (!this.needsRefresh) {
                    // Each tick adds 100 ms times speedMultiplier (1 or 3) to game time. The
                    // energy drain, shell intervals and spawn times below follow this clock, not
                    // the wall clock.
                    this.gameTime += 100000000L * speedMultiplier;
                }
                if (this.bossSprite != null && this.energy >= 100) {
                    this.bossSprite.advance();
                }

                if (this.energy >= 100 && !this.energyFull) {
                    this.energyFull = true;
                    this.energyFullTime = this.gameTime;
                }

                if (this.energyFull && this.game.sweepMode) {
                    if (this.gameTime - this.energyFullTime < 3000000000L) {
                        // Sweep mode drains energy from 100 to 0 over 3 s of game time. At 1.5e9
                        // ns after it filled, energy is 50. At speed 3 the drain takes 1 s of real
                        // time.
                        this.energy = (int)((1.0F - (this.gameTime - this.energyFullTime) * 1.0F / 3.0E9F) * 100.0F);
                        // Fires at most one nine-shot burst per 100 ms of game time. The angles
                        // run 60, 45 … -60 degrees from straight up. Each shot starts on a circle
                        // of radius 73*scaleRatio centred at the bottom middle of the screen. Sin
                        // gives the x offset and cos gives the height.
                        if(this.gameTime - this.lastChargeTick > 1.0E8F){
                            this.lastChargeTick = this.gameTime;
                            setGameState(this.game.cannonSound);
                            float radius = 73.0F * GameConfig.scaleRatio;
                            for(int i = 0; i < 9; i++){
                                int angle = 60-i*15;
                                Bullet bullet = new Bullet(this);
                                float tempY = (float)(GameConfig.screenHeight-radius*Math.cos(angle*Math.PI/180));
                                bullet.setPosition((float)(GameConfig.screenWidth/2.0+radius*Math.sin(angle*Math.PI/180)),tempY);
                                bullet.angle = angle;
                                bullet.range = 1500.0;
                                bullet.setType(36);
                                bullets.add(bullet);
                            }
                        }
                    } else {
                        this.energyFull = false;
                        this.energy = 0;
                        this.bossSprite.reset();
                    }
                }

                if (this.chargeFillAnimation != null) {
                    this.chargeFillAnimation.advance();
                }

                if (this.game.sweepMode) {
                    this.baseSprite.advance();
                    if (this.bishaReady) {
                        this.bisha.advance();

                        if(this.effectSprites!=null)this.effectSprites[this.currentShellType].advance();

                        // dropChances is in seconds of game time; 1E09F turns it into nanoseconds
                        // for the compare.
                        if(this.gameTime - this.lastShellTime > GameConfig.dropChances[this.currentShellType]*1E09F){
                            this.lastShellTime = this.gameTime;
                            this.shotCounts[this.currentShellType]++;
                            // After stageWaveCounts shots at the current level, the shot counter
                            // resets and a cost of stageUpgradeLevels is due. A cost of 0 or less
                            // charges nothing.
                            if(this.shotCounts[this.currentShellType]>=GameConfig.stageWaveCounts[this.currentShellType][this.shellLevels[currentShellType]]){
                                this.shotCounts[this.currentShellType] = 0;
                                if(GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]>0){
                                    if((this.getGold())<GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]){
                                        // At level 0 this loop body never runs, so the level stays
                                        // and nothing is charged, but the toast and digit images
                                        // below are still rebuilt.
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
                                        // The level digits come from the renderer's own
                                        // shellLevels and are shown 1-based. The number is split
                                        // into one string per digit, so a cost of 120 becomes
                                        // {"1","2","0"}.
                                        String tX = String.valueOf(this.view.renderer.shellLevels[this.view.renderer.currentShellType] + 1);

                                        String[] texts = new String[tX.length()];
                                        for (int j = 0; j < tX.length(); j++) {
                                            texts[j] = String.valueOf(tX.charAt(j));
                                        }
                                        this.view.renderer.levelDigitsDrawable = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaledMode3(ballBitmap4, 10, texts));
                                        this.view.renderer.levelDigitsDrawable.setTargetDensity((int)GameConfig.scaleX);


                                        tX = String.valueOf(GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[this.view.renderer.currentShellType]]);

                                        texts = new String[tX.length()];
                                        for (int j=0; j<tX.length();j++)
                                        {
                                            texts[j] = String.valueOf(tX.charAt(j));
                                        }
                                        this.view.renderer.costDigitsDrawable = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaledMode3(ballBitmap4, 10, texts));
                                        this.view.renderer.costDigitsDrawable.setTargetDensity((int)GameConfig.scaleX);

                                    }else{
                                        this.bubbleList.add(new Bubble(this.spawnX, this.spawnY, 0.0D, this, -GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]], 0, R.drawable.tubiao_jinbi));
                                        this.addScore(-GameConfig.stageUpgradeLevels[this.currentShellType][this.shellLevels[currentShellType]]);
                                    }
                                }
                            }

                            if(this.currentShellType == 0){
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.cannonSound);
                                float bottom = GameConfig.screenHeight+this.bottomOffset;
                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);
                                b.angle = this.rotation;
                                b.range = (200.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                // Bullet types are spaced five apart per shell type (16, 21, 26,
                                // 31 plus level). Levels above 4 would produce the next shell
                                // type's ids.
                                b.setType(16 + this.shellLevels[currentShellType]);
                                this.bullets.add(b);
                            }else if(this.currentShellType == 1){
                                Bullet b = new Bullet(this);
                                setGameState(this.game.scatterSound);
                                int shellSkin = 21 + this.shellLevels[this.currentShellType];
                                float range = (float)(200.0F * GameConfig.levelRatios[shellLevels[currentShellType]]);
                                float bottom = GameConfig.screenHeight+this.bottomOffset;

                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);
                                b.angle = this.rotation;
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);


                                // The side shots start 30*scaleRatio from the muzzle along their
                                // own angle. They sit at ±spreadAngle/2, and from level 2 two more
                                // sit at ±spreadAngle, giving 3 or 5 shots.
                                float offset = (float)(90.0F * GameConfig.scaleRatio / 3.0F);

                                b = new Bullet(this);
                                float tempY = (float)(GameConfig.screenHeight+this.bottomOffset-offset*Math.cos((this.rotation+this.spreadAngle/2.0)*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation+this.spreadAngle/2.0)*Math.PI/180)), tempY);
                                b.angle = (this.rotation+this.spreadAngle/2.0F);
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);

                                b = new Bullet(this);
                                tempY = (float)(bottom-offset*Math.cos((this.rotation-this.spreadAngle/2.0)*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation-this.spreadAngle/2.0)*Math.PI/180)), tempY);
                                b.angle = (this.rotation-this.spreadAngle/2.0F);
                                b.range = range;
                                b.setType(shellSkin);
                                this.bullets.add(b);
                                if(this.shellLevels[1]>=2){
                                    b = new Bullet(this);
                                    tempY = (float)(bottom-offset*Math.cos((this.rotation+this.spreadAngle)*Math.PI/180));
                                    b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation+this.spreadAngle)*Math.PI/180)), tempY);
                                    b.angle = (this.rotation+this.spreadAngle);
                                    b.range = range;
                                    b.setType(shellSkin);
                                    this.bullets.add(b);

                                    b = new Bullet(this);
                                    tempY = (float)(bottom-offset*Math.cos((this.rotation-this.spreadAngle)*Math.PI/180));
                                    b.setPosition((float)(GameConfig.screenWidth/2.0+offset*Math.sin((this.rotation-this.spreadAngle)*Math.PI/180)), tempY);
                                    b.angle = (this.rotation-this.spreadAngle);
                                    b.range = range;
                                    b.setType(shellSkin);
                                    this.bullets.add(b);
                                }
                            }else if(this.currentShellType == 2){
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.laserSound);
                                // The laser starts above the muzzle by the height of the shell
                                // type's effect sprite.
                                float bottom = GameConfig.screenHeight+this.bottomOffset - this.effectSprites[this.currentShellType].getHeight();
                                b.setPosition((float)(GameConfig.screenWidth/2.0), bottom);

                                b.angle = this.rotation;
                                b.range = (6000.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                b.setType(26 + this.shellLevels[currentShellType]);
                                b.setTarget(this.targetX, this.targetY);
                                // The beam widens by a quarter per level, so level 2 gives scale
                                // 1.5.
                                b.setScale(1.0F + 0.25F * shellLevels[2]);
                                this.bullets.add(b);
                            }else if(this.currentShellType == 3){
                                Bullet b  = new Bullet(this);
                                setGameState(this.game.homingSound);
                                // The homing shot starts half the effect sprite's height out from
                                // the base along the turret rotation.
                                float tempY = (float)(GameConfig.screenHeight+this.bottomOffset-this.effectSprites[this.currentShellType].getHeight()/2.0*Math.cos(this.rotation*Math.PI/180));
                                b.setPosition((float)(GameConfig.screenWidth/2.0+this.effectSprites[this.currentShellType].getHeight()/2.0*Math.sin(this.rotation*Math.PI/180)), tempY);
                                b.angle = this.rotation;
                                b.range = (1200.0F*GameConfig.levelRatios[shellLevels[currentShellType]]);
                                b.setType(31 + this.shellLevels[currentShellType]);
                                b.setTarget(this.targetX, this.targetY);
                                this.bullets.add(b);
                            }
                        }
                    } else {
                        this.bisha.stop();
                        this.effectSprites[this.currentShellType].stop();
                    }
                }

                // count falls by one for each enemy in state 3. The level can only end once every
                // listed enemy is in that state. With enemyCount 0 this loop never runs, so no end
                // is detected here.
                int count = this.enemyCount;

                for (int j = 0; j < this.enemyCount; j++) {
                    if (this.gameTime >= ((Enemy2)this.enemyList.get(j)).freezeTime) {
                        if ((((Enemy2)this.enemyList.get(j)).state == 0)){
                            ((Enemy2)this.enemyList.get(j)).state = 1;

                            if(((Enemy2)this.enemyList.get(j)).isBoss){
                                SharedPreferences sp = activeGame.getPreferences(0);
                                // The flag defaults to true and is committed false on first sight,
                                // so event 208 fires once per boss type for the life of the stored
                                // preferences.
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

                for (int j = 0; j < this.enemyCount; j++) {
                    ((Enemy2)this.enemyList.get(j)).hitThisTick = false;
                    ((Enemy2)this.enemyList.get(j)).slowedByAura = false;
                    // Speed is rebuilt from baseSpeed every tick unless the enemy is stunned or
                    // frozen. Slow is applied first and haste last, so a hasted enemy runs at
                    // fastFactor even while slowed.
                    if ((!((Enemy2)this.enemyList.get(j)).stunned) && (!((Enemy2)this.enemyList.get(j)).frozen)) {
                        ((Enemy2)this.enemyList.get(j)).speed = ((Enemy2)this.enemyList.get(j)).baseSpeed;
                    }
                    Enemy2 enemy = (Enemy2)this.enemyList.get(j);
                    if ((enemy.hasted) || (enemy.slowed) || (enemy.chilled) || (enemy.slowedByAura)) {
                        if (enemy != null) {
                            if (((enemy.slowed) || (enemy.chilled) || (enemy.slowedByAura)) && (enemy.slowSource != null))
                                enemy.setSpeed(enemy.baseSpeed * (enemy.slowSource.level == 2 ? GameConfig.fastFactor : GameConfig.slowFactor));

                            if (enemy.hasted) {
                                enemy.setSpeed(enemy.baseSpeed * GameConfig.fastFactor);
                            }
                        }
                    }
                }

                // Sort enemies by path progress
                this.sortedEnemies = new ArrayList();
                this.sortedEnemies.addAll(this.enemyList);

                for (int j = 0; j < this.enemyCount; j++) {
                    Enemy2 enemy = (Enemy2)this.sortedEnemies.get(j);
                    for (int v = j + 1; v < this.enemyCount; v++) {
                        Enemy2 enemy2 = (Enemy2)this.sortedEnemies.get(v);
                        if (enemy2.pathProgress < enemy.pathProgress) {
                            this.sortedEnemies.set(j, enemy2);
                            this.sortedEnemies.set(v, enemy);
                            enemy = enemy2;
                        }
                    }
                }

                // Towers update after this tick's activation, speed and order changes.
                for (int j = 0; j < this.towerCount; j++) {
                    this.towers[j].update();
                }
            }

            // Carries the part of the frame below one 100 ms step into the next frame. For
            // example, 250 ms is clamped to 200 ms, which gives two ticks and no carry. A 150 ms
            // frame gives one tick, and lastFrameNanos2 is set 50 ms behind now. When state is 0
            // the base stays put, so short frames add up.
            if (state > 0) this.lastFrameNanos2 = (currentNanos - (deltaNanos - state * 100000000L));

            // Targets and frame state refresh once per frame, even when no whole tick elapsed.
            updateTargets();
            updateFrame();
        }else{
            // Reached when a dialog, overlay or lost focus is seen without a pause request, so it
            // sends the pause events once.
            pause();
        }

    }

    public final void setLevel(int mapindex) {
        this.mapIndex = mapindex;
    }

    /**
     * Caches loaded drawables by resource id, so repeat calls return the same instance.
     */
    public final AnimationDrawable getAnimation(int resId) {
        AnimationDrawable animation = (AnimationDrawable)this.animationCache.get(resId);
        if (animation == null) {
            animation = (AnimationDrawable)this.resources.getDrawable(resId);
            this.animationCache.put(resId, animation);
        }
        return animation;
    }

    public final void resetSpawn() {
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
        // Speed goes back to 1 and the clock to 0. lastFrameNanos2 at 0 makes the next frame's
        // delta large, which the clamp in update() limits.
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

        if (this.game.sweepMode){
            ensureBackground();
            this.sendEvent(221, "", this.baseHealth);
        }else{
            startRound();
        }
        // Runs after the round setup, so spawning restarts from index 0 at scale 1.
        resetSpawn();

    }

    /**
     * Bitmaps are wrapped once per id, with antialiasing and a density of scaleX truncated to int.
     */
    public final Drawable getBitmapDrawable(int resId) {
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
        // Save slot 0 is challenge, 1 is luck, 2 is sweep, and the luck stage mode uses
        // selectedIndex. The same slot is read here and written below.
        int index = 0;
        if (this.game.luckMode&&this.game.luckStageMode) {
            index = GameConfig.selectedIndex;
        } else if (this.game.luckMode) {
            index = 1;
        } else if (this.game.sweepMode) {
            index = 2;
        }
        // A missing record in the slot leaves an empty pending list, not null.
        if(SharedPrefsObjectStore.getInstance(this.game).loadObject(index)!=null){
            GameConfig.pendingList = SharedPrefsObjectStore.getInstance(this.game).loadObject(index).getItems();
        }else{
            GameConfig.pendingList = new ArrayList();
        }
        GameConfig.pendingList = filterItems(GameConfig.pendingList);
        int score = this.view.renderer.getExperience();
        if(!this.game.sweepMode&&!this.game.luckMode){
            // Challenge score uses integer division. With towerLimit 3, maxGold 100, experience
            // 50, gold 250 and goldDivisor 10, the score is 300+50+25 = 375.
            score = GameConfig.towerLimit*GameConfig.maxGold + getExperience()+ getGold()/GameConfig.goldDivisor;
        }

        this.game.saveSlot = index;
        // Six maps per chapter: chapter 2, map 3 gives 15.
        int icon = this.mapIndex + TNTnew.chapterIndex * 6;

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
        // The flag set by pause() and cleared by resume() decides the direction.
        if (this.pauseRequested) {
            this.resume();
        } else {
            this.pause();
        }
    }

    public final void toggleSpeed() {
        String mode = "挑战模式";
        if(this.game.sweepMode){
            mode = "横扫模式";
        }else if(this.game.luckMode){
            mode = "人品模式";
        }
        if(this.game.adManager!=null)AdManager.logEvent("usejiasu", new StringBuilder(String.valueOf(mode)).append("使用加速").toString(),"");
        // Any value other than 1 switches back to normal speed, so the setting only cycles between
        // 1 and 3.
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
        this.sendEvent(3, "", 4);
        this.sendEvent(2, "false", 0);
        this.pauseRequested = false;
    }

    /**
     * animationCache is only emptied, but the other maps are set to null. After this,
     * getCachedDrawable, getSpriteDrawable and getBitmapDrawable need new maps before use.
     */
    public final void clearCaches() {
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
        return this.bullets;
    }

    /**
     * Gold is clamped to zero or more and its mirror to zero or less. If they disagree, the mirror
     * wins. For example, gold 50 with negGold -40 returns 40, so a write to gold alone is undone.
     */
    public final int getGold() {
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

    /**
     * Same mirror rule as gold, without clamping; negExperience decides the value.
     */
    public final int getExperience() {
        if (this.experience != -this.negExperience) {
            this.experience = -this.negExperience;
        }
        return this.experience;
    }
}
