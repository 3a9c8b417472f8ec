package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renpin (luck) mode: free tries, a round from the start button, retry, the closed online match. */
public class RenpinModeTest extends GameTestBase {

	private static final long HOUR = 3600000L;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The renpin screen from the main menu, with tries free tries whose clock started at since. */
	TNTnew openRenpin(int tries, long since) {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("renpinmianfeicishu", tries).putLong("renpinmianfeishijian", since).commit();
		new ModeSelectListener(game).onSelect(12);
		idle(100);
		game.renPinView.draw(canvas);
		return game;
	}

	/** Taps a button at its design position and draws the screen until the pick animation is over. */
	void press(TNTnew game, BitmapSprite button, float x, float y) {
		tap(game.renPinView, x * GameConfig.scaleY + button.getDrawWidth() / 2f,
				y * GameConfig.heightScale + button.getDrawHeight() / 2f);
		for (int i = 0; i < 1000 && game.renPinView.pickupActive; i++) {
			game.renPinView.draw(canvas);
		}
		idle(1000);
	}

	void pressStart(TNTnew game) {
		press(game, GameResources.getInstance().startButton, 172, 270);
	}

	/** Gives the round up from the pause menu, which ends it with its score. */
	static void giveUp(TNTnew game) {
		game.findViewById(R.id.btn_give_up).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
	}

	@Test
	public void startAndRetrySpendFreeTries() {
		TNTnew game = openRenpin(2, System.currentTimeMillis());
		pressStart(game);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertTrue(game.isEndless);
		assertTrue(TNTnew.stage >= 4 && TNTnew.stage <= 7);
		assertEquals(1, TNTnew.prefs.getInt("renpinmianfeicishu", -1));

		giveUp(game);
		game.findViewById(R.id.btn_result_again).performClick();
		idle(1000);
		assertEquals(0, TNTnew.prefs.getInt("renpinmianfeicishu", -1));
		assertEquals(View.GONE, game.resultView.getVisibility());
		assertEquals(View.VISIBLE, game.playView.getVisibility());

		// no try left: the retry offers the shop and starts nothing
		giveUp(game);
		game.findViewById(R.id.btn_result_again).performClick();
		idle(100);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("体力不足,去商店看看吗?", ((TextView) offer.findViewById(R.id.messagecontent)).getText().toString());
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
		assertEquals(0, TNTnew.prefs.getInt("renpinmianfeicishu", -1));
		// its confirm opens the shop and stops the round's music; back is the renpin screen
		assertTrue(game.music.isPlaying());
		offer.findViewById(R.id.queding).performClick();
		idle(100);
		assertEquals(View.VISIBLE, game.systemView.getVisibility());
		assertTrue(((RadioButton) game.findViewById(R.id.btn_xitong_daoju)).isChecked());
		assertNull(game.music);
		game.findViewById(R.id.btn_xitong_back).performClick();
		assertEquals(View.VISIBLE, game.renPinView.getVisibility());
	}

	@Test
	public void seedlingsGrowIntoPlantsThatWitherBackToSeeds() {
		TNTnew game = openRenpin(3, System.currentTimeMillis());
		pressStart(game);
		GameEngine engine = PlayLevelTest.ready(game);
		Turret seed = engine.towers[0];
		assertEquals(-1, seed.mode);
		// a tap grows the seedling, free, into a plant that fights
		tap(game.gameView, PlayLevelTest.x(seed.gridX), PlayLevelTest.y(seed.gridY));
		idle(10);
		ShadowDialog.getLatestDialog().findViewById(R.id.tujianBackGround).performClick();
		assertTrue(seed.mode >= 0 && seed.mode <= 3);
		assertEquals(1, seed.state);
		assertEquals(0, engine.getGold());
		// a renpin round is timed: past its table time the plant greys, 8 s later it is a seedling again
		long life = GameConfig.enemyHealthTable[seed.mode][0][0];
		seed.lastHitTime -= life + 1000;
		PlayLevelTest.frames(engine, 2);
		assertTrue(seed.grayscale);
		seed.lastHitTime -= 8000;
		PlayLevelTest.frames(engine, 2);
		assertEquals(-1, seed.mode);
		assertEquals(0, seed.state);
	}

	@Test
	public void startWithoutFreeTryStartsNothing() {
		TNTnew game = openRenpin(0, System.currentTimeMillis());
		pressStart(game);
		assertEquals("体力不足,每小时恢复1点体力", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, game.renPinView.getVisibility());
		assertEquals(View.GONE, game.playView.getVisibility());
	}

	@Test
	public void onlineMatchStaysClosed() {
		TNTnew game = openRenpin(3, 0L);
		press(game, GameResources.getInstance().compareButton, 404, 270);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络"));
		assertFalse(game.activityMode);
		assertEquals(View.GONE, game.playView.getVisibility());
		assertEquals(3, TNTnew.prefs.getInt("renpinmianfeicishu", -1));
	}

	@Test
	public void freeTriesComeBackOnePerWholeHourUpToThree() {
		long start = System.currentTimeMillis() - 2 * HOUR - HOUR / 2;
		TNTnew game = openRenpin(0, start);
		assertEquals(2, game.freeItemCount);
		assertEquals(2, TNTnew.prefs.getInt("renpinmianfeicishu", -1));
		// the half hour not yet given back counts toward the next try
		assertEquals(start + 2 * HOUR, TNTnew.prefs.getLong("renpinmianfeishijian", 0L));

		TNTnew.prefs.edit().putInt("renpinmianfeicishu", 1)
				.putLong("renpinmianfeishijian", System.currentTimeMillis() - 5 * HOUR).commit();
		new ModeSelectListener(game).onSelect(12);
		game.renPinView.draw(canvas);
		assertEquals(3, TNTnew.prefs.getInt("renpinmianfeicishu", -1));

		TNTnew.prefs.edit().putInt("renpinmianfeicishu", 1)
				.putLong("renpinmianfeishijian", System.currentTimeMillis() - HOUR + 60000L).commit();
		new ModeSelectListener(game).onSelect(12);
		game.renPinView.draw(canvas);
		assertEquals(1, game.freeItemCount);
	}
}
