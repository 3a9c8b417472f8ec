package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.velrirex.xinnian.egame.farmTD3.common.HandbookDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * A level played on TNTView and GameEngine, and the rules it rests on. The helpers here
 * drive play the way the platform and a player do; the other play tests use them.
 */
public class PlayLevelTest extends GameTestBase {

	/** Cells next to map 1-1's route (columns from the left, rows from the bottom). */
	static final int[][] DEFENCE = { { 4, 3 }, { 6, 3 }, { 9, 3 }, { 11, 4 }, { 11, 3 }, { 7, 1 },
			{ 4, 5 }, { 6, 1 }, { 9, 4 }, { 3, 3 }, { 8, 3 }, { 12, 4 } };

	// ------------------------------------------------------------------ helpers

	/** A touch down and up at x, y as the platform hands it to the view. */
	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Draws the window once, as the screen does after a change (the gallery sets locks then). */
	static void draw(TNTnew game) {
		View root = game.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Shows the level select of a chapter: main menu code 1, then the chapter's button. */
	static void chapter(TNTnew game, int chapterButton) {
		new ModeSelectListener(game).onSelect(1);
		game.findViewById(chapterButton).performClick();
		idle(300);
		draw(game);
	}

	/** Scrolls the gallery to a map (0 based) and taps the centred tile. */
	static void tapMap(TNTnew game, int position) {
		game.mapGallery.setSelection(position);
		idle(300);
		draw(game);
		View tile = game.mapGallery.getSelectedView();
		tap(game.mapGallery, GameConfig.screenWidth / 2f, (tile.getTop() + tile.getBottom()) / 2f);
		idle(500);
	}

	/** Main menu, chapter 1, map 1 on its first difficulty, ready to play. */
	static GameEngine playFirstMap(TNTnew game) {
		chapter(game, R.id.btn_chapter1);
		tapMap(game, 0);
		return ready(game);
	}

	/**
	 * The play screen as the platform readies it: its surface gets its size and the window its
	 * focus; the first frame ends the loading screen.
	 */
	static GameEngine ready(TNTnew game) {
		game.gameView.surfaceChanged(game.gameView.getHolder(), 0, 800, 480);
		ShadowViewRootImpl root = Shadow.extract(game.getWindow().getDecorView().getViewRootImpl());
		root.callWindowFocusChanged(true);
		idle(10);
		GameEngine engine = game.panel.model;
		engine.drawFrame(CANVAS);
		return engine;
	}

	static final Bitmap SCREEN = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	static final Canvas CANVAS = new Canvas(SCREEN);

	/**
	 * Runs n frames as the RenderThread does (update, then drawFrame), each as if 200 ms had
	 * passed: two 100 ms game ticks, and the plants' attack animation clocks move on as much.
	 */
	static void frames(GameEngine engine, int n) {
		try {
			Field base = GameEngine.class.getDeclaredField("lastFrameNanos2");
			base.setAccessible(true);
			Field animation = Turret.class.getDeclaredField("lastFrameTime2");
			animation.setAccessible(true);
			for (int i = 0; i < n; i++) {
				base.setLong(engine, System.nanoTime() - 200000000L);
				engine.lastFrameNanos = System.nanoTime() - 200000000L;
				for (int t = 0; t < engine.towerCount; t++) {
					animation.setLong(engine.towers[t], animation.getLong(engine.towers[t]) - 200L);
				}
				engine.update();
				engine.drawFrame(CANVAS);
				idle(0);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Centre of a board cell on the 800x480 screen. */
	static float x(int column) {
		return (column + 0.5f) * 60;
	}

	static float y(int row) {
		return 480 - (row + 0.5f) * 60;
	}

	/** Taps a cell and picks item of the menu that opens (a plant type, or a form / sell). */
	static void choose(TNTnew game, int column, int row, int item) {
		tap(game.gameView, x(column), y(row));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle(10);
		// The first plant of a form opens its handbook page; the player closes it.
		Dialog intro = ShadowDialog.getLatestDialog();
		if (intro instanceof HandbookDialog && intro.isShowing()) {
			intro.findViewById(R.id.tujianBackGround).performClick();
			idle(10);
		}
	}

	/**
	 * Plays until the result screen shows: on every tenth frame plants a calabash on the next
	 * free DEFENCE cell, or else upgrades the weakest plant when the gold allows.
	 */
	static void defend(TNTnew game, GameEngine engine, int maxFrames) {
		int next = 0;
		for (int i = 0; i < maxFrames && game.resultView.getVisibility() != View.VISIBLE; i++) {
			frames(engine, 1);
			if (i % 10 != 0 || engine.ended2 || GameConfig.towerLimit <= 0) {
				continue;
			}
			if (next < DEFENCE.length && engine.getGold() >= GameConfig.towerPriceTable[0][0][0]) {
				choose(game, DEFENCE[next][0], DEFENCE[next][1], 0);
				next++;
				continue;
			}
			Turret weakest = null;
			for (int t = 0; t < engine.towerCount; t++) {
				if (engine.towers[t].power < 3 && (weakest == null || engine.towers[t].power < weakest.power)) {
					weakest = engine.towers[t];
				}
			}
			if (weakest != null
					&& engine.getGold() >= GameConfig.towerPriceTable[weakest.mode][weakest.power][weakest.stage]) {
				choose(game, weakest.gridX, weakest.gridY, 0);
			}
		}
		idle(1000);
	}

	static Enemy2 enemy(GameEngine engine, int i) {
		return (Enemy2) engine.enemyList.get(i);
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ------------------------------------------------------------------ the job

	@Test
	public void wavesWalkTheRouteAndAPlantKillsThem() throws Exception {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(400, engine.getGold());
		choose(game, 4, 3, 0);
		assertEquals(400 - GameConfig.towerPriceTable[0][0][0], engine.getGold());
		Enemy2 first = enemy(engine, 0);
		double hp = first.hp;
		float start = first.posX;
		for (int i = 0; i < 5 || i < 120 && first.state == 1; i++) {
			frames(engine, 1);
		}
		// It walked in from the left and died to the calabash.
		assertTrue(first.posX > start);
		assertTrue(first.hp < hp);
		frames(engine, 20);
		assertEquals(3, first.state);
		assertTrue(engine.getGold() > 340);
		assertEquals(String.valueOf(engine.getGold()), ((TextView) game.findViewById(R.id.text_gold)).getText().toString());
		save(SCREEN, "t2-play-map1");
		for (int i = 0; i < 400 && engine.baseHealth == 1; i++) {
			frames(engine, 1);
		}
		// The next wave walks in.
		assertEquals(2, engine.baseHealth);
		assertNotSame(first, enemy(engine, 0));
		assertNotEquals(3, enemy(engine, 0).state);
	}

	@Test
	public void wonLevelSavesStarsAndOpensTheNextDifficulty() throws Exception {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putBoolean("jiesuotype0number2", true).putBoolean("jiesuotype0number5", true).commit();
		GameEngine engine = playFirstMap(game);
		game.findViewById(R.id.btn_speed).performClick();
		assertEquals(3, engine.speedMultiplier);
		defend(game, engine, 3000);
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
		assertTrue(TNTnew.prefs.getBoolean("win1difficulty1", false));
		assertEquals(5, TNTnew.prefs.getInt("winstar1difficulty1", 0));
		assertFalse(TNTnew.prefs.getBoolean("nandulock21", true));
		assertTrue(((TextView) game.findViewById(R.id.text_result)).getText().toString().contains("★★★★★"));
		StartGame.shot(game, "t2-won");
		game.findViewById(R.id.btn_result_back).performClick();
		idle(300);
		StartGame.shot(game, "t2-select-after-win");
		assertEquals(View.VISIBLE, game.levelSelectView.getVisibility());
		assertEquals(View.INVISIBLE, game.lock2.getVisibility());
		assertEquals(View.VISIBLE, game.lock3.getVisibility());
	}

	@Test
	public void pauseHoldsTheGameAndSpeedTriplesIt() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		frames(engine, 10);
		Enemy2 first = enemy(engine, 0);
		game.findViewById(R.id.btn_pause).performClick();
		assertEquals(View.VISIBLE, game.menuPanel.getVisibility());
		float x = first.posX;
		long time = engine.gameTime;
		frames(engine, 10);
		assertEquals(time, engine.gameTime);
		assertEquals(x, first.posX, 0);
		game.findViewById(R.id.btn_resume).performClick();
		frames(engine, 5);
		float normal = first.posX - x;
		assertTrue(normal > 0);
		game.findViewById(R.id.btn_speed).performClick();
		x = first.posX;
		frames(engine, 5);
		assertEquals(3 * normal, first.posX - x, 2);
		assertEquals("x3", ((TextView) game.findViewById(R.id.text_speed)).getText().toString());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void routeCellsAndTakenCellsRefusePlants() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		tap(game.gameView, x(2), y(4));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(engine.canPlaceAt(x(5), y(3)));
		choose(game, 4, 3, 0);
		assertFalse(engine.canPlaceAt(x(4), y(3)));
		assertEquals(1, engine.towerCount);
	}

	@Test
	public void upgradeCostsItsPriceAndSellingRefundsAndFreesTheCell() {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putBoolean("jiesuotype0number2", true).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 4, 3, 0);
		choose(game, 6, 3, 1);
		choose(game, 9, 3, 2);
		Turret calabash = engine.findTurretAt(x(4), y(3));
		Turret corn = engine.findTurretAt(x(6), y(3));
		Turret peanut = engine.findTurretAt(x(9), y(3));
		assertEquals(400 - 60 - 90 - 150, engine.getGold());
		// 100 gold do not pay the calabash's 110: nothing changes.
		choose(game, 4, 3, 0);
		assertEquals(1, calabash.power);
		assertEquals(100, engine.getGold());
		for (int i = 0; i < 300 && engine.getGold() < 110; i++) {
			frames(engine, 1);
		}
		int gold = engine.getGold();
		choose(game, 4, 3, 0);
		assertEquals(2, calabash.power);
		assertEquals(gold - GameConfig.towerPriceTable[0][1][0], engine.getGold());
		gold = engine.getGold();
		choose(game, 4, 3, 1);
		assertEquals(gold + GameConfig.towerSellTable[0][1][0], engine.getGold());
		assertNull(engine.findTurretAt(x(4), y(3)));
		assertEquals(2, engine.towerCount);
		assertTrue(engine.canPlaceAt(x(4), y(3)));
		// The other plants stay, and a new one takes the freed cell without touching them.
		choose(game, 4, 3, 0);
		assertEquals(3, engine.towerCount);
		assertSame(corn, engine.findTurretAt(x(6), y(3)));
		assertSame(peanut, engine.findTurretAt(x(9), y(3)));
		assertEquals(1, corn.mode);
		assertEquals(2, peanut.mode);
		assertNotSame(calabash, engine.findTurretAt(x(4), y(3)));
		assertEquals(1, engine.findTurretAt(x(4), y(3)).power);
	}

	/** README: the tomato is drawn red. */
	@Test
	public void aBuiltTomatoIsDrawnOnItsCell() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		choose(game, 4, 3, 3);
		assertEquals(3, engine.findTurretAt(x(4), y(3)).mode);
		engine.drawFrame(CANVAS);
		int red = 0;
		for (int px = 240; px < 300; px++) {
			for (int py = 240; py < 300; py++) {
				int pixel = SCREEN.getPixel(px, py);
				red += android.graphics.Color.red(pixel) > 150 && android.graphics.Color.green(pixel) < 100 ? 1 : 0;
			}
		}
		assertTrue(red > 100);
	}

	@Test
	public void anEnemyWalksEveryCellOfItsRouteAndTheExitCostsALife() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		Enemy2 first = enemy(engine, 0);
		int[][] route = engine.mapLayouts[engine.currentMapIndex];
		java.util.List<String> expected = new java.util.ArrayList<String>();
		for (int i = 0; i < route[0].length; i++) {
			expected.add(route[0][i] + "," + route[1][i]);
		}
		java.util.List<String> walked = new java.util.ArrayList<String>();
		int lives = 0;
		for (int i = 0; i < 5 || i < 400 && first.state == 1; i++) {
			lives = GameConfig.towerLimit;
			frames(engine, 1);
			String cell = engine.columnAt(first.posX) + "," + engine.rowAt(first.posY);
			if (first.state == 1 && (walked.isEmpty() || !walked.get(walked.size() - 1).equals(cell))) {
				walked.add(cell);
			}
		}
		// ... and then one step on past the board's edge, where it gets through.
		assertEquals(expected, walked.subList(0, expected.size()));
		assertEquals("14,5", walked.get(expected.size()));
		assertEquals(expected.size() + 1, walked.size());
		assertEquals(3, first.state);
		assertEquals(lives - 1, GameConfig.towerLimit);
		idle(10);
		assertEquals(String.valueOf(GameConfig.towerLimit),
				((TextView) game.findViewById(R.id.text_lives)).getText().toString());
	}

	@Test
	public void theLastWaveOfTheDifficultyEndsTheLevel() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		assertEquals(10, GameConfig.pathPointTable[0][0]);
		engine.baseHealth = 10;
		clearWave(engine);
		assertTrue(engine.ended2);
		idle(1000);
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
		// On difficulty 2 the same wave is followed by the next.
		game.difficulty = 2;
		game.findViewById(R.id.btn_result_again).performClick();
		idle(500);
		engine = ready(game);
		assertEquals(20, GameConfig.pathPointTable[0][1]);
		engine.baseHealth = 10;
		clearWave(engine);
		assertFalse(engine.ended2);
		assertEquals(11, engine.baseHealth);
	}

