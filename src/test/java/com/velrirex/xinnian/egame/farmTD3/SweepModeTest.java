package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.platform.PlatformClient;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Sweep mode: the map choice, a sweep level with obstacles and planned paths, the corn weapon. */
public class SweepModeTest extends GameTestBase {

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Frames of the render loop, each one 200 ms of game time (the engine's clamp). */
	static void step(GameEngine engine, int frames) throws Exception {
		Field last = GameEngine.class.getDeclaredField("lastFrameNanos2");
		last.setAccessible(true);
		for (int i = 0; i < frames; i++) {
			last.setLong(engine, 0L);
			engine.lastFrameNanos = 0L;
			engine.update();
		}
	}

	/**
	 * From the main menu's sweep button, taps the first map of the map choice into its level; the
	 * weapon locks named are open in the player's prefs.
	 */
	static TNTnew startSweepLevel(String... unlocked) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TNTnew game = startGame();
		for (String lock : unlocked) {
			TNTnew.prefs.edit().putBoolean(lock, false).commit();
		}
		// the window has the focus on a device once the activity shows; the engine holds its clock without it
		((ShadowViewRootImpl) Shadow.extract(game.getWindow().getDecorView().getViewRootImpl()))
				.callWindowFocusChanged(true);
		new ModeSelectListener(game).onSelect(14);
		idle(300);
		assertEquals(View.VISIBLE, game.sweepView.getVisibility());
		game.sweepView.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		tap(game.sweepView, 400, 220);
		idle(1000);
		return game;
	}

	@Test
	public void mapStartsLevelWhoseWaveWalksPlannedPaths() throws Exception {
		TNTnew game = startSweepLevel();
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		GameEngine engine = game.panel.model;
		assertEquals(8, TNTnew.stage);
		assertEquals(6, engine.effects.size());
		Dialog wave = ShadowDialog.getLatestDialog();
		assertTrue(wave.isShowing());
		wave.findViewById(R.id.queding).performClick();
		idle(100);
		step(engine, 40);
		assertTrue(engine.targetCount > 0);
		Enemy2 first = (Enemy2) engine.enemyList.get(0);
		float x = first.posX;
		float y = first.posY;
		step(engine, 20);
		assertEquals(1, first.state);
		assertTrue(first.posX != x || first.posY != y);
		// the challenge's health, not hard mode's triple; the next wave only after its 5 s
		assertEquals(17.0, first.maxHp, 0.0);
		assertEquals(1, engine.baseHealth);
	}

	@Test
	public void turretIsDrawnAndItsPeanutShellsLandWhereTouched() throws Exception {
		TNTnew game = startSweepLevel("hengsaoyumisuo", "hengsaohuashengsuo");
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		GameEngine engine = PlayLevelTest.ready(game);
		PlayLevelTest.frames(engine, 1);
		// the calabash turret stands upright at the bottom centre, over the board
		Bitmap turret = ((BitmapDrawable) engine.effectSprites[0].getFrames()[0]).getBitmap();
		assertEquals(turret.getPixel(110, 40), PlayLevelTest.SCREEN.getPixel(450, 440));

		game.findViewById(R.id.btn_weapon).performClick();
		game.findViewById(R.id.btn_weapon).performClick();
		assertEquals(2, engine.currentShellType);
		long t = SystemClock.uptimeMillis();
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
		boolean landed = false;
		for (int i = 0; i < 20 && !landed; i++) {
			PlayLevelTest.frames(engine, 1);
			for (Object o : engine.bullets) {
				Bullet shell = (Bullet) o;
				landed |= shell.stage == 11 && shell.getX() == 250 && shell.getY() == 150;
			}
		}
		assertTrue(landed);
	}

	@Test
	public void retryStartsTheMapAfresh() throws Exception {
		TNTnew game = startSweepLevel();
		GameEngine engine = game.panel.model;
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		step(engine, 60);
		assertTrue(engine.targetCount > 0);
		RenpinModeTest.giveUp(game);
		game.findViewById(R.id.btn_result_again).performClick();
		idle(1000);
		assertEquals(View.GONE, game.resultView.getVisibility());
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(6, engine.effects.size());
		assertEquals(0, engine.enemyList.size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cornWeaponUnlocksWithMedalsOnly() throws Exception {
		TNTnew game = startSweepLevel();
		GameEngine engine = game.panel.model;
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		assertTrue(engine.gateLocked);
		game.setTrophyTotal(10);
		game.findViewById(R.id.btn_weapon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		idle(100);
		assertEquals("购买未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(engine.gateLocked);
		assertEquals(0, engine.currentShellType);
		assertEquals(10, TNTnew.prefs.getInt("trophyTotal", 0));

		game.setTrophyTotal(25);
		game.findViewById(R.id.btn_weapon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		idle(100);
		assertFalse(engine.gateLocked);
		assertEquals(1, engine.currentShellType);
		assertEquals(5, TNTnew.prefs.getInt("trophyTotal", 0));
		assertFalse(TNTnew.prefs.getBoolean("hengsaoyumisuo", true));
		// peanut and laser stay locked: the button passes over them
		game.findViewById(R.id.btn_weapon).performClick();
		assertEquals(0, engine.currentShellType);
	}

	/** A paid answer to the corn offer (here in the tests only) unlocks the corn, nothing else. */
	@Test
	public void aPaidAnswerUnlocksTheCornWeapon() throws Exception {
		TNTnew game = startSweepLevel();
		GameEngine engine = game.panel.model;
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		LoginManager.getInstance();
		PlatformClient unpaid = LoginManager.sdk;
		LoginManager.sdk = new RechargeTest.PaidPlatform();
		try {
			game.findViewById(R.id.btn_weapon).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
			idle(100);
		} finally {
			LoginManager.sdk = unpaid;
		}
		assertFalse(engine.gateLocked);
		assertEquals(1, engine.currentShellType);
		assertFalse(TNTnew.prefs.getBoolean("hengsaoyumisuo", true));
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", 0));
	}
}
