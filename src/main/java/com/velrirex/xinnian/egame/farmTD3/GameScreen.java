package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;

/**
 * Holds the sprites, animations and state flags for the in-game screen. The loader methods fill
 * the fields, and releaseSprites frees the water-related ones.
 */
public final class GameScreen{   
	protected boolean newGame;           

	protected AnimationDrawable animation;
    public int[][][] routes;
    public Boss boss;
    public boolean finished = false;
    public TNTnew game;        //游戏
    public boolean paused = false;      //暂停状态  
    
    public Drawable background;
    public BitmapSprite[] overlayFrames;
    public FrameAnimation2 overlayAnim;
   
    public int currentShellType;
    public final int presetValue;
    public BitmapSprite segmentImage;
    public BitmapSprite fillImage;
    public BitmapSprite barLeft;  
    public BitmapSprite barMiddle;   
    public BitmapSprite barRight;    
    public BitmapSprite barLabel;
    public BitmapSprite boardSprite;
    public BitmapSprite gourdSprite;
    public BitmapSprite cornIcon;
    public BitmapSprite arrowSprite;
    public BitmapSprite bottomBar;        
    public boolean gameOver = false;
    public FrameAnimation[] effectSprites;
    public FrameAnimation baseSprite;  
    public BitmapSprite lowBadge;  
    public BitmapSprite iconC;
    public BitmapSprite iconD;
    public float bottomOffset;   
    public BitmapDrawable cashIcon;
    public BitmapDrawable livesIcon;
    public BitmapSprite activeBadge;
    public FrameAnimation bossSprite;
   
    public final float maxWeaponOffsetX;
   
 
    public int[] levelProgress;  
    public FrameAnimation bisha;
    
    public boolean gateLocked; 
    public BitmapSprite idleBadge;   
    public BitmapSprite buyButton;  

    public BitmapSprite fullBadge;       
    public FrameAnimation chargeFillAnimation;
 
    public boolean iconCActive;
    
    public boolean iconBActive;    
    
