package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.jallatro.pathfind.Obstacle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds the state of one running game: sprites, enemies, turrets, monster waves and counters.
 * loadProgress restores a saved game from SharedPreferences, and releaseAll frees everything.
 */
public final class GameEngine {
	public boolean running = true;
	public boolean paused = false;
	public FrameAnimation[] leftSprites;
	public FrameAnimation[] rightSprites;
	public FrameAnimation[] effectSprites;
	public BitmapSprite background;
	public BitmapSprite arrowSprite;
	public BitmapSprite gourdSprite;
	public BitmapSprite iconD;
	public BitmapSprite bottomBar;
	public BitmapSprite iconC;
	public BitmapSprite buyButton;
	public BitmapSprite lowBadge;
	public FrameAnimation baseSprite;
	public BitmapDrawable cashIcon;
	public BitmapDrawable livesIcon;
	public Drawable overlayDrawable;
	public Drawable frameDrawable;
	public boolean bossMode = false;
	private FrameAnimation[] levelSprites;
	private FrameAnimation[] hudSprites;
	private FrameAnimation[] iconSprites;
	private FrameAnimation[] buttonSprites;
	private FrameAnimation[] extraSprites;
	public float scale;
	public TNTnew game;
	public int gold2 = 0;
	public FrameAnimation bisha;
	public BitmapSprite activeBadge;
	public int currentShellType;
	public static TNTnew activeGame = null;
	private int cashValue;
	private long lastHitTime;
	private long lastEscapeTime;
	protected ArrayList effects;
	protected ArrayList bullets;
	protected ArrayList targetFactories;// 刷怪工厂列表
	protected ArrayList enemyList;// 目标列表（数据不会被销毁可以重复使用），生命值等等属性都在上面
	protected ArrayList indicatorList;
	protected MonsterWave[] buildingArray;
	public FrameAnimation bossSprite;
	public Boss boss;
	public BossMissile[] animArray;
	protected boolean newGame;
	protected int baseHealth;
	protected int escapes;// 逃脱的敌人数量
	public int levelProgress[];// 武器等级数组
	public FrameAnimation chargeFillAnimation;
	public boolean ended;
	protected int targetCount;
	protected int mapIndex;
	public int towerCount;//场上塔的数量
	protected long gameTime;
	public int energy;// 天降行扫武器能量值
	public boolean needsRefresh;
	protected Bullet2[] decorations;
	private Turret[][] turretGrid;// 主要是塔防列表
	private FrameAnimation[] buttons;
	private boolean built;
	public int deadCount;
	public int speedMultiplier;// 速度倍数
	public static long timeoutNanos = 500000000; // half second
	private long lastFrameNanos2;
	private int idleCounter;

