/*
 * Runs a self-driven menu animation in which each onDraw call runs a one-time setup through
 * initMenu, advances every timer and position through updateFrame, paints all layers back to front
 * from GameResources sprites, and then invalidates the view so the next frame follows. Cloud,
 * walker, wobble, spin and slide state live in fields shared by updateFrame and onDraw.
 * onTouchEvent hit-tests against those same current positions. It also changes selection flags
 * through setMenuState, and onDraw reads those flags to pick pressed or normal sprites. The
 * achievement count is computed only once, so gameRecord must be set before the first draw.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.RandomWalker;
import com.jallatro.xitong.util.Achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Animated main menu drawn entirely in onDraw: drifting clouds, three layers of walkers, a
 * rotating backdrop, two wobbling trays and a button row that slides in from the bottom. Every
 * position is a design coordinate multiplied by a GameConfig factor, and touches are reported as
 * integer codes through IntCallback.
 */
public class CaiDanView extends View {
    /**
     * When false, onDraw paints nothing and skips its own invalidate, so the animation loop stops
     * until something else triggers a redraw.
     */
    public boolean visible;
    public float counterY;
    private int spareCounter;
    private boolean state11Selected;
    private boolean state10Selected;
    private boolean shopSelected;
    private boolean rewardSelected;
    private boolean hasAchievements;
    private Paint textPaint;
    public float buttonCol7X;
    public float buttonCol8X;
    public float unusedOffsetY;
    /**
     * Three clouds are held as parallel arrays indexed 0 to 2: centre x and y here, then target
     * scale, current scale, direction and speed in the arrays below.
     */
    public float[] particleXs;
    public float[] particleYs;
    public float[] particleTargetScales;
    public float[] particleScales;
    /**
     * Receives an integer action code on ACTION_UP; while it is null, touches still change the
     * selection flags but nothing is reported.
     */
    private IntCallback actionListener;
    private Handler handler;
    private TNTnew gameRecord;
    /**
     * Current y of the bottom button row; drawing and hit-testing both read it, so during a slide
     * the buttons respond where they are drawn.
     */
    public float buttonRowY;
    /**
     * Backdrop rotation in degrees, advanced by one each frame and kept in 1 to 360.
     */
    public int spinAngle;
    public float menuPanelY;
    /**
     * Wall-clock times that gate walker spawning (every 500 ms) and walker steps plus tray wobble
     * (every 100 ms).
     */
    public long lastSpawnTime;
    public long lastWobbleTime;
    /**
     * Tray tilt angles in degrees and their per-tick change of plus or minus 0.5, passed to
     * canvas.rotate.
     */
    private float wobbleAngleA;
    private float wobbleSpeedA;
    private float wobbleAngleB;
    private float wobbleSpeedB;
    /**
     * Number of achievements whose status is 1, counted once by initMenu and drawn on the badge.
     */
    private int achievementCount;
    private String tag;
    private boolean needsInit;
    /**
     * Controls which way the button row and road strip slide; the row's touch targets work only
     * while it is true.
     */
    private boolean menuOpen;
    /**
     * Time of the last open, or of the last five-second check; updateFrame closes the menu once
     * five seconds have passed.
     */
    private long menuOpenedAt;
    private int spareIndex;
    public float menuButtonX;
    public float menuButtonY;
    public float buttonCol1X;
    public float buttonCol2X;
    public float buttonCol3X;
    public float buttonCol4X;
    /**
     * Target y of the button row while the menu is open; the hidden strip position also subtracts
     * it from menuPanelOpenY, so the strip-to-row offset stays the same in both states.
     */
    public float menuPanelClosedY;
    public float buttonCol5X;
    public float buttonCol6X;
    public float scrollOffsetX;
    public float menuPanelOpenY;
    /**
     * Top-left of the achievement badge or icon; the count text is drawn 66 scaled units to the
     * right and 15 down from here.
     */
    public float counterX;
    /**
     * Cloud directions, stored as whole radians, so each one is 0, 1, 2 or 3 (see updateFrame).
     */
    public int[] particleAngles;
    public float[] particleSpeeds;
    public int lastAngle;
    public float panelX;
    public float panelY;
    public float spacing;
    public float rewardX;
    public float rewardY;
    public final float panelWidth;
    public final float buttonHeight;
    public final float buttonWidth;
    public final float rowHeight;
    public final float originX;
    public final float originY;
    /**
     * Left x of the second tray, which is drawn and pivoted at this offset from the screen's left
     * edge.
     */
    public final float spinnerRightX;
    public final float offsetY;
    public float helpX;
    public float helpY;
    public float shopX;
    public float shopY;
    /**
     * One Random instance, shared by cloud respawns, walker spawns and initial wobble angles.
     */
    private Random random;
    private final float baseSpeed;
    /**
     * Reused for every rectangle-based draw in a frame, so each use must set all four edges before
     * drawing.
     */
    private Rect drawRect;
    /**
     * Three walker layers drawn at different depths: A behind the trays with snowflake5, B between
     * the trays and the buttons with snowflake1, and C in front of the challenge and rank buttons
     * with snowflake4.
     */
    private ArrayList particleListA;
    private ArrayList particleListB;
    private ArrayList particleListC;
    private boolean helpSelected;