	// ------------------------------------------------------------------ enemy effects

	/** A form-3 tomato (power 2, stage 1) slows what it hits; its slow ticks damage, then wears off. */
	@Test
	public void aTomatoSlowTicksAndWearsOffAsCorrosionDoes() throws Exception {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putBoolean("jiesuotype3number3", true).commit();
		GameEngine engine = playFirstMap(game);
		engine.addScore(400);
		choose(game, 4, 3, 3);
		choose(game, 4, 3, 1);
		Turret tomato = engine.findTurretAt(x(4), y(3));
		assertEquals(1, tomato.stage);
		Enemy2 first = enemy(engine, 0);
		for (int i = 0; i < 100 && !first.isTomato; i++) {
			frames(engine, 1);
		}
		assertTrue(first.isTomato);
		first.speed = first.baseSpeed;
		first.applyTomato(tomato);
		assertEquals(first.baseSpeed * GameConfig.fastFactor, first.speed, 1e-9);
		choose(game, 4, 3, 1);
		assertEquals(0, engine.towerCount);
		double hp = first.hp;
		SystemPanelTest.waitPast(300);
		frames(engine, 1);
		assertTrue(first.hp < hp);
		SystemPanelTest.waitPast(1500);
		frames(engine, 1);
		assertFalse(first.isTomato);
		assertEquals(first.baseSpeed, first.speed, 1e-9);

		first.applyCorrode(tomato);
		hp = first.hp;
		SystemPanelTest.waitPast(300);
		frames(engine, 1);
		assertTrue(first.hp < hp);
		SystemPanelTest.waitPast(1500);
		frames(engine, 1);
		assertFalse(first.isCorroding);
	}

