/*
 * Checks the main menu, CaiDanView, and where its buttons and codes lead. Touches are dispatched
 * at fixed design coordinates on an 800x480 menu after frames has drawn it six times so that the
 * sliding button row is in place. back sends KEYCODE_BACK straight to TNTnew.onKeyDown. Screens
 * are checked by the visibility of their views, while panels inside systemView are checked through
 * the fragment in layout_fragment. ModeSelectListener.onSelect is also driven directly with
 * numeric codes, each of which must open its screen, panel or dialog.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.jallatro.xitong.fragments.AchievementFragment;
import com.jallatro.xitong.fragments.HandbookFragment;
import com.jallatro.xitong.fragments.PlantUpgradeFragment;
import com.jallatro.xitong.fragments.ShopFragment;
import com.jallatro.xitong.fragments.SystemFragment2;
import com.velrirex.xinnian.egame.farmTD3.common.ExchangeCodeDialog;
import com.velrirex.xinnian.egame.farmTD3.common.RewardDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main menu (CaiDanView) and the screens its codes open. */
public class MenuTest extends GameTestBase {

	/** Draws the animated menu a few times, as the screen would: the button row slides in. */
	static void frames(CaiDanView menu) {
		// The bitmap matches the 800x480 design size; the test takes six draws as enough for the
		// row to slide into place.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 6; i++) {
			menu.draw(canvas);
		}
	}

	/** A finger put down at (downX, downY) and lifted at (x, y). */
	static void touch(CaiDanView menu, float downX, float downY, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up may land at different points, which lets a test lift off a button other than
		// the one pressed; the 200 ms idle lets a screen change post.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(200);
	}

	static void touch(CaiDanView menu, float x, float y) {
		touch(menu, x, y, x, y);
	}

	static Fragment page(TNTnew game) {
		// Gives the panel now in layout_fragment, or null when there is none.
		return game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
	}

	static void back(TNTnew game) {
		// Calls onKeyDown directly, so only TNTnew's own back handling is exercised, not view
		// dispatch.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(200);
	}

	// Button places on the 800x480 menu (design coordinates of CaiDanView).
	static final float[] CHALLENGE = { 100, 325 };
	static final float[] RENPIN = { 320, 325 };
	static final float[] SWEEP = { 550, 325 };
	/**
	 * TOGGLE opens and closes the button row; ROW_SETTINGS lies in that row.
	 */
	static final float[] TOGGLE = { 400, 430 };
	static final float[] ROW_SETTINGS = { 300, 455 };

	@Test
	public void pressingTheChallengeButtonOpensTheChapterChoice() {
		TNTnew game = startGame();
		frames(game.menuView);
		touch(game.menuView, CHALLENGE[0], CHALLENGE[1]);
		assertEquals(View.VISIBLE, game.chapterView.getVisibility());
		// Opening the chapter choice hides the menu, and back shows it again.
		assertEquals(View.GONE, game.menuView.getVisibility());
		back(game);
		assertEquals(View.VISIBLE, game.menuView.getVisibility());
	}

	@Test
	public void aBigButtonAnswersOnlyWhenPressedAndReleasedOnIt() {
		TNTnew game = startGame();
		frames(game.menuView);
		// Pressed on RENPIN and lifted on CHALLENGE, so neither screen opens and the menu stays.
		touch(game.menuView, RENPIN[0], RENPIN[1], CHALLENGE[0], CHALLENGE[1]);
		assertEquals(View.VISIBLE, game.menuView.getVisibility());
		touch(game.menuView, SWEEP[0], SWEEP[1]);
		// SWEEP shows sweepView and sets sweepMode, and RENPIN shows renPinView and sets
		// isEndless.
		assertEquals(View.VISIBLE, game.sweepView.getVisibility());
		assertTrue(game.sweepMode);
		back(game);
		touch(game.menuView, RENPIN[0], RENPIN[1]);
		assertEquals(View.VISIBLE, game.renPinView.getVisibility());
		assertTrue(game.isEndless);
	}

	@Test
	public void theButtonRowAnswersOnlyWhileTheMenuButtonHasItOpen() {
		TNTnew game = startGame();
		frames(game.menuView);
		touch(game.menuView, TOGGLE[0], TOGGLE[1]);
		// After the first TOGGLE the settings spot does nothing, so that touch closed the row; the
		// second TOGGLE reopens it, and frames lets the row slide back in before settings is
		// pressed.
		touch(game.menuView, ROW_SETTINGS[0], ROW_SETTINGS[1]);
		assertEquals(View.VISIBLE, game.menuView.getVisibility());
		touch(game.menuView, TOGGLE[0], TOGGLE[1]);
		frames(game.menuView);
		touch(game.menuView, ROW_SETTINGS[0], ROW_SETTINGS[1]);
		assertEquals(View.VISIBLE, game.systemView.getVisibility());
		assertNotNull(page(game).getView().findViewById(R.id.sound_music_button));
	}

	@Test
	public void everyMenuCodeOpensItsScreen() {
		TNTnew game = startGame();
		// A listener built on the game reaches the same handling without touching the drawn menu.
		ModeSelectListener menu = new ModeSelectListener(game);
		menu.onSelect(1);
		assertEquals(View.VISIBLE, game.chapterView.getVisibility());
		back(game);
		menu.onSelect(12);
		assertEquals(View.VISIBLE, game.renPinView.getVisibility());
		back(game);
		menu.onSelect(14);
		assertEquals(View.VISIBLE, game.sweepView.getVisibility());
		back(game);
		// Codes 5 and 7 both open HandbookFragment; the assert message names the code that failed.
		int[] panelCodes = { 2, 6, 5, 7, 15 };
		Class<?>[] panels = { PlantUpgradeFragment.class, ShopFragment.class, HandbookFragment.class,
				HandbookFragment.class, AchievementFragment.class };
		for (int i = 0; i < panelCodes.length; i++) {
			menu.onSelect(panelCodes[i]);
			idle(200);
			assertEquals(View.VISIBLE, game.systemView.getVisibility());
			assertEquals("code " + panelCodes[i], panels[i], page(game).getClass());
			back(game);
			assertEquals(View.VISIBLE, game.menuView.getVisibility());
		}
		// Codes 3, 8 and 4 are recognised by a view in their page, and code 9 by SystemFragment2
		// with the argument number 0.
		menu.onSelect(3);
		idle(200);
		assertNotNull(page(game).getView().findViewById(R.id.list_rank));
		back(game);
		menu.onSelect(8);
		idle(200);
		assertNotNull(page(game).getView().findViewById(R.id.sound_music_button));
		back(game);
		menu.onSelect(9);
		idle(200);
		assertTrue(page(game) instanceof SystemFragment2);
		assertEquals(0, page(game).getArguments().getInt("number"));
		back(game);
		menu.onSelect(4);
		idle(200);
		assertNotNull(page(game).getView().findViewById(R.id.version));
		back(game);
		menu.onSelect(10);
		idle(200);
		// Codes 10 and 11 show dialogs over the menu and do not hide it; each dialog is dismissed
		// by hand.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RewardDialog && dialog.isShowing());
		dialog.dismiss();
		menu.onSelect(11);
		idle(200);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExchangeCodeDialog && dialog.isShowing());
		dialog.dismiss();
		assertEquals(View.VISIBLE, game.menuView.getVisibility());
		// Back on the menu leaves the game.
		back(game);
		assertTrue(game.isFinishing());
	}
}
