package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.velrirex.xinnian.egame.farmTD3.common.SpriteAnimation;
import com.jallatro.pathfind.Obstacle;
import java.util.ArrayList;
import java.util.Iterator;

public final class GameEngine {

	public static TNTnew activeGame = null;
	public static int gameMode = 1;
	public FrameAnimation mapPanel;
	public BitmapSprite bubbleSprite;
	public int placing;
	public double moveStepX;
	public double cellHeight;
	public double cellWidth;
	long lastDrawTime;
	public Bitmap downBitmap;
	public Bitmap ghostOverlay;
	public Bitmap downNoBitmap;
	public SpriteAnimation overlayAnim;
	public BitmapSprite[] overlayFrames;
	public BitmapSprite segmentImage;
	public BitmapSprite fillImage;
	public BitmapSprite emptyImage;
	public BitmapSprite barLeft;
	public BitmapSprite barMiddle;
	public BitmapSprite barRight;
	public BitmapSprite barLabel;
	public FrameAnimation[] bossSprite;
	public BitmapSprite background;
	public BitmapSprite hudOverlay;
	public BitmapSprite baseSprite;
	public BitmapSprite iconB;
	public BitmapSprite iconC;
	public BitmapSprite iconD;
	public BitmapSprite activeBadge;
	public BitmapSprite lowBadge;
	public FrameAnimation chargeFillAnimation;
	public BitmapDrawable cashIcon;
	public BitmapDrawable livesIcon;
	public BitmapSprite fullBadge;
	public BitmapSprite idleBadge;
	public BitmapSprite buyButton;
	public FrameAnimation bisha;
	public FrameAnimation progressBar;
	public FrameAnimation bottomBar;
	protected ArrayList enemyList;
	protected ArrayList effectList;
	protected ArrayList bubbleList;
	protected ArrayList bullets;
	protected ArrayList effects;
	protected ArrayList indicatorList;
	public int towerCount;
	public Turret[] towers;
	public Bitmap chilliBombBitmap;
	public Turret targetUnit;
	public boolean needsRefresh;
	public boolean flashing;
	public long flashStartTime;
	public BitmapDrawable tipDrawable;
	public float screenWidthScale;
	public float screenHeightScale;
	public TNTnew game;
	TNTView view;
	protected int enemyCount;
	protected Decoration[] decorations;
	public MapEffect[] animArray;
	public int speedMultiplier;
	private int frameCount;
	private long fpsWindowStart;
	private BitmapSprite backgroundSprite;
	private Paint paint;
	private Turret cursorCell;
	private float spawnScale;
	private long zoomStartTime;
	private float pivotX;
	private float pivotY;
	private int spawnIndex;
	private FrameAnimation[] buttons;
	protected AnimationDrawable animation;
	public float touchX;
	public float touchY;
	public float scale;
	public Boss boss;
	public Drawable frameDrawable;
	public Drawable backgroundDrawable;
	public Drawable hudIconThird;
	public Drawable hudIconFourth;
	public BitmapSprite handSprite;
	public boolean running = true;
	public boolean ended2 = true;
	public boolean paused = false;
	public float scaleFactor = 30.0F;
	public boolean loadingActive = true;
	public int kills = 0;
	public boolean gameOver = false;
	public int customRadius = 0;
	public boolean guideTriggered = false;
	public float rotation;
	public int currentShellType;
	private float boardWidth;
	private float boardHeight;
	private float[] pathYs;
	private float[] pathXs;
	private float[] frameScales;
	private int cashValue;
	private long frameTime;
	private int idleCounter;
	private float marginY;
	public boolean gateLocked;
	public boolean iconBActive;
	public boolean iconCActive;
	public int[] levelProgress;
	protected int loadingMode;
	public long lastUpdateTime;
	public boolean skillFlash;
	public long skillFlashStart;
	public int energy;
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
	public float bottomOffset;
	public final float labelY;
	public final float segmentY;
	public long animTime;
	public int animFrame;
	public boolean animating;
	protected int mapIndex;
	public int effectCount;