	/** The type 2 boss takes flight below half health, even while held at speed 0. */
	@Test
	public void aHeldBossThatTakesFlightMovesOn() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		frames(engine, 5);
		Enemy2 first = enemy(engine, 0);
		first.isBoss = true;
		first.setType(2, 0.0);
		first.capSpeed(0.0);
		first.takeDamage(first.hp - first.maxHp / 4, null);
		assertTrue(first.baseSpeed > 0);
		float x = first.posX;
		frames(engine, 5);
		assertNotEquals(x, first.posX, 0);
	}

	/** The type 8 boss dashes at twice its base speed, and between dashes it stays slowed. */
	@Test
	public void theDashingBossDoublesOnceAndStaysSlowed() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		choose(game, 4, 3, 0);
		frames(engine, 5);
		Enemy2 first = enemy(engine, 0);
		first.isBoss = true;
		first.setType(8, 0.0);
		first.applySlow(engine.towers[0], 100000);
		frames(engine, 2);
		assertEquals(first.baseSpeed * GameConfig.slowFactor, first.speed, 1e-9);
		first.lastTick = System.nanoTime() - 1520000000L;
		for (int i = 0; i < 3; i++) {
			first.updateMovement(0);
		}
		assertEquals(first.baseSpeed * 2, first.speed, 1e-9);
	}

	/** A boost adds 2 to every tower stat while it lasts, once, and then gives the old values back. */
	@Test
	public void aBoostAddsTwoOnceThenRestores() throws Exception {
		long duration = GameConfig.boostDuration;
		int stat = GameConfig.towerStat1;
		GameConfig.boostDuration = 300000000L;
		try {
			new BoostTimer();
			Thread.sleep(100);
			assertEquals(stat + 2, GameConfig.towerStat1);
			Thread.sleep(400);
			assertEquals(stat, GameConfig.towerStat1);
		} finally {
			GameConfig.boostDuration = duration;
		}
	}

	/** Every enemy of the wave is done with, and a frame sees it. */
	static void clearWave(GameEngine engine) {
		for (int i = 0; i < engine.targetCount; i++) {
			enemy(engine, i).state = 3;
		}
		frames(engine, 1);
	}
}