    /**
     * Loads the sweep weapon animations, icons and badges. game, levelProgress and
     * currentShellType must be set before this call.
     */
    public final void loadWeaponSprites() {
        int i;

        // Both flags default to true when the preference key is absent.
        this.gateLocked = TNTnew.experience.getBoolean("hengsaoyumisuo", true);
        this.iconBActive = TNTnew.experience.getBoolean("hengsaohuashengsuo", true);
        // Both icon flags read the same preference key, so they always start equal.
        this.iconCActive = this.iconBActive;
        {
            int[] frameRes = {R.drawable.hengsaowuqi_type_hulu1, R.drawable.hengsaowuqi_type_hulu2, R.drawable.hengsaowuqi_type_hulu3};
            int length = frameRes.length;
            // Each of the three frames gets an equal share of the configured time, truncated to an
            // int; e.g. dropChances[0] of 1.5 gives (int)(1500 / 3) = 500 per frame.
            int duration = (int) ((GameConfig.dropChances[0] * 1000.0F) / length);
            int[] durations = new int[frameRes.length];
            for (i = 0; i < durations.length; i++) {
                durations[i] = duration;
            }
            BitmapDrawable[] frames = new BitmapDrawable[frameRes.length];
            for (i = 0; i < frameRes.length; i++) {
                frames[i] = new BitmapDrawable(GameResources.loadBitmap(frameRes[i]));
                frames[i].setAntiAlias(true);
                // The scale is truncated to an int, so a scaleX of 1.5 becomes a density of 1.
                frames[i].setTargetDensity((int) GameConfig.scaleX);
            }
            // The array is created only here, in the first block, so this block must run before
            // the blocks that fill slots 1 to 3.
            this.effectSprites = new FrameAnimation[4];
            this.effectSprites[0] = new FrameAnimation(frameRes, durations, frames, false);
            this.effectSprites[0].restart();
            // Looping is turned off after the restart, so this effect plays once per restart.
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
            int[] frameRes = {R.drawable.hengsaowuqi_type_fanqie1, R.drawable.hengsaowuqi_type_fanqie2, R.drawable.hengsaowuqi_type_fanqie3};
            int length = frameRes.length;
            // The frame time for this animation is read from the same slot as the one above.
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
            this.bossSprite = new FrameAnimation(frameRes, durations, frames, false);
            this.bossSprite.restart();
        }
      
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
      
        // levelIndex must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException before
        // a bitmap is loaded.
        this.segmentImage = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, new int[]{R.drawable.csaodangchangjinmen0, R.drawable.csaodangchangjinmen1, R.drawable.csaodangchangjinmen2, R.drawable.csaodangchangjinmen3}[this.game.levelIndex]));
        this.fillImage = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.sdgjt));
        // The gourd image is reloaded on every call. Only the badge and button sprites below are
        // guarded by null checks.
        if (this.currentShellType == 0) {
            // This depends on effectSprites[0] already being loaded above, so keep the sprite
            // blocks before this branch. Only one of the type branches that set bottomOffset can
            // match, so the selected shell type decides the value.
            this.bottomOffset = (-this.effectSprites[0].getHeight()) / 2.0F;
            this.gourdSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_hulu2));
        } else {
            this.gourdSprite = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_hulu));
        }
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
        // The icon is built only while the field is null, so a later call keeps the bitmap from
        // the first call even if the progress has changed.
        if (this.cashIcon == null) {
            // The shown number is levelProgress + 1, split into one-character strings; e.g.
            // progress 11 gives "12", which becomes {"1", "2"}.
            String pageStr = String.valueOf(this.levelProgress[this.currentShellType] + 1);
            String[] pageArray = new String[pageStr.length()];
            for (i = 0; i < pageStr.length(); i++) {
                pageArray[i] = String.valueOf(pageStr.charAt(i));
            }
            Bitmap newB = BitmapSplitter.sliceAndJoinScaledMode3(bitmapD, 10, pageArray);
            this.cashIcon = new BitmapDrawable(newB);
            this.cashIcon.setTargetDensity((int) GameConfig.scaleX);
        }
        if (this.livesIcon == null) {
            // levelProgress[currentShellType] must be a valid index into
            // stageUpgradeLevels[currentShellType], or this throws.
            String pageStr = String.valueOf(GameConfig.stageUpgradeLevels[this.currentShellType][this.levelProgress[this.currentShellType]]);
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
            this.cornIcon = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_yumen2));
            this.bottomOffset = 0.0F;
        } else {
            this.cornIcon = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_yumen));
        }
        if (this.currentShellType == 2) {
            this.iconC = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_huasheng2));
            this.bottomOffset = 0.0F;
        } else {
            this.iconC = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_huasheng));
        }
        if (this.currentShellType == 3) {
            this.iconD = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_xihongshi2));
            // Shell type 3 takes its offset from the final maxWeaponOffsetX; types 1 and 2 reset
            // it to zero.
            this.bottomOffset = maxWeaponOffsetX;
        } else {
            this.iconD = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_xihongshi));
        }
        if (this.buyButton == null) {
            this.buyButton = new BitmapSprite(GameResources.loadBitmapFromActivity(this.game, R.drawable.hengsao_wuqi_suo));
        }
    }
    
    /**
     * Marks a new game and resumes before the difficulty is applied.
     */
    public final void startLevel(int selectedLevel) {
        this.newGame = true;
        resume();
        System.out.println("-------------------难度==" + selectedLevel);
      
        setDifficulty(selectedLevel);
    }
    
    public final void setGameState(int newState) {
        this.game.setState(newState);
    }      
    
    /**
     * Loads the water bar pieces, board sprites and the looping water overlay, and attaches a
     * WaterAnimationListener for this screen.
     */
    public final void loadWaterSprites() {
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
        // Nine frames cycle the three water images three times, at 88 each, for a cycle of 792.
        this.overlayAnim = new FrameAnimation2(S1, new int[]{88, 88, 88, 88, 88, 88, 88, 88, 88}, this, true);
        this.overlayAnim.start();
        this.overlayAnim.setListener(new WaterAnimationListener(this));
    }    
    
    /**
     * Frees only the water-bar and board sprites created by loadWaterSprites. The weapon sprites
     * loaded by loadWeaponSprites are left untouched.
     */
    public final void releaseSprites() {
        int i;
        if (this.overlayAnim != null) {
            this.overlayAnim.release();
            // Fields are set to null after release so that a second call skips them.
            this.overlayAnim = null;
        }
        if (this.overlayFrames != null) {
            for (i = 0; i < this.overlayFrames.length; i++) {
                // Entries are not null-checked here; loadWaterSprites always fills both slots.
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
}
