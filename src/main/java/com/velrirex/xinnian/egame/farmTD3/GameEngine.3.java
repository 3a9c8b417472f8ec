package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import java.util.ArrayList;
import java.util.Random;

/**
 * Runs one game session: grid geometry, towers, targets, wave creation, and saving the session to
 * SharedPreferences.
 */
public final class GameEngine {

	public static TNTnew activeGame = null;
	public FrameAnimation flashAnimation;
	public BitmapSprite bubbleSprite;
	public int[] waveTypes;
	public int[] bossCounts;
	public int[] specialBossCounts;
	public int[][][] routes;
	public int currentRouteIndex;
	public int[][][] specialMapLayouts;
	public int deadCount;
	protected boolean newGame;
	protected long gameTime;
	public double moveStepX;
	public double moveStepY;
	public double cellWidth;
	public double cellHeight;
	protected ArrayList Targets;  //目标列表
	protected ArrayList targetFactories;
	protected MonsterWave[] buildingArray; //怪物创建工厂
	public int towerCount;
	public Turret[] towers; //炮塔实体
	public int offset;
	public int offsetY;
	public boolean needsRefresh;
	public TNTnew game;  //游戏上下文
	public int speedMultiplier;
	private int escapes;
	private Turret[][] turretGrid;
	private BitmapSprite backgroundSprite;
	private int screenHeight;
	private int screenWidth;
	public float touchX;
	public float touchY;
	public PanelView panelView;
	public BitmapSprite shouxingSprite;
	public boolean gameOver = false;
	public int gold2 = 0;
	public boolean levelCleared = false;
	public int stageCounter = 0;
	public long waveStartMillis;
	public int currentShellType;
	public int mapCycleIndex;
	private float shouxingX;
	private float shouxingY;
	private int shouxingFrame;
	private int shouxingTick;
	private float shouxingRise;
	public int[] levelProgress;
	protected int difficulty;
	protected int mapIndex;
	protected int baseHealth;
	public long waveReadyMillis;
	public int energy;
	public boolean waveComplete;
	protected int targetCount;

	/**
	 * Updates every entry in Targets, not just the first targetCount.
	 */
	private void updateTargets() {
		for (int index = 0; index < Targets.size(); index++) {
			((Enemy2) Targets.get(index)).update();
		}
	}

	/**
	 * The cast truncates toward zero. A point less than one cell left of the offset still maps to
	 * column 0.
	 */
	public final int columnAt(float x) {
		return (int) ((x - offset) / cellWidth);
	}