	public final void loadProgress(SharedPreferences prefs, int slotIndex) {
		// Save slot number combines slot and season, e.g. slot 2 in season 1 gives 2 + 1 * 6 = 8.
		// Every key also ends with the difficulty, so each slot and difficulty pair keeps separate
		// values.
		int ss = slotIndex + TNTnew.seasonIndex * 6;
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
		this.game.slowCharges = prefs.getInt("slow" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.bishaCharges = prefs.getInt("bisha" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.setTrophyTotal(prefs
				.getInt("trophyTotal", 0));
		this.gameTime = prefs.getLong("gameTime" + ss + "difficulty"
				+ this.game.difficulty, 0L);


		if (this.game.isChallenge) {
			this.ensureBackground();
			this.sendEvent(221, "", this.baseHealth);
		} else {
			this.startRound();
		}
		this.needsRefresh = false;
		this.ended = false;
		this.speedMultiplier = prefs.getInt("speedMult" + ss + "difficulty"
				+ this.game.difficulty, 1);
		// Speed 1 sends "fast", 2 and 4 both send "fastest", and any other value sends nothing.
		switch (this.speedMultiplier) {
			default :
				break;
			case 1 :
				this.sendEvent(1, "fast", 0);
				break;
			case 2 :
				this.sendEvent(1, "fastest", 0);
				break;
			case 4 :
				this.sendEvent(1, "fastest", 0);
				break;
		}
		this.deadCount = prefs.getInt("deadCount" + ss + "difficulty"
				+ this.game.difficulty, 0);
		this.game.recoveryTotalTime = prefs.getLong("huiFuShiJianZongChang"
				+ ss + "difficulty" + this.game.difficulty, 0L);
		this.game.remainingCount = prefs.getInt("shengYuCiShu" + ss
				+ "difficulty" + this.game.difficulty, 0);
		Log.v("deadCount", "=" + this.deadCount);
		int i;
		if (this.game.isChallenge) {
			this.targetCount = prefs.getInt("targets" + ss + "difficulty"
					+ this.game.difficulty + "targetCount", 0);
			for (i = 0; i < this.levelProgress.length; i++) {
				this.levelProgress[i] = prefs.getInt("targets" + ss
						+ "difficulty" + this.game.difficulty
						+ "wuqidengjiNumber" + i, 0);
			}
			// The list only grows and its entries are reused, so it can hold more than targetCount
			// enemies after loading.
			while (this.enemyList.size() < this.targetCount)
				this.enemyList.add(new Enemy2(this));
		}
		// Reads entries 0..targetCount-1, so enemyList must hold at least targetCount entries. In
		// challenge mode the loop above guarantees this. Otherwise targetCount keeps whatever
		// value it already had.
		for (i = 0; i < this.targetCount; i++) {
			// The default is the enemy's current type, so a missing key leaves the type unchanged
			// rather than resetting it to 0.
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
			// Max health, position, scale and waypoint arrays are restored only in challenge mode.
			// Outside it only type, level, state, route position and health are read.
			if (this.game.isChallenge) {
				((Enemy2) this.enemyList.get(i)).maxHp = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "maxHealth", 100);
				((Enemy2) this.enemyList.get(i)).posX = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "x", 0);
				((Enemy2) this.enemyList.get(i)).posY = prefs.getFloat("targets" + ss + "difficulty"+ this.game.difficulty + i + "y", 0);
				((Enemy2) this.enemyList.get(i)).drawScaleX = prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "drawableScaleX", 0);
				((Enemy2) this.enemyList.get(i)).currentPoint = prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "currentDian", 0);
				// A saved count of 0 gives empty arrays, not null, so pointX and pointY are always
				// non-null after loading.
				int count=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodiancount", 0);
				int xx[]=new int[count];
				int yy[]=new int[count];
				for(int a=0;a<count;){
					xx[a]=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodianx"+a, 0);
					yy[a]=prefs.getInt("targets" + ss + "difficulty" + this.game.difficulty + i + "mubiaodiany"+a, 0);
					a++;
				}
				((Enemy2) this.enemyList.get(i)).pointX=xx;
				((Enemy2) this.enemyList.get(i)).pointY=yy;
			}
		}
		int turrets = prefs.getInt("turretCount" + ss + "difficulty"
				+ this.game.difficulty, 0);
		// The count starts from zero before the saved turrets are re-added, so no value from an
		// earlier session carries over.
		this.towerCount=0;
		for (i = 0; i < turrets; i++) {
			Turret turret = this.addTurret(prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "type", 1));
			turret.setGridPosition(prefs.getInt("turrets" + ss + "difficulty"
							+ this.game.difficulty + i + "gX", 0),
							prefs.getInt("turrets" + ss + "difficulty"
							+ this.game.difficulty + i + "gY", 0));
			turret.placeOnMap();
			turret.turretLevelType = prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "turretLevelType", 0);
			turret.level = prefs.getInt("turrets" + ss
					+ "difficulty" + this.game.difficulty + turrets + "level", 1);
			turret.loadLevel(prefs.getInt(	"turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "level", 1));
			turret.accumulatedTime = prefs.getLong("turrets" + ss
					+ "difficulty" + this.game.difficulty + i + "leiJiShiJian", 0);
			//累积时间大于满级的升级时间，把满级标记为true
			if(turret.type!=-1&&turret.accumulatedTime>GameConfig.enemyHealthTable[turret.type][turret.level - 1][turret.turretLevelType]){
				turret.isMaxed=true;
			}else{
				turret.isMaxed=false;
			}
			// Called last, after grid position, level and accumulated time are all restored.
			turret.reset();
		}
		if (this.game.isChallenge) {
			int targetFactoriesCount = prefs.getInt("targetFactoriesCount" + ss
					+ "difficulty" + this.game.difficulty, 0);// 刷怪工厂的数量

			this.currentShellType = prefs.getInt("currentHengSaoZiDanType" + ss
					+ "difficulty" + this.game.difficulty, 0);// hengSaoZiDanType
			this.energy = prefs.getInt("hengSaoXuLi" + ss + "difficulty"
					+ this.game.difficulty, 0);
			// One Random is shared by every restored wave.
			Random rnd = new Random();
			// Cleared first so loading never appends to the waves of a previous game.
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
				// The wave is built from its saved settings, then spawned and lastTime are
				// overwritten so it resumes where it stopped instead of starting over. Spawn
				// positions are passed as null and assigned right after.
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
		this.built = false;
		this.resetSpawn();
		// Frame timing restarts from the end of loading, so the first frame does not measure time
		// spent loading.
		this.lastFrameNanos2 = System.nanoTime();
	}

	public final void setGameContext(TNTnew g) {
		this.game = g;
	}

	/**
	 * Type 0 never plays a sound. Boss types 6, 9, 3 and 11 are silent as well. Other sounds are
	 * limited to one per 600 ms, with separate timers for active and inactive enemies so one kind
	 * does not mute the other.
	 */
	public final void playTargetSound(Enemy2 who) {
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

	/**
	 * State 3 marks the turret as sold. The count is clamped so repeated sells cannot drive it
	 * below zero. The game resumes and built is cleared even when t is null.
	 */
	public final void sellTurret(Turret t) {
		if (t != null) {
			t.state = 3;
			towerCount--;
			if (towerCount < 0)
				towerCount = 0;
		}
		this.resume();
		this.built = false;
	}

	/**
	 * A cell is rejected if a turret already stands at the point or if the cell is a route point
	 * of the current map.
	 */
	public final boolean canPlaceAt(float x, float y) {
		int for_x = this.toColumn(x), for_y = this.columnAt(y);
		if (this.findTurretAt(x, y) != null)
			return false;
		else {
			// 判断该点是否为路点
			int[][] index = MapData.layout1;
			// Map number follows the save-slot scheme, e.g. mapIndex 2 in season 1 gives 8 and
			// selects layout8. Special mode counts seasons from 4. Any number outside 1..24 keeps
			// layout1.
			int cols = mapIndex + TNTnew.seasonIndex * 6;
			if (game.isSpecialMode)
				cols = mapIndex + (TNTnew.seasonIndex - 4) * 6;
			switch (cols) {
			case 1:
				index = MapData.layout1;
				break;
			case 2:
				index = MapData.layout2;
				break;
			case 3:
				index = MapData.layout3;
				break;
			case 4:
				index = MapData.layout4;
				break;
			case 5:
				index = MapData.layout5;
				break;
			case 6:
				index = MapData.layout6;
				break;
			case 7:
				index = MapData.layout7;
				break;
			case 8:
				index = MapData.layout8;
				break;
			case 9:
				index = MapData.layout9;
				break;
			case 10:
				index = MapData.layout10;
				break;
			case 11:
				index = MapData.layout11;
				break;
			case 12:
				index = MapData.layout12;
				break;
			case 13:
				index = MapData.layout13;
				break;
			case 14:
				index = MapData.layout14;
				break;
			case 15:
				index = MapData.layout15;
				break;
			case 16:
				index = MapData.layout16;
				break;
			case 17:
				index = MapData.layout17;
				break;
			case 18:
				index = MapData.layout18;
				break;
			case 19:
				index = MapData.layout19;
				break;
			case 20:
				index = MapData.layout20;
				break;
			case 21:
				index = MapData.layout21;
				break;
			case 22:
				index = MapData.layout22;
				break;
			case 23:
				index = MapData.layout23;
				break;
			case 24:
				index = MapData.layout24;
				break;
			}
			// Row 0 of the layout holds the columns and row 1 the rows of the route points, both
			// indexed by j.
			for (int j = 0; j < index[0].length; j++) {
				// 路点
				if (index[0][j] == for_x && index[1][j] == for_y)
					return false;
			}
			return true;
		}
	}

	/**
	 * Looks for a free grid cell around the touched point, starting one row above it, with offsets
	 * growing up to 13. The first free cell found takes the turret. Returns false if none is free
	 * within that range, or if turret is null.
	 */
	public final boolean placeTurretNear(Turret turret, float fx, float fy) {
		if (turret == null)
			return false;
		int col = this.toColumn(fx);
		int row = this.columnAt(fy) - 1;
		for (int i = 0; i < 14; i++)
			for (int l = 0; l <= i; l++)
				for (int i1 = 0; i1 <= i; i1++) {
					// only read the grid cell for the log when it lies inside the grid
					Turret cell = null;
					if (col + l >= 0 && col + l < this.turretGrid.length && row + i1 >= 0 && row + i1 < this.turretGrid[col + l].length)
						cell = this.turretGrid[col + l][row + i1];
					Log.v("GameEngine.java  snapTurret", "@@@i==" + col + ",l==" + l + ",i1==" + i1 + ",gameGrid[" + (col + l) + "][" + (row + i1) + "]==" + cell);
					// Cells ahead of the point must lie in columns 0..13 and rows 0..6. Cells
					// behind it must lie in columns 1..13 and rows 1..7.
					if (col + l >= 0 && col + l < 14 && row + i1 >= 0 && row + i1 <= 6 && this.turretGrid[col + l][row + i1] == null) {
						turret.setGridPosition(col + l, row + i1);
						// The grid and the turret's own grid position are always set to the same
						// cell.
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

	/**
	 * Releases every resource and nulls each field, so a second call finds nulls and skips those
	 * blocks.
	 */
	public final void releaseAll() {
		if (this.decorations != null) {
			for (int i = 0; i < this.decorations.length; i++) {
				if (this.decorations[i] != null)
					this.decorations[i].recycle();
				this.decorations[i] = null;

			}
		}
		this.decorations = null;
		this.animArray = null;
		// Elements are removed through the iterator, because removing them from the list during
		// iteration would throw ConcurrentModificationException.
		if (this.bullets != null) {
			for (Iterator bulletIter = this.bullets.iterator(); bulletIter
					.hasNext();) {
				((Bullet) bulletIter.next()).release();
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
				// Wave objects are only unlinked; nothing is released on them.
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
			// No null check here, so every entry of effectSprites must be non-null at this point.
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
		// Only the references are dropped; the drawables' bitmaps are not recycled here.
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
}