	public final void drawFrame(Canvas c) {
		if ((c == null) && (this.ended2))
			return;
		long curTime = System.nanoTime();
		this.frameCount = (this.frameCount + 1);

		if (curTime - this.fpsWindowStart > 1000000000L) { // 1秒钟以后
			String fps = String.valueOf(this.frameCount);
			sendEvent(4, new StringBuilder(fps).append("fps").toString(), 0);
			this.frameCount = 0;
			this.fpsWindowStart = curTime;
		}

		if (this.spawnIndex != 0) {
			if (this.zoomStartTime == 0L)
				this.zoomStartTime = curTime;
			// The increment uses time since the zoom began, not since the last frame, so each
			// frame adds more than the one before. With spawnIndex 1, a frame drawn 250 ms in adds
			// 0.5. Reaching either bound (1.0 or 2.0) clamps the scale and stops the zoom.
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
			// The scale has no save/restore around it, so it applies to everything drawn later in
			// this frame, HUD included.
			c.scale(Math.abs(this.spawnScale), Math.abs(this.spawnScale), this.pivotX, this.pivotY);
		}
		this.backgroundSprite.draw(c);
		for (int i = 0; i < this.enemyCount; i++) {
			this.decorations[i].drawBelow(c);
		}
		// sort towers by position so that the ones further back are drawn first
		for (int i = 0; i < this.towerCount; i++) {
			if (this.towers == null)
				continue;
			Turret t = this.towers[i];
			for (int j = i + 1; j < this.towerCount; j++) {
				Turret tt = this.towers[j];
				if ((t == null) || (t.state == 3) || (tt == null) || (tt.state == 3))
					continue;
				if ((t.y > tt.y) && (t.x == tt.x)) {
					this.towers[i] = tt;
					this.towers[j] = t;
					// After a swap, slot i holds tt, so later comparisons in this pass are made
					// against it.
					t = tt;
				} else if ((t.x > tt.x) && (t.y == tt.y)) {
					this.towers[i] = tt;
					this.towers[j] = t;
					t = tt;
				} else if ((t.x > tt.x) && (t.y > tt.y)) {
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
			this.towers[i].draw(c);

			// The upgrade effect is shown only for a typed tower below level 3 whose next price,
			// indexed [type][level][grade], is covered by current gold.
			if ((this.towers == null) || (this.towers[i] == null) || (this.towers[i].type == -1) || (this.towers[i].level >= 3)
					|| (getGold() < GameConfig.towerPriceTable[this.towers[i].type][this.towers[i].level][this.towers[i].grade]))
				continue;
			this.cursorCell.drawEffect(c, this.towers[i]);
		}
		// Overlays get their own pass so they sit above every tower body, not just the towers
		// drawn earlier.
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

		// The sort works on a copy, so enemyList keeps its order. hasTarget is cleared for every
		// enemy and then set again as each slot is settled.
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

				// Only enemies in state 1 take part in the ordering. Any other pair keeps its
				// slots.
				if ((e != null) && (e.state == 1) && (ee != null) && (ee.state == 1)) {
					if ((e.y > ee.y) && (e.x == ee.x)) {
						eArray[i] = ee;
						eArray[j] = e;
						e = ee;
					} else if ((e.x > ee.x) && (e.y == ee.y)) {
						eArray[i] = ee;
						eArray[j] = e;
						e = ee;
					} else if ((e.x > ee.x) && (e.y > ee.y)) {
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
			this.decorations[i].drawAbove(c);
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
		if (this.game.waveBarVisible) {
			// Fraction of the current wave already elapsed; 15 of 30 gives 0.5. It is forced to 0
			// once the last wave has started.
			double k = (this.game.waveElapsed / 1.0D) / this.game.waveDuration;
			if (this.game.currentWave >= this.game.totalWaves) {
				k = 0.0D;
			}
			float segmentLeft = GameConfig.scaleX * 5.0F;

			this.barLeft.draw(c, 0.0F, GameConfig.screenHeight - this.barLeft.getHeight());
			int barEnd;
			// With fewer than 5 waves, the middle bar is stretched a further 51 scaled pixels to
			// make room for the label. The label is drawn only in this case.
			if (this.game.totalWaves < 5) {
				Rect rect = new Rect();
				barEnd = (int)(this.barLeft.getWidth() + this.game.totalWaves * this.segmentImage.getWidth() + 51.0F * GameConfig.scaleX);
				rect.set((int)this.barLeft.getWidth(), (int)(GameConfig.screenHeight - this.barLeft.getHeight()), barEnd, GameConfig.screenHeight);

				this.barMiddle.draw(c, rect);

				this.barLabel.draw(c, this.barLeft.getWidth() + this.game.totalWaves * this.segmentImage.getWidth() + 10.0F * GameConfig.scaleX, this.labelY);
			} else {
				Rect rect = new Rect();
				barEnd = (int)(this.barLeft.getWidth() + this.game.totalWaves * this.segmentImage.getWidth());
				rect.set((int)this.barLeft.getWidth(), (int)(GameConfig.screenHeight - this.barLeft.getHeight()), barEnd, GameConfig.screenHeight);

				this.barMiddle.draw(c, rect);
			}
			this.barRight.draw(c, barEnd, GameConfig.screenHeight - this.barLeft.getHeight());

			for (int ii = 0; ii < this.game.totalWaves; ii++) {
				this.segmentImage.draw(c, ii * this.segmentImage.getWidth() + segmentLeft, this.segmentY);
			}

			for (int ii = 0; ii < this.game.currentWave; ii++) {
				this.fillImage.draw(c, ii * this.segmentImage.getWidth() + segmentLeft, this.segmentY);
			}

			if (this.game.currentWave < this.game.totalWaves) {
				c.save();
				int left = (int)(this.game.currentWave * this.segmentImage.getWidth());
				int right = (int)((this.game.currentWave + 1) * this.segmentImage.getWidth());
				double base = GameConfig.screenHeight - this.segmentImage.getHeight();
				// The clip's top edge drops as k grows, so the empty image shows over the bottom k
				// of the segment. At k = 0.5, the lower half is covered.
				int top = (int)((1.0D - k) * this.segmentImage.getHeight() + base);

				c.clipRect(left, top, right, (int)(top + this.segmentImage.getHeight()));
				this.emptyImage.draw(c, this.game.currentWave * this.segmentImage.getWidth() + segmentLeft, this.segmentY);
				c.restore();
			}
		}

		if (this.animating) {
			// The overlay frame advances at most once every 50 ms and then holds on the last
			// frame. From then on, overlayAnim is drawn centred on the target and keeps stepping.
			if (System.currentTimeMillis() - this.animTime > 50L) {
				this.animTime = System.currentTimeMillis();
				this.animFrame += 1;
			}
			if (this.animFrame >= this.overlayFrames.length) {
				this.animFrame = (this.overlayFrames.length - 1);
			}
			if ((this.animFrame == this.overlayFrames.length - 1) && (this.targetUnit != null)) {
				int k = (int)(this.targetUnit.x - this.overlayAnim.getWidth() / 2.0D);
				int i6 = (int)(this.targetUnit.x + this.overlayAnim.getWidth() / 2.0D);
				int i7 = (int)(this.targetUnit.y - this.overlayAnim.getHeight() / 2.0D);
				int i8 = (int)(this.targetUnit.y + this.overlayAnim.getHeight() / 2.0D);
				this.overlayAnim.setBounds(k, i7, i6, i8);
				this.overlayAnim.draw(c);
				this.overlayAnim.nextFrame();
			}
			if (this.targetUnit != null) {
				int k = (int)(this.targetUnit.x + this.overlayAnim.getWidth() / 2.0D);
				// The frame is placed right of the target's overlay area, raised by half the
				// overlay height plus two thirds of a frame's height.
				int i6 = (int)(this.targetUnit.y - this.overlayAnim.getHeight() / 2.0D - this.overlayFrames[0].getHeight() * 2.0D / 3.0D);

				this.overlayFrames[this.animFrame].draw(c, k, i6);
			}
		}

		for (int ii = 0; ii < this.effectList.size(); ii++) {
			((AnimatedSprite)this.effectList.get(ii)).draw(c);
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
		if (this.gameOver) {
			// kills 1 to 4 pick the range ring radius from rangeTable[kills - 1][0][0] in cell
			// units. kills 5 uses customRadius in pixels. Other values draw nothing.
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
		if (this.skillFlash) {
			if (System.currentTimeMillis() - this.skillFlashStart > 1000L) {

				// as soon as 1 second has passed, no longer activated

				this.skillFlash = false;

			}
			// The box starts 30 scaled pixels up and left of the cursor. It is cellHeight wide and
			// cellWidth tall.
			int i9 = (int)this.game.cursorX - TNTnew.scaledWidth(30);
			int i10 = (int)this.game.cursorY - TNTnew.scaledHeight(30);
			int i11 = (int)(this.game.cursorX - TNTnew.scaledWidth(30) + this.cellHeight);
			int i12 = (int)(this.game.cursorY - TNTnew.scaledHeight(30) + this.cellWidth);
			Rect rect = new Rect(i9, i10, i11, i12);
			c.drawBitmap(this.downNoBitmap, null, rect, null);

		}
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

		if ((this.placing == 1) && (!TNTnew.explosionPlaying)) {
			// The bomb preview is shown only while placing and before the explosion starts. Its
			// radius is bombRadius steps of moveStepX, and the bitmap is centred on the touch.
			c.drawCircle(touchX, touchY, (int)(GameConfig.bombRadius * moveStepX), paint);
			c.drawBitmap(chilliBombBitmap, (int)touchX - chilliBombBitmap.getWidth()
					/ 2, (int)touchY - chilliBombBitmap.getHeight() / 2, null);
		}
		if (TNTnew.explosionPlaying) {
			this.animation.setBounds((int)touchX - animation.getIntrinsicWidth()
					/ 2, (int)touchY - animation.getIntrinsicHeight() / 2, (int)touchX + animation.getIntrinsicWidth()
					/ 2, (int)touchY + animation.getIntrinsicHeight() / 2);
			this.animation.draw(c);

			this.game.notifyEvent(22);
			updateOverlay();
			// The explosion ends on reaching frame index 6, so the animation needs at least seven
			// frames. The end time is recorded and placing returns to 0.
			if (this.animation.getCurrent() == animation.getFrame(6)) {
				TNTnew.instance.lastExplosionTime = System.currentTimeMillis();
				TNTnew.explosionPlaying = false;
				this.animation.stop();
				placing = 0;

			}
		}
		// The HUD is drawn after the world, so it covers towers, enemies and effects.
		drawHud(c);
		if (this.needsRefresh) {
			// The tip is drawn only while screenWidthScale differs from the screen width. It is
			// centred 204 scaled pixels right of screenWidthScale, at screenHeightScale.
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
		// The flash period lasts 1.5 s and is cleared on the first frame after that.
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
		if ((this.bossSprite != null) && (this.game.bossStage)) {
			this.background.draw(c, 0.0F, GameConfig.screenHeight - this.background.getHeight());
			c.save();
			double k = (GameConfig.screenWidth - this.progressBar.getWidth()) / 2.0D;
			// Right edge of the filled part: energy is a percentage of the bar width. At energy 40
			// on a 200-pixel bar, 80 pixels show.
			double i6 = k + this.energy * 1.0D / 100.0D * this.progressBar.getWidth();
			double i7 = this.progressTop;
			double i8 = i7 + this.progressBar.getHeight();

			c.clipRect((float)k, (float)i7, (float)i6, (float)i8);

			this.progressBar.setBounds(k, i7, this.progressBar.getWidth() + k, i8);
			this.progressBar.draw(c);
			c.restore();
			c.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			// The thumb marks the fill edge and is hidden once energy reaches 100.
			if (this.energy < 100) {
				i7 = this.progressThumbY;
				this.bottomBar.setBounds(
						(float)i6 - this.bottomBar.getWidth() / 2.0F, 
						(float)i7, 
						(float)i6 + this.bottomBar.getWidth() / 2.0F, 
						(float)i7
								+ this.bottomBar.getHeight());

				this.bottomBar.draw(c);
			}
			c.drawLine((float)k, (float)i8, (float)i6, (float)i8, this.paint);
			this.hudOverlay.draw(c, 0.0F, GameConfig.screenHeight - this.hudOverlay.getHeight());

			double i9 = (GameConfig.screenWidth - this.bossSprite[this.currentShellType].getWidth()) / 2.0D;
			double i10 = i9 + this.bossSprite[this.currentShellType].getWidth();
			// The shell sprite is centred across the screen, with its bottom at screenHeight plus
			// bottomOffset.
			double i11 = GameConfig.screenHeight + this.bottomOffset - this.bossSprite[this.currentShellType].getHeight();
			double i12 = GameConfig.screenHeight + this.bottomOffset;
			if (this.bullets != null) {
				Iterator iterator = this.bullets.iterator();
				while (iterator.hasNext()) {
					((Bullet)iterator.next()).draw(c);
				}
			}
			// levelProgress 0 shows idleBadge and above 0 shows lowBadge, both at the activeBadge
			// position. Below 4 shows activeBadge and exactly 4 shows fullBadge, both at the
			// lowBadge position.
			if ((this.lowBadge != null) && (this.levelProgress[this.currentShellType] > 0))
				this.lowBadge.draw(c, this.activeBadgeX - this.lowBadge.getWidth() / 2.0F, this.activeBadgeY - this.lowBadge.getHeight() / 2.0F);
			else if ((this.idleBadge != null) && (this.levelProgress[this.currentShellType] == 0))
				this.idleBadge.draw(c, this.activeBadgeX - this.idleBadge.getWidth() / 2.0F, this.activeBadgeY - this.idleBadge.getHeight() / 2.0F);

			if ((this.activeBadge != null) && (this.levelProgress[this.currentShellType] < 4))
				this.activeBadge.draw(c, this.lowBadgeX - this.activeBadge.getWidth() / 2.0F, this.lowBadgeY - this.activeBadge.getHeight() / 2.0F);
			else if ((this.fullBadge != null) && (this.levelProgress[this.currentShellType] == 4)) {
				this.fullBadge.draw(c, this.lowBadgeX - this.fullBadge.getWidth() / 2.0F, this.lowBadgeY - this.fullBadge.getHeight() / 2.0F);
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
			// Type 0 turns about the sprite's own centre and sits on the screen bottom, ignoring
			// bottomOffset. Type 2 is never turned. The other types turn about the bottom centre
			// shifted by bottomOffset.
			if (this.currentShellType == 0) {
				c.rotate(this.rotation, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight - this.bossSprite[this.currentShellType].getHeight() / 2.0F);

				i11 = GameConfig.screenHeight - this.bossSprite[this.currentShellType].getHeight();
				i12 = GameConfig.screenHeight;
			}
			else if (this.currentShellType == 2){
				c.rotate(0.0F, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight + this.bottomOffset);
			}
			else{
				// For type 3, bisha is drawn unrotated first. The restore and save reset the
				// canvas before the rotation applies.
				if(this.currentShellType == 3){
					double start2 = (GameConfig.screenWidth - this.bisha.getWidth()) / 2.0D;
					double end2 = start2 + this.bisha.getWidth();
					double top2 = GameConfig.screenHeight - this.bisha.getHeight();
					double bottom2 = GameConfig.screenHeight;
					this.bisha.setBounds(start2, top2, end2, bottom2);
					this.bisha.draw(c);
					c.restore();
					c.save();
				}
				c.rotate(this.rotation, 
						GameConfig.screenWidth / 2.0F, 
						GameConfig.screenHeight + this.bottomOffset);
			}

			this.bossSprite[this.currentShellType].setBounds(i9, i11, i10, i12);
			this.bossSprite[this.currentShellType].draw(c);
			c.restore();
			if (this.chargeFillAnimation != null) {
				k = (GameConfig.screenWidth - this.chargeFillAnimation.getWidth()) / 2.0D;
				i6 = k + this.chargeFillAnimation.getWidth();
				i7 = GameConfig.screenHeight - this.chargeFillAnimation.getHeight();
				i8 = this.chargeFillAnimation.getHeight() + i7;
				this.chargeFillAnimation.setBounds(k, i7, i6, i8);
				this.chargeFillAnimation.draw(c);
			}
			i9 = this.iconAX - this.baseSprite.getWidth() / 2.0D;
			i10 = this.iconAY - this.baseSprite.getHeight() / 2.0D;
			this.baseSprite.draw(c, (float)i9, (float)i10);
			i9 = this.iconBX - this.iconB.getWidth() / 2.0D;
			i10 = this.iconBY - this.iconB.getHeight() / 2.0D;
			this.iconB.draw(c, (float)i9, (float)i10);
			// The buy marker over icon B follows gateLocked, over C follows iconBActive, and over
			// D follows iconCActive.
			if (this.gateLocked) {
				this.buyButton.draw(c, this.iconBX - this.buyButton.getWidth() / 2.0F, this.iconBY - this.buyButton.getHeight() / 2.0F);
			}
			i9 = this.iconCX - this.iconC.getWidth() / 2.0D;
			i10 = this.iconCY - this.iconC.getHeight() / 2.0D;
			this.iconC.draw(c, (float)i9, (float)i10);
			if (this.iconBActive) {
				this.buyButton.draw(c, this.iconCX - this.buyButton.getWidth() / 2.0F, this.iconCY - this.buyButton.getHeight() / 2.0F);
			}

			i9 = this.iconDX - this.iconD.getWidth() / 2.0D;
			i10 = this.iconDY - this.iconD.getHeight() / 2.0D;
			this.iconD.draw(c, (float)i9, (float)i10);
			if (this.iconCActive) {
				this.buyButton.draw(c, this.iconDX - this.buyButton.getWidth() / 2.0F, this.iconDY - this.buyButton.getHeight() / 2.0F);
			}
		}

		// loading screen: only while it is still active and there is something to load
		if ((this.ended2) || ((this.loadingMode != 1) && (!this.game.bossStage)) || 
				(!this.loadingActive) || (this.loadingPaused) || (this.enemyList == null))
			return;

		if ((this.enemyList.size() <= 0) && (!this.game.bossStage)){
			return;
		}

		// Loading stages are picked by elapsed time, checked from longest to shortest, so only one
		// image is drawn per frame. The thresholds are 1, 2, 3 and 4 seconds divided by
		// speedMultiplier. At speed 2 they become 0.5, 1, 1.5 and 2 s. speedMultiplier must not be
		// zero.
		if (System.currentTimeMillis() - this.lastUpdateTime > 4000 / this.speedMultiplier) {
			this.loadingActive = false;
			this.hudIconFourth = null;
			this.hudIconThird = null;
			this.backgroundDrawable = null;
			this.frameDrawable = null;
			// Nulling handSprite here makes the hand block at the end of this method return in the
			// same frame. That matters because mapPanel and bubbleSprite, which that block also
			// uses, are released just below.
			this.handSprite.recycle();
			this.handSprite = null;
			this.mapPanel.release();
			this.mapPanel = null;
			this.bubbleSprite.recycle();
			this.bubbleSprite = null;
			setGameState(this.game.resumeState);
			this.paused = false;
			double x = 690.0F * GameConfig.scaleX;
			double y = 229.0F * GameConfig.scaleY;
			double width = 516.0F * GameConfig.scaleX;
			double height = 10.0F * GameConfig.scaleY;
			int[] frames = { R.drawable.shouxingdonghua_xin1, R.drawable.shouxingdonghua_xin2 };
			float[] intervals = {100.0F, 100.0F };
			// The reward sprite is added to effectList, so it is drawn from the next frame on by
			// the effect loop above.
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

			boolean showGuide = TNTnew.preferences.getBoolean("guide", true);
			if ((showGuide) && (gameMode != 5) && (this.mapIndex == 1) && 
					(TNTnew.dialogState == 0) && (!this.guideTriggered) && 
					(!TNTnew.preferences.getBoolean("maplock", false))) {
				// Set before the inner checks, so the guide is considered at most once per engine,
				// whatever the inner conditions give.
				this.guideTriggered = true;

				if ((this.towerCount == 0) && (this.game.guideView != null)) {
					// A visibility of 0 is View.VISIBLE, so this branch only runs while the guide
					// view is not showing.
					if (this.game.guideView.getVisibility() != 0) {
						if (this.paused) {
							sendEvent(201, "", 0);
						}
					}
				}
			}
		} else if (System.currentTimeMillis() - this.lastUpdateTime > 3000 / this.speedMultiplier) {
			if (this.hudIconFourth == null) {
				// Each stage loads its drawable and switches to the loading state only on its
				// first frame. Later frames reuse the cached drawable.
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
		// The panel's right and bottom edges line up with those of the hand sprite. A 40-pixel
		// hand and a 200-pixel panel put the panel from x - 160 to x + 40.
		float i5 = this.boardWidth - (-this.handSprite.getWidth() + this.mapPanel.getWidth()) * 1.0F / 1.0F;
		float i6 = this.boardHeight - (-this.handSprite.getHeight() + this.mapPanel.getHeight()) * 1.0F / 1.0F;
		float i7 = i5 + this.mapPanel.getWidth();
		float i8 = i6 + this.mapPanel.getHeight();

		this.mapPanel.setBounds(i5, i6, i7, i8);

		this.mapPanel.draw(c);
		this.mapPanel.nextFrame();


		Rect rect2 = new Rect();
		float i1 = 478.0F * GameConfig.scaleX;
		float i2 = 176.0F * GameConfig.scaleY;
		// The bubble is inset on every side by frameScales[cashValue] of its size. A scale of 0.25
		// on a 100-pixel bubble spans 25 to 75 from the scaled origin at 478, 176.
		rect2.set((int)(this.bubbleSprite.getWidth() * this.frameScales[this.cashValue] + i1), (int)(this.bubbleSprite.getHeight() * this.frameScales[this.cashValue] + i2), (int)(i1 + this.bubbleSprite.getWidth() * (1.0F - this.frameScales[this.cashValue])), (int)(i2 + this.bubbleSprite.getHeight() * (1.0F - this.frameScales[this.cashValue])));


		this.handSprite.draw(c, this.boardWidth, this.boardHeight);

		this.bubbleSprite.draw(c, rect2);
		// The bubble's scale index advances every 150 ms and holds at the last entry.
		if ((this.cashValue < this.frameScales.length - 1) && (System.currentTimeMillis() - this.frameTime > 150L)) {
			this.cashValue += 1;
			this.frameTime = System.currentTimeMillis();
		}
	}
}