	// 2 when the touched cell lies on one of the routes, otherwise 0
	public final int touchCellType(MotionEvent event) {
		int result = 0;
		int column = columnAt(event.getRawX());
		int row = rowAt(event.getRawY());
		if (routes != null) {
			for (int i = 0; i < routes.length; i++) {
				for (int k = 0; k < routes[i][1].length; k++) {
					if (column == routes[i][0][k] && row == routes[i][1][k]) {
						return 2;
					}
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Checks every tower without stopping, so if two share a cell the later one is returned.
	 * Returns null when no tower is there.
	 */
	public final Turret turretAt(float x, float y) {
		int column = columnAt(x);
		int row = rowAt(y);
		Turret found = null;
		for (int i = 0; i < towerCount; i++) {
			if (towers[i].gridX == column && towers[i].gridY == row) {
				found = towers[i];
			}
		}
		return found;
	}

	/**
	 * Positions are scaled from a base layout so the figure sits in the same place at any
	 * resolution. The flash plays its two 300-length frames once and does not loop.
	 */
	public final void initShouxingAnimation() {
		shouxingSprite = new BitmapSprite(BitmapLoader.load(activeGame,
				R.drawable.shouxingdonghua_shouxing));
		bubbleSprite = new BitmapSprite(BitmapLoader.load(activeGame,
				R.drawable.shouxingdonghua_qipao));
		flashAnimation = new FrameAnimation(new int[]{R.drawable.shouxingdonghua_shanguang1,
				R.drawable.shouxingdonghua_shanguang2}, new int[]{300, 300}, false,
				this);
		flashAnimation.setLoop(false);
		flashAnimation.start();
		shouxingX = 654.0F * GameConfig.scaleX;
		shouxingY = 480.0F * GameConfig.scaleY;
		shouxingFrame = 0;
		shouxingTick = 0;
		shouxingRise = 20.0F * GameConfig.scaleY;
	}

	/**
	 * The fraction is dropped before adding, so 2.9 points add 2.
	 */
	public final void addScore(double points) {
		setExperience(getExperience() + (int) points);
	}

	/**
	 * p1 is a radius in cells: 1.5 cells with a 60 px cell reaches 90 px. Only targets in state 1
	 * are hit, and only the first targetCount entries are checked.
	 */
	public final void damageTargetsInRange(float p1, double damage,
			float xp2, float yp2) {
		float range = (float) (p1 * cellWidth);
		for (int i = 0; i < targetCount; i++) {
			Enemy2 enemy = ((Enemy2) Targets.get(i));
			if (enemy.state == 1 && Turret.distance(enemy.x, enemy.y, xp2, yp2) < range) {
				((Enemy2) Targets.get(i)).takeDamage(damage, null);
			}
		}
	}

	/**
	 * Builds one MonsterWave for waveNumber. Wave types, routes and boss counts are picked by
	 * waveNumber modulo their array lengths. With 5 wave types, wave 12 uses waveTypes[2].
	 */
	public final void startWave(int waveNumber) {
		waveStartMillis = System.currentTimeMillis();
		if (game.backgroundMusic != null) {
			game.backgroundMusic.stop();
			game.backgroundMusic = null;
		}
		int bossNumber = 1;
		Random random = new Random();
		int bossType = -1;
		waveComplete = false;
		// Every tenth wave always gets 10 bosses of type 9. Other even waves draw a count from
		// bossCounts, or from specialBossCounts for wave types 3, 6, 9, 11 and 19. Odd waves keep
		// 1 and -1.
		if (waveNumber % 10 == 0) {
			bossNumber = 10;
			bossType = 9;
		} else if (waveNumber % 2 == 0) {
			if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
					&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11
					&& waveTypes[waveNumber % waveTypes.length] != 19) {
				// Checking for an empty array avoids Random.nextInt(0), which throws
				// IllegalArgumentException. An empty array leaves bossNumber at 1 and bossType at
				// -1.
				if (bossCounts.length > 0) {
					bossNumber = bossCounts[random.nextInt(bossCounts.length)];
					bossType = 9;
				}
			} else if (specialBossCounts.length > 0) {
				bossNumber = specialBossCounts[random.nextInt(specialBossCounts.length)];
				bossType = 9;
			}
		} else if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
				&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11) {
			int[] types = waveTypes;
			int[] typesAgain = waveTypes;
		}
		// wave types 3, 6, 9, 11 and 19 take their route from the special layouts
		int[][] route = routes[waveNumber % routes.length];
		if (waveTypes[waveNumber % waveTypes.length] != 6 && waveTypes[waveNumber % waveTypes.length] != 9
				&& waveTypes[waveNumber % waveTypes.length] != 3 && waveTypes[waveNumber % waveTypes.length] != 11
				&& waveTypes[waveNumber % waveTypes.length] != 19) {
			// Only normal waves move currentRouteIndex. Special waves advance mapCycleIndex
			// instead, so successive special waves rotate through specialMapLayouts.
			currentRouteIndex = waveNumber % routes.length;
		} else {
			route = specialMapLayouts[mapCycleIndex % specialMapLayouts.length];
			mapCycleIndex++;
		}
		// These values are larger than an int can hold and must stay long literals. A mapIndex
		// outside 1 to 4 keeps the default. A higher map gets a smaller interval.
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
		MonsterWave factory = new MonsterWave(waveTypes[waveNumber % waveTypes.length], 10, interval, bossType,
				bossNumber, route, waveNumber, this, random);
		Log.v("GameEngine.java",
				"@#$creatTargetFactory  end  time ==" + (System.currentTimeMillis() - currentTimeMillis));
		// The new wave goes into the first null slot only. When buildingArray is null or has no
		// free slot, it is not stored there.
		if (buildingArray != null) {
			for (int i = 0; i < buildingArray.length; i++) {
				if (buildingArray[i] == null) {
					buildingArray[i] = factory;
					break;
				}
			}
		}
		for (int i = 0; i < routes.length; i++) {
			applyRoute(routes[i]);
		}
		// In endless mode, every empty free cell of a 14 by 8 grid gets a type -1 turret.
		// turretGrid must be at least 14 by 8.
		if (game.isEndless) {
			for (int col = 0; col < 14; col++) {
				for (int row = 0; row < 8; row++) {
					if (turretGrid[col][row] == null && isFreeCell(col, row)) {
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
			// The background is loaded once per engine. Six maps per chapter: chapter 1, map 2
			// gives 2 + 6 - 1 = 7, which is map2_2. Endless and challenge modes count chapters
			// from 4. The result must stay within 0 to 27.
			int backgroundIndex = mapIndex + TNTnew.chapter * 6 - 1;
			if (game.isEndless) {
				backgroundIndex = mapIndex + (TNTnew.chapter - 4) * 6 - 1;
			} else if (game.isChallenge) {
				backgroundIndex = mapIndex + (TNTnew.chapter - 4) * 6 - 1;
			}
			Bitmap bitmap = BitmapLoader.load(activeGame, backgrounds[backgroundIndex]);
			backgroundSprite = new BitmapSprite(bitmap);
		}
		// This is taken after the background load and route setup, so it is never earlier than
		// waveStartMillis.
		waveReadyMillis = System.currentTimeMillis();
		if (!game.isChallenge) {
			postEvent(8, String.valueOf(waveNumber), 0);
		}
		if (!game.isEndless && !game.isChallenge) {
			postEvent(7, String.valueOf(getGold()), 0);
		}
		if (GameConfig.soundEnabled && game.backgroundMusic != null) {
			game.backgroundMusic.start();
		}
		needsRefresh = false;
	}

	/**
	 * The screen is 13.333 columns wide and 8 rows high. For 800 by 480, a cell is about 60 by 60
	 * and a move step is about 2 by 2. Both offsets are always 0.
	 */
	public final void resize(int screenHeight, int screenWidth) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		cellWidth = screenWidth / 13.333;
		cellHeight = screenHeight / 8.0;
		moveStepX = cellWidth / 30.0;
		moveStepY = cellHeight / 30.0;
		offset = (int) Math.round(screenWidth * 0.0);
		offsetY = (int) Math.round(screenHeight * 0.0);
		// Enemies are re-placed from their route step only outside challenge mode.
		if (!game.isChallenge) {
			for (int i = 0; i < targetCount; i++) {
				((Enemy2) Targets.get(i)).setRoutePosition(
						((Enemy2) Targets.get(i)).routeIndex,
						((Enemy2) Targets.get(i)).routeStep);
			}
		}
		for (int i = 0; i < towerCount; i++) {
			towers[i].setGridPosition(towers[i].gridX, towers[i].gridY);
			// loadLevel is called only to rescale the tower. Its accumulated time is kept across
			// the call so the tower's timing continues.
			long tempTime = towers[i].accumulatedTime;
			towers[i].loadLevel(towers[i].level);
			towers[i].accumulatedTime = tempTime;
		}
	}

	/**
	 * Posts the event with 0 as the third argument.
	 */
	public final void sendEvent(int type, String data) {
		postEvent(type, data, 0);
	}

	/**
	 * Pauses the game, then writes every value under a key built as name + (mapIndex + chapter *
	 * 6) + "difficulty" + slot. For chapter 1, map 2, slot 0, the "cash" key is
	 * "cash8difficulty0". Any reader of this save must build the same keys. If anything throws,
	 * the trace is printed and commit is never reached, so nothing from this call is written.
	 */
	public final void saveState(SharedPreferences.Editor preferenceEditor) {
		if (preferenceEditor != null) {
			pause();
			try {
				// This value decides which map's save is used. Two maps whose mapIndex + chapter *
				// 6 is the same would share one set of keys.
				int tempMapIndex = mapIndex + (TNTnew.chapter * 6);

				preferenceEditor.putBoolean((new StringBuilder("fNewGame")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), newGame);
				preferenceEditor.putInt((new StringBuilder("speedMult")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), speedMultiplier);
				preferenceEditor.putLong((new StringBuilder("gameTime")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), gameTime);
				preferenceEditor.putInt((new StringBuilder("difficulty")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), difficulty);
				preferenceEditor.putInt((new StringBuilder("map")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), mapIndex);
				preferenceEditor.putInt((new StringBuilder("level")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), baseHealth);
				preferenceEditor.putInt((new StringBuilder("gamesleft")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), GameConfig.towerLimit);
				preferenceEditor.putInt((new StringBuilder("escapes")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), escapes);
				preferenceEditor.putInt((new StringBuilder("cash")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), getGold());
				preferenceEditor.putInt((new StringBuilder("score")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), getExperience());
				preferenceEditor.putInt((new StringBuilder("deadCount")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), deadCount);
				preferenceEditor.putInt((new StringBuilder("bisha")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), game.bishaCount);
				preferenceEditor.putInt((new StringBuilder("slow")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), game.slowCount);
				preferenceEditor.putInt((new StringBuilder("turretCount")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), towerCount);
				// This key carries no map or slot, so the trophy total is shared by all saves.
				preferenceEditor.putInt("trophyTotal", game.getTrophyCount());
				preferenceEditor.putLong((new StringBuilder("huiFuShiJianZongChang")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), game.remainTime);
				preferenceEditor.putInt((new StringBuilder("shengYuCiShu")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), game.remainingChances);

				if (!game.isEndless && game.isChallenge) {
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetCount").toString(), targetCount);
					for (int i = 0; i < levelProgress.length; i++)
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append("wuqidengjiNumber").append(i).toString(), levelProgress[i]);
				}
				// Only the first targetCount entries of Targets are saved. The x/y, max HP and
				// waypoint keys exist only for challenge saves.
				for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
					Enemy2 enemy = (Enemy2) Targets.get(targetIndex);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("state").toString(), enemy.state);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("routePos").toString(), enemy.routeIndex);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("mapPos").toString(), enemy.routeStep);
					preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("health").toString(), (float) enemy.hp);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("type").toString(), enemy.type);
					preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("createBoShu").toString(), enemy.level);
					if (game.isChallenge) {
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("maxHealth").toString(), enemy.maxHp);
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("x").toString(), enemy.x);
						preferenceEditor.putFloat((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("y").toString(), enemy.y);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("drawableScaleX").toString(), enemy.drawScaleX);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("currentDian").toString(), enemy.currentPoint);
						preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("mubiaodiancount").toString(), enemy.waypointX.length);
						for (int i = 0; i < enemy.waypointX.length; i++) {
							preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("mubiaodianx").append(i).toString(), enemy.waypointX[i]);
							preferenceEditor.putInt((new StringBuilder("targets")).append(tempMapIndex).append("difficulty").append(game.slot).append(targetIndex).append("mubiaodiany").append(i).toString(), enemy.waypointY[i]);
						}
					}
				}

				// Each tower's accumulated time is saved alongside its grid cell and level.
				for (int j = 0; j < towerCount; j++) {
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("type").toString(), towers[j].type);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("level").toString(), towers[j].level);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("turretLevelType").toString(), towers[j].levelType);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("gX").toString(), towers[j].gridX);
					preferenceEditor.putInt((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("gY").toString(), towers[j].gridY);
					preferenceEditor.putLong((new StringBuilder("turrets")).append(tempMapIndex).append("difficulty").append(game.slot).append(j).append("leiJiShiJian").toString(), towers[j].accumulatedTime);
				}

				if (game.isChallenge) {
					preferenceEditor.putInt((new StringBuilder("targetFactoriesCount")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), targetFactories.size());
					preferenceEditor.putInt((new StringBuilder("currentHengSaoZiDanType")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), currentShellType);
					preferenceEditor.putInt((new StringBuilder("hengSaoXuLi")).append(tempMapIndex).append("difficulty").append(game.slot).toString(), energy);

					for (int m = 0; m < targetFactories.size(); m++) {
						MonsterWave factory = (MonsterWave) targetFactories.get(m);
						preferenceEditor.putInt((new StringBuilder("positioncount")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.xs.length);
						int i = 0;
						int storageIndex = factory.xs.length;
						for (i = 0; i < storageIndex; i++) {
							preferenceEditor.putInt((new StringBuilder("positionx")).append(tempMapIndex).append("difficulty").append(game.slot).append("number").append(i).append("targetfactories").append(m).toString(), factory.xs[i]);
							preferenceEditor.putInt((new StringBuilder("positiony")).append(tempMapIndex).append("difficulty").append(game.slot).append("number").append(i).append("targetfactories").append(m).toString(), factory.ys[i]);
						}

						preferenceEditor.putInt((new StringBuilder("totalTarget")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.maxCount);	 //总共创建的怪数量
						preferenceEditor.putInt((new StringBuilder("curretTaregt")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.spawned); //当前已创建怪数量
						preferenceEditor.putInt((new StringBuilder("targetType")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.lane);
						preferenceEditor.putLong((new StringBuilder("beginTime")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.lastTime);
						preferenceEditor.putLong((new StringBuilder("CREATETIMEJIANGE")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.interval);

						preferenceEditor.putInt((new StringBuilder("boosNumber")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.totalCount);
						preferenceEditor.putInt((new StringBuilder("boshu")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.waveType);
						preferenceEditor.putInt((new StringBuilder("boosType")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(), factory.startDelay);
						preferenceEditor.putInt((new StringBuilder("chuXianBian")).append(tempMapIndex).append("difficulty").append(game.slot).append("targetfactories").append(m).toString(),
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

	/**
	 * Resets tower limit, wave interval and starting gold for a new session on this difficulty.
	 * Difficulty values other than 1 to 3 start with 400 gold.
	 */
	public final void loadState(SharedPreferences pref, int difficultyLevel) {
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

		// Endless mode starts with 0 gold. Otherwise the wave interval grows by 5 per map: chapter
		// 1, map 2 gives 95 + 8 * 5 = 135.
		if (game != null && game.isEndless) {
			setGold(0);
			GameConfig.waveInterval = 95;
		} else {
			GameConfig.waveInterval = 95;
			GameConfig.waveInterval = 95 + (mapIndex + TNTnew.chapter * 6) * 5; //更改小怪的时间
			setGold(GameConfig.startGold);
		}
		TNTnew.instance.energy = true;
		TNTnew.instance.slowCount = pref.getInt("slow" + mapIndex, 0);
		TNTnew.instance.bishaCount = pref.getInt("bisha" + mapIndex, 0);
		TNTnew.instance.setTrophyCount(pref.getInt("trophyTotal", 0));
	}
}