    /**
     * GameConfig.scaleY and heightScale are read only here, so they must already hold their final
     * values when this view is inflated.
     */
    public CaiDanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = "FarmTD3_ct_Menu_View";
        this.spareCounter = 0;
        this.spareIndex = 0;
        this.needsInit = true;
        this.menuOpen = false;
        this.menuOpenedAt = 0L;
        // Each x is a design value times scaleY and each y is a design value times heightScale;
        // for example, with scaleY 1.5 the menu button's left edge is at 555.
        this.menuButtonX = 370.0f * GameConfig.scaleY;
        this.menuButtonY = 421.0f * GameConfig.heightScale;
        this.buttonCol1X = 33.0f * GameConfig.scaleY;
        this.buttonCol2X = 153.0f * GameConfig.scaleY;
        this.buttonCol3X = 273.0f * GameConfig.scaleY;
        this.buttonCol4X = 273.0f * GameConfig.scaleY;
        this.menuPanelClosedY = 442.0f * GameConfig.heightScale;
        this.buttonCol5X = 481.0f * GameConfig.scaleY;
        this.buttonCol6X = 708.0f * GameConfig.scaleY;
        this.scrollOffsetX = 0.0f;
        this.menuPanelOpenY = 432.0f * GameConfig.heightScale;
        this.counterX = 660.0f * GameConfig.scaleY;
        this.counterY = 39.0f * GameConfig.heightScale;
        // All three clouds start at the same point, but initMenu moves them off-screen before the
        // first updateFrame.
        this.particleXs = new float[] { 128.0f * GameConfig.scaleY, 128.0f * GameConfig.scaleY,
                128.0f * GameConfig.scaleY };
        this.particleYs = new float[] { 13.0f * GameConfig.heightScale, 13.0f * GameConfig.heightScale,
                13.0f * GameConfig.heightScale };
        // The starting scale of 1 only sizes the off-screen placement in initMenu; every respawn
        // resets the scale to 0.5.
        this.particleTargetScales = new float[] { 1.0f, 1.0f, 1.0f };
        this.particleScales = new float[] { 1.0f, 1.0f, 1.0f };
        this.particleAngles = new int[3];
        this.particleSpeeds = new float[] { 2.0f, 2.0f, 2.0f };
        this.lastAngle = 0;
        this.panelX = 176.0f * GameConfig.scaleY;
        this.panelY = 11.0f * GameConfig.heightScale;
        this.buttonCol7X = 593.0f * GameConfig.scaleY;
        this.unusedOffsetY = 18.0f * GameConfig.heightScale;
        this.buttonCol8X = 708.0f * GameConfig.scaleY;
        this.spacing = 10.0f * GameConfig.heightScale;
        this.rewardX = 524.0f * GameConfig.scaleY;
        this.rewardY = 310.0f * GameConfig.heightScale;
        this.panelWidth = 260.0f * GameConfig.scaleY;
        this.buttonHeight = 62.0f * GameConfig.heightScale;
        this.buttonWidth = 169.0f * GameConfig.scaleY;
        this.rowHeight = 145.0f * GameConfig.heightScale;
        this.originX = 0.0f;
        this.originY = 0.0f;
        this.spinnerRightX = 665.0f * GameConfig.scaleY;
        this.offsetY = 0.0f;
        this.helpX = 76.0f * GameConfig.scaleY;
        this.helpY = 310.0f * GameConfig.heightScale;
        this.shopX = 299.0f * GameConfig.scaleY;
        this.shopY = 310.0f * GameConfig.heightScale;
        this.random = new Random();
        this.lastSpawnTime = 0L;
        this.lastWobbleTime = 0L;
        this.wobbleAngleA = 0.0f;
        this.wobbleSpeedA = 0.0f;
        this.wobbleAngleB = 0.0f;
        this.wobbleSpeedB = 0.0f;
        this.baseSpeed = 0.5f;
        this.achievementCount = 0;
        this.visible = true;
        this.spinAngle = 0;
        this.drawRect = new Rect();
        this.particleListA = new ArrayList();
        this.particleListB = new ArrayList();
        this.particleListC = new ArrayList();
        this.helpSelected = false;
        this.state11Selected = false;
        this.state10Selected = false;
        this.shopSelected = false;
        this.rewardSelected = false;
        this.hasAchievements = false;
        this.textPaint = new Paint();
    }

    /**
     * Advances one animation frame. It runs once per onDraw, so cloud drift, spin and slides move
     * per frame, while spawning, walker steps and wobble run on wall-clock intervals.
     */
    private void updateFrame() {
        // The menu closes itself again five seconds after it was opened
        if (System.currentTimeMillis() - this.menuOpenedAt > 5000L) {
            // Restarting the timer here makes the check fire every five seconds even while the
            // menu is already closed, where it only sets menuOpen false again.
            this.menuOpenedAt = System.currentTimeMillis();
            this.menuOpen = false;
        }
        if (GameResources.getInstance().cloud != null)
            for (int i = 0; i < this.particleTargetScales.length; ++i) {
                // Half the cloud's drawn size at its current scale, matching the rectangle onDraw
                // centres on the cloud's position.
                float halfWidth = GameResources.getInstance().cloud.getDrawWidth() * this.particleScales[i] / 2.0f;
                float halfHeight = GameResources.getInstance().cloud.getDrawHeight() * this.particleScales[i] / 2.0f;
                // A cloud respawns once its centre is half its size past the left, top or right
                // edge. The bottom edge needs no test because the angles 0 to 3 give a sin that is
                // never negative, so y never increases.
                if (this.particleXs[i] <= -halfWidth || this.particleYs[i] <= -halfHeight
                        || this.particleXs[i] >= halfWidth + GameConfig.screenWidth) {
                    // The new target scale is between 1 and 2, and the cloud restarts small at 0.5
                    // and grows toward it.
                    this.particleTargetScales[i] = 1.0f + this.random.nextFloat();
                    this.particleScales[i] = 0.5f;
                    this.lastAngle = this.random.nextInt(180) + 0;
                    // Degrees 0 to 179 are converted to radians and truncated, so the stored value
                    // is 0 to 3. For example, 120 degrees is 2.09 radians and is stored as 2;
                    // cos(2) is about -0.42 and sin(2) about 0.91, so that cloud drifts left and
                    // up.
                    this.particleAngles[i] = (int) (this.lastAngle * 3.141592653589793 / 180.0);
                    // Every respawn starts from the design point (400, 265), scaled.
                    this.particleXs[i] = 400.0f * GameConfig.scaleY;
                    this.particleYs[i] = 265.0f * GameConfig.heightScale;
                    // Respawn speed is between 2 and 7 design units per frame.
                    this.particleSpeeds[i] = this.random.nextFloat() * 5.0f + 2.0f;
                }
                float speed = this.particleSpeeds[i];
                // x moves by speed times cos and y moves by speed times sin, each scaled to the
                // screen; y is subtracted so a positive sin moves the cloud up.
                this.particleXs[i] = (float) (this.particleXs[i] + speed
                        * Math.cos(this.particleAngles[i]) * GameConfig.scaleY);
                this.particleYs[i] = (float) (this.particleYs[i] - speed
                        * Math.sin(this.particleAngles[i]) * GameConfig.heightScale);
                // Scale grows by 0.005 per frame until it reaches the target or passes it by less
                // than one step; going from 0.5 to 1.5 takes 200 frames.
                if (this.particleScales[i] < this.particleTargetScales[i])
                    this.particleScales[i] += 0.005f;
            }
        int count;
        // Every 500 ms, one to three new walkers are spawned at the top edge (y 0) at random x.
        if (System.currentTimeMillis() - this.lastSpawnTime > 500L) {
            count = this.random.nextInt(3) + 1;
            for (int i = 0; i < count; ++i)
                if (this.random.nextBoolean())
                    this.particleListC.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth),
                            0.0D, this.random));
                else if (this.random.nextBoolean())
                    this.particleListA.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth),
                            0.0D, this.random));
                else
                    this.particleListB.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth),
                            0.0D, this.random));
            this.lastSpawnTime = System.currentTimeMillis();
        }
        // Walker steps and tray wobble advance every 100 ms, however fast frames arrive.
        if (System.currentTimeMillis() - this.lastWobbleTime > 100L) {
            Iterator iterator;
            RandomWalker walker;
            if (this.particleListA != null) {
                iterator = this.particleListA.iterator();
                while (iterator.hasNext()) {
                    walker = (RandomWalker) iterator.next();
                    walker.step();
                    // A walker is dropped once isReached reports true; the iterator's remove is
                    // used so the list can shrink while it is being traversed.
                    if (walker.isReached())
                        iterator.remove();
                }
            }
            if (this.particleListB != null) {
                iterator = this.particleListB.iterator();
                while (iterator.hasNext()) {
                    walker = (RandomWalker) iterator.next();
                    walker.step();
                    if (walker.isReached())
                        iterator.remove();
                }
            }
            if (this.particleListC != null) {
                iterator = this.particleListC.iterator();
                while (iterator.hasNext()) {
                    walker = (RandomWalker) iterator.next();
                    walker.step();
                    if (walker.isReached())
                        iterator.remove();
                }
            }
            // The angle moves 0.5 per tick and reverses once it passes 6 in either direction, so
            // it swings between -6.5 and 6.5. For example, 6.0 becomes 6.5, the speed flips, and
            // the next tick gives 6.0.
            this.wobbleAngleA += this.wobbleSpeedA;
            if (this.wobbleAngleA > 6.0f)
                this.wobbleSpeedA = -0.5f;
            else if (this.wobbleAngleA < -6.0f)
                this.wobbleSpeedA = 0.5f;
            this.wobbleAngleB += this.wobbleSpeedB;
            if (this.wobbleAngleB > 6.0f)
                this.wobbleSpeedB = -0.5f;
            else if (this.wobbleAngleB < -6.0f)
                this.wobbleSpeedB = 0.5f;
            this.lastWobbleTime = System.currentTimeMillis();
        }
        // One degree per frame, wrapping from 361 back to 1.
        ++this.spinAngle;
        if (this.spinAngle > 360)
            this.spinAngle -= 360;
        // Slide the menu panel and button row in or out
        if (this.menuOpen) {
            // Both the panel and the row move 10 scaled units per frame toward their open y.
            float step = 10.0f * GameConfig.heightScale;
            if (this.menuPanelY > this.menuPanelOpenY)
                this.menuPanelY -= step;
            // This clamp lands the panel exactly on its target when the last step overshoots.
            if (this.menuPanelY < this.menuPanelOpenY)
                this.menuPanelY = this.menuPanelOpenY;
            if (this.buttonRowY > this.menuPanelClosedY)
                this.buttonRowY -= step;
            if (this.buttonRowY < this.menuPanelClosedY)
                this.buttonRowY = this.menuPanelClosedY;
        } else {
            float step = 10.0f * GameConfig.heightScale;
            // Hidden targets keep the open-state offset between strip and row. For example, with
            // heightScale 1 and screenHeight 480, the strip hides at 470 and the row at 480.
            float hiddenPanelY = GameConfig.screenHeight + this.menuPanelOpenY - this.menuPanelClosedY;
            float hiddenRowY = GameConfig.screenHeight;
            if (this.menuPanelY < hiddenPanelY)
                this.menuPanelY += step;
            if (this.menuPanelY > hiddenPanelY)
                this.menuPanelY = hiddenPanelY;
            if (this.buttonRowY < hiddenRowY)
                this.buttonRowY = step + this.buttonRowY;
            if (this.buttonRowY > hiddenRowY)
                this.buttonRowY = hiddenRowY;
        }
    }

    // Whether the point (mx, my) lies inside the sprite drawn at (x, y)
    private static boolean hitTest(BitmapSprite sprite, float x, float y, float mx, float my) {
        // The inequalities are strict, so a point exactly on an edge misses; the box uses the
        // sprite's drawn size.
        return mx > x && mx < sprite.getDrawWidth() + x && my > y && my < sprite.getDrawHeight() + y;
    }

    /**
     * Runs only on the first onDraw, because needsInit is cleared at the end and is never set to
     * true again in this class.
     */
    private void initMenu() {
        if (!this.needsInit)
            return;
        // With no gameRecord or no achievementList, the count stays 0 and the plain achievement
        // icon is drawn instead of the badge. Later changes to the record aren't picked up,
        // because this runs only once.
        this.achievementCount = 0;
        this.hasAchievements = false;
        if (this.gameRecord != null && this.gameRecord.achievementList != null)
            for (int i = 0; i < this.gameRecord.achievementList.size(); ++i)
                if (((Achievement) this.gameRecord.achievementList.get(i)).getStatus() == 1)
                    ++this.achievementCount;
        if (this.achievementCount > 0)
            this.hasAchievements = true;
        int i;
        // Seeds 20 walkers per layer at random points across the whole screen, so the scene starts
        // filled instead of filling from the top.
        for (i = 0; i < 20; ++i)
            this.particleListA.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth), this.random.nextInt(GameConfig.screenHeight), this.random));
        for (i = 0; i < 20; ++i)
            this.particleListC.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth), this.random.nextInt(GameConfig.screenHeight), this.random));
        for (i = 0; i < 20; ++i)
            this.particleListB.add(new RandomWalker(this.random.nextInt(GameConfig.screenWidth), this.random.nextInt(GameConfig.screenHeight), this.random));
        // The row and strip start at their hidden positions; because menuOpen is set to true
        // below, they slide up over the first frames.
        this.buttonRowY = GameConfig.screenHeight;
        this.menuPanelY = GameConfig.screenHeight + this.menuPanelOpenY - this.menuPanelClosedY;
        // The starting tilt is -5 to 4 with a random direction, so the two trays swing
        // independently.
        this.wobbleAngleA = (float) (this.random.nextInt(10) - 5);
        if (this.random.nextBoolean())
            this.wobbleSpeedA = 0.5f;
        else
            this.wobbleSpeedA = -0.5f;
        this.wobbleAngleB = (float) (this.random.nextInt(10) - 5);
        if (this.random.nextBoolean())
            this.wobbleSpeedB = 0.5f;
        else
            this.wobbleSpeedB = -0.5f;
        // GameResources cloud must already be loaded here. Putting each cloud at -width*scale places
        // it beyond the -halfWidth edge, so the first updateFrame respawns it at the centre.
        for (i = 0; i < this.particleScales.length; ++i) {
            this.particleXs[i] = -GameResources.getInstance().cloud.getDrawWidth() * this.particleScales[i];
            this.particleYs[i] = 0.0f;
        }
        // The menu starts open, and the five-second auto-close timer starts now.
        this.menuOpen = true;
        this.menuOpenedAt = System.currentTimeMillis();
        this.needsInit = false;
    }

    /**
     * Sets at most one selection flag from a state code: 1 for help, then 10, 11, 12 for shop, and
     * 14 for reward. Codes 0 and 15 and any other value clear them all. onDraw uses helpSelected,
     * shopSelected and rewardSelected to choose pressed sprites, and onTouchEvent checks them
     * again on ACTION_UP.
     */
    public final void setMenuState(int state) {
        switch (state) {
        case 0:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        case 1:
            this.helpSelected = true;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        case 10:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = true;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        case 11:
            this.helpSelected = false;
            this.state11Selected = true;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        case 12:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = true;
            this.rewardSelected = false;
            break;
        case 14:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = true;
            break;
        case 15:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        default:
            this.helpSelected = false;
            this.state11Selected = false;
            this.state10Selected = false;
            this.shopSelected = false;
            this.rewardSelected = false;
            break;
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Android calls the OnTouchListener before onTouchEvent; if the listener returns true,
     * onTouchEvent doesn't run and no action codes are reported.
     */
    public final void setTouchCallbacks(View.OnTouchListener listener,
            IntCallback actionListener) {
        this.actionListener = actionListener;
        super.setOnTouchListener(listener);
    }

    /**
     * Read only by initMenu on the first draw, so it must be set before the view is first drawn
     * for the achievement count to appear.
     */
    public final void setGameRecord(TNTnew gameRecord) {
        this.gameRecord = gameRecord;
    }

    /**
     * Setting this back to true doesn't restart the animation by itself; something must trigger a
     * redraw first.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.visible) {
            // Flag value 3 combines Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2), so
            // scaled and rotated sprites are smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            super.onDraw(canvas);
            // initMenu must run before updateFrame, so the clouds start off-screen and the row
            // starts hidden before the first step.
            this.initMenu();
            this.updateFrame();
            // Layers are painted back to front; each sprite is skipped while it is null in
            // GameResources.
            if (GameResources.getInstance().background != null)
                GameResources.getInstance().background.drawFullScreen(canvas);
            int left;
            int top;
            int right;
            int bottom;
            if (GameResources.getInstance().cloud != null)
                for (int i = 0; i < this.particleXs.length; ++i) {
                    // Each cloud's rectangle is centred on its position and sized by its current
                    // scale.
                    left = (int) (this.particleXs[i]
                            - GameResources.getInstance().cloud.getDrawWidth() * this.particleScales[i] / 2.0f);
                    right = (int) (this.particleXs[i]
                            + GameResources.getInstance().cloud.getDrawWidth() * this.particleScales[i] / 2.0f);
                    top = (int) (this.particleYs[i]
                            - GameResources.getInstance().cloud.getDrawHeight() * this.particleScales[i] / 2.0f);
                    bottom = (int) (this.particleYs[i]
                            + GameResources.getInstance().cloud.getDrawHeight() * this.particleScales[i] / 2.0D);
                    this.drawRect.set(left, top, right, bottom);
                    GameResources.getInstance().cloud.drawInRect(canvas, this.drawRect);
                }
            float pivotX;
            if (GameResources.getInstance().menuBackground != null) {
                float lift = 30.0f * GameConfig.heightScale;
                // The backdrop is drawn 25 percent larger on each side, so its corners stay
                // off-screen while it rotates. For example, a width of 800 gives a left of -200
                // and a right of 1000.
                left = (int) (-GameConfig.screenWidth * 0.25D);
                top = (int) (-GameResources.getInstance().menuBackground.getDrawHeight() * 0.25D - lift);
                right = (int) (GameConfig.screenWidth * 1.25D);
                bottom = (int) (GameResources.getInstance().menuBackground.getDrawHeight() * 1.25D - lift);
                this.drawRect.set(left, top, right, bottom);
                canvas.save();
                // The backdrop rotates about the horizontal screen centre at half its drawn
                // height, lifted by 30 scaled units like the rectangle.
                canvas.rotate(this.spinAngle, GameConfig.screenWidth / 2.0f, GameResources.getInstance().menuBackground
                        .getDrawHeight() / 2.0f - lift);
                GameResources.getInstance().menuBackground.drawInRect(canvas, this.drawRect);
                // restore undoes the rotation so later layers are drawn upright.
                canvas.restore();
            }
            if (GameResources.getInstance().menuButton1 != null)
                GameResources.getInstance().menuButton1.drawFullScreen(canvas);
            Iterator iterator;
            RandomWalker walker;
            if (this.particleListA != null) {
                iterator = this.particleListA.iterator();
                while (iterator.hasNext()) {
                    walker = (RandomWalker) iterator.next();
                    if (GameResources.getInstance().snowflake5 != null)
                        GameResources.getInstance().snowflake5.drawAt(canvas, (float) walker.getX(), (float) walker.getY());
                }
            }
            if (GameResources.getInstance().trayButton != null) {
                canvas.save();
                // Each tray pivots about its top centre, so it swings like a hanging sign.
                pivotX = 0.0f + GameResources.getInstance().trayButton.getDrawWidth() / 2.0f;
                canvas.rotate(this.wobbleAngleA, pivotX, 0.0f);
                GameResources.getInstance().trayButton.drawAt(canvas, 0.0f, 0.0f);
                canvas.restore();
            }
            if (GameResources.getInstance().trayButton != null) {
                canvas.save();
                pivotX = this.spinnerRightX + GameResources.getInstance().trayButton.getDrawWidth() / 2.0f;
                canvas.rotate(this.wobbleAngleB, pivotX, 0.0f);
                GameResources.getInstance().trayButton.drawAt(canvas, this.spinnerRightX, 0.0f);
                canvas.restore();
            }
            if (this.particleListB != null) {
                iterator = this.particleListB.iterator();
                while (iterator.hasNext()) {
                    walker = (RandomWalker) iterator.next();
                    if (GameResources.getInstance().snowflake1 != null)
                        GameResources.getInstance().snowflake1.drawAt(canvas, (float) walker.getX(), (float) walker.getY());
                }
            }
            // Pressed or normal reward sprite, chosen by the flag that ACTION_DOWN sets in
            // onTouchEvent.
            if (this.rewardSelected) {
                if (GameResources.getInstance().sweepButton2 != null)
                    GameResources.getInstance().sweepButton2.drawAt(canvas, this.rewardX, this.rewardY);
            } else if (GameResources.getInstance().sweepButton != null)
                GameResources.getInstance().sweepButton.drawAt(canvas, this.rewardX, this.rewardY);
            // The animated badge with a count is drawn when at least one achievement has status 1;
            // otherwise the static icon is drawn at the same spot.
            if (this.hasAchievements) {
                if (GameResources.getInstance().achievementMenu != null) {
                    float x = this.counterX;
                    float y = this.counterY;
                    float endX = this.counterX + GameResources.getInstance().achievementMenu.getWidth();
                    float endY = y + GameResources.getInstance().achievementMenu.getHeight();
                    GameResources.getInstance().achievementMenu.setBounds2(x, y, endX, endY);
                    GameResources.getInstance().achievementMenu.draw4(canvas);
                    GameResources.getInstance().achievementMenu.update();
                    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                    this.textPaint.setColor(-1);
                    float textSize = 15.0f * GameConfig.scaleY;
                    this.textPaint.setTextSize(textSize);
                    this.textPaint.setFakeBoldText(true);
                    String countText = String.valueOf(this.achievementCount);
                    // Center the count, treating half-width characters as half as wide
                    float halfTextWidth = textSize * (countText.length() - TNTnew.countHalfWidthChars(countText) / 2.0f) / 2.0f;
                    // For example, with textSize 15, text "12" and a countHalfWidthChars result of
                    // 2, halfTextWidth is 15 * (2 - 1) / 2 = 7.5, so the text starts 7.5 left of
                    // counterX plus 66 scaled units.
                    canvas.drawText(
                            countText,
                            this.counterX + 66.0f * GameConfig.scaleY - halfTextWidth,
                            this.counterY + 15.0f * GameConfig.heightScale,
                            this.textPaint);
                }
            } else if (GameResources.getInstance().achievementIcon != null)
                GameResources.getInstance().achievementIcon.drawAt(canvas, this.counterX, this.counterY);
            if (GameResources.getInstance().tagMenu != null) {
                float x = this.panelX;
                float y = this.panelY;
                float endX = this.panelX + GameResources.getInstance().tagMenu.getWidth();
                float endY = this.panelY + GameResources.getInstance().tagMenu.getHeight();
                GameResources.getInstance().tagMenu.setBounds2(x, y, endX, endY);
                GameResources.getInstance().tagMenu.update();
                GameResources.getInstance().tagMenu.draw4(canvas);
            }
            if (this.helpSelected) {
                if (GameResources.getInstance().challengeButton2 != null)
                    GameResources.getInstance().challengeButton2.drawAt(canvas, this.helpX, this.helpY);
            }
            else if (GameResources.getInstance().challengeButton != null)
                GameResources.getInstance().challengeButton.drawAt(canvas, this.helpX, this.helpY);
            if (this.shopSelected) {
                if (GameResources.getInstance().rankButton2 != null)
                    GameResources.getInstance().rankButton2.drawAt(canvas, this.shopX, this.shopY);
            }
            else if (GameResources.getInstance().rankButton1 != null)
                GameResources.getInstance().rankButton1.drawAt(canvas, this.shopX, this.shopY);
            // Layer C is drawn after the challenge and rank buttons, so these walkers pass in
            // front of them.
            if (this.particleListC != null) {
                for (Iterator walkers = this.particleListC.iterator(); walkers.hasNext(); ) {
                    RandomWalker snow = (RandomWalker) walkers.next();
                    if (GameResources.getInstance().snowflake4 != null)
                        GameResources.getInstance().snowflake4.drawAt(canvas, (float) snow.getX(), (float) snow.getY());
                }
            }
            // The road strip's top follows menuPanelY and its height is the sprite's own; it
            // stretches from scrollOffsetX to the right edge of the screen.
            if (GameResources.getInstance().roadStrip != null) {
                left = (int) this.scrollOffsetX;
                top = (int) this.menuPanelY;
                bottom = (int) (this.menuPanelY + GameResources.getInstance().roadStrip.getDrawHeight());
                right = GameConfig.screenWidth;
                this.drawRect.set(left, top, right, bottom);
                GameResources.getInstance().roadStrip.drawInRect(canvas, this.drawRect);
            }
            // The menu frame shows a different sprite when open, but it stays at the same
            // position.
            if (!this.menuOpen) {
                if (GameResources.getInstance().mainMenuFrame != null)
                    GameResources.getInstance().mainMenuFrame.drawAt(canvas, this.menuButtonX, this.menuButtonY);
            } else if (GameResources.getInstance().mainMenuFrame2 != null)
                GameResources.getInstance().mainMenuFrame2.drawAt(canvas, this.menuButtonX, this.menuButtonY);
            // Every row button shares buttonRowY, so they slide together; each has its own column
            // x.
            if (GameResources.getInstance().exitButton != null)
                GameResources.getInstance().exitButton.drawAt(canvas, this.buttonCol1X, this.buttonRowY);
            if (GameResources.getInstance().moreButton != null)
                GameResources.getInstance().moreButton.drawAt(canvas, this.buttonCol2X, this.buttonRowY);
            if (GameResources.getInstance().helpButton != null)
                GameResources.getInstance().helpButton.drawAt(canvas, this.buttonCol4X, this.buttonRowY);
            if (GameResources.getInstance().buttonCol5Icon != null)
                GameResources.getInstance().buttonCol5Icon.drawAt(canvas, this.buttonCol5X, this.buttonRowY);
            if (GameResources.getInstance().exchangeButton != null)
                GameResources.getInstance().exchangeButton.drawAt(canvas, this.buttonCol7X, this.buttonRowY);
            if (GameResources.getInstance().signInButton != null)
                GameResources.getInstance().signInButton.drawAt(canvas, this.buttonCol8X, this.buttonRowY);
            if (GameResources.getInstance().settingsButtonAlt != null)
                GameResources.getInstance().settingsButtonAlt.drawAt(canvas, this.buttonCol6X, this.buttonRowY);
            if (GameResources.getInstance().windowButton != null)
                GameResources.getInstance().windowButton.drawAt(canvas, 0.0F, 0.0F);
            // The ground is drawn last, anchored to the bottom edge, and covers anything below it.
            if (GameResources.getInstance().snowGround != null)
                GameResources.getInstance().snowGround.drawAt(canvas, 0.0f, GameConfig.screenHeight
                        - GameResources.getInstance().snowGround.getDrawHeight());
            // Requesting another draw at the end of every visible frame keeps the animation
            // running continuously, so the device's frame rate sets how fast per-frame motion
            // appears.
            super.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row buttons respond only while menuOpen is true, and they are tested at their current,
        // possibly mid-slide, y.
        if (GameResources.getInstance().settingsButtonAlt != null && hitTest(GameResources.getInstance().settingsButtonAlt, this.buttonCol6X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            // On ACTION_UP, the row buttons report codes 3, 4 and 6 to 11, with no selection
            // check.
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(3);
        }
        else if (GameResources.getInstance().exitButton != null && hitTest(GameResources.getInstance().exitButton, this.buttonCol1X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(4);
        }
        else if (GameResources.getInstance().buttonCol5Icon != null && hitTest(GameResources.getInstance().buttonCol5Icon, this.buttonCol5X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(6);
        }
        else if (GameResources.getInstance().helpButtonAlt != null && hitTest(GameResources.getInstance().helpButtonAlt, this.buttonCol3X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(7);
        }
        else if (GameResources.getInstance().helpButton != null && hitTest(GameResources.getInstance().helpButton, this.buttonCol4X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(8);
        }
        else if (GameResources.getInstance().moreButton != null && hitTest(GameResources.getInstance().moreButton, this.buttonCol2X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(9);
        }
        else if (GameResources.getInstance().signInButton != null && hitTest(GameResources.getInstance().signInButton, this.buttonCol8X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(10);
        }
        else if (GameResources.getInstance().exchangeButton != null && hitTest(GameResources.getInstance().exchangeButton, this.buttonCol7X, this.buttonRowY, event.getRawX(), event.getRawY()) && this.menuOpen) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(11);
        }
        else if (GameResources.getInstance().mainMenuFrame != null && hitTest(GameResources.getInstance().mainMenuFrame, this.menuButtonX, this.menuButtonY, event.getRawX(), event.getRawY())) {
            if (event.getAction() == 0)
                this.setMenuState(0);
            if (this.actionListener != null)
                if (event.getAction() == 1) {
                    boolean wasOpen = this.menuOpen;
                    this.menuOpen = !wasOpen;
                    if (this.menuOpen)
                        this.menuOpenedAt = System.currentTimeMillis();
                    this.actionListener.onSelect(13);
                }
        }
        else if (GameResources.getInstance().sweepButton != null && hitTest(GameResources.getInstance().sweepButton, this.rewardX, this.rewardY, event.getRawX(), event.getRawY())) {
            // Reports only if the selection set on ACTION_DOWN still holds. A move onto empty
            // space falls through to the final branch and clears it, so releasing after leaving
            // the button reports nothing, even if the finger comes back.
            if (event.getAction() == 0)
                this.setMenuState(14);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    if (this.rewardSelected)
                        this.actionListener.onSelect(14);
        }
        else if (GameResources.getInstance().rankButton1 != null && hitTest(GameResources.getInstance().rankButton1, this.shopX, this.shopY, event.getRawX(), event.getRawY())) {
            if (event.getAction() == 0)
                this.setMenuState(12);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    if (this.shopSelected)
                        this.actionListener.onSelect(12);
        }
        else if (GameResources.getInstance().challengeButton != null && hitTest(GameResources.getInstance().challengeButton, this.helpX, this.helpY, event.getRawX(), event.getRawY())) {
            if (event.getAction() == 0)
                this.setMenuState(1);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    if (this.helpSelected)
                        this.actionListener.onSelect(1);
        }
        else if (GameResources.getInstance().achievementIcon != null && hitTest(GameResources.getInstance().achievementIcon, this.counterX, this.counterY, event.getRawX(), event.getRawY())) {
            // setMenuState(15) clears every selection, and the release reports 15 with no
            // selection check.
            if (event.getAction() == 0)
                this.setMenuState(15);
            if (this.actionListener != null)
                if (event.getAction() == 1)
                    this.actionListener.onSelect(15);
        }
        else {
            // A touch outside every target clears the selection, so pressed sprites go back to
            // normal.
            this.setMenuState(0);
        }
        return true;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who != null;
    }
}
