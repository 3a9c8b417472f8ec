/*
 * Checks the handbook in two places: the system panel's HandbookFragment and the HandbookDialog
 * that opens over play. The fragment is paged with last and next buttons and switched by tabs for
 * plants, items and enemies. Its page dots track each tab's entry count: 28 plants, 5 items and 19
 * enemies. The last test opens plant forms 1 to 28 through showIntro and checks that each page has
 * its own number and a distinct name.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jallatro.xitong.fragments.HandbookFragment;
import com.velrirex.xinnian.egame.farmTD3.common.HandbookDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HandbookTest extends SystemPanelTest {

	@Test
	public void tabsPageThroughPlantsItemsAndEnemies() throws Exception {
		TNTnew game = openMenu(0, 7);
		assertTrue(shown(game) instanceof HandbookFragment);
		assertEquals("Calabash", text(game, R.id.buy_daoju_introduce));
		assertEquals("Level 0", text(game, R.id.tujian_level));
		// Last from the first entry wraps to No28; next twice then goes No28, No1, No2.
		click(game, R.id.btn_last);
		assertEquals("No28", text(game, R.id.tujian_number));
		assertEquals("Tomato King", text(game, R.id.buy_daoju_introduce));
		click(game, R.id.btn_next);
		click(game, R.id.btn_next);
		assertEquals("No2", text(game, R.id.tujian_number));
		assertEquals("Fire Calabash", text(game, R.id.buy_daoju_introduce));
		assertEquals(28, dots(game));
		StartGame.shot(game, "t4-handbook");

		// The items tab swaps the parameter blocks: daoju_canshu shows and zhiwucanshu is gone.
		click(game, R.id.radiobtn_property);
		assertEquals("No1", text(game, R.id.tujian_number));
		assertEquals("Golden Shovel", text(game, R.id.buy_daoju_introduce));
		assertEquals(View.VISIBLE, game.findViewById(R.id.daoju_canshu).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.zhiwucanshu).getVisibility());
		assertEquals(5, dots(game));

		click(game, R.id.radiobtn_Enemyh);
		assertEquals("Caterpillar", text(game, R.id.buy_daoju_introduce));
		assertEquals(View.VISIBLE, game.findViewById(R.id.chongzicanshu).getVisibility());
		assertEquals(19, dots(game));
		// Last wraps to the final entry, No19 here.
		click(game, R.id.btn_last);
		assertEquals("No19", text(game, R.id.tujian_number));
	}

	/** The first calabash built in play opens its handbook page over the paused game. */
	@Test
	public void aPlantBuiltForTheFirstTimeShowsItsPage() throws Exception {
		TNTnew game = openMenu(0, 1);
		click(game, R.id.btn_chapter1);
		game.enterLevel(true, 1);
		idle(500);
		// The surface reports its size as Android would; no render thread runs.
		game.gameView.surfaceChanged(game.gameView.getHolder(), 0, game.gameView.getWidth(),
				game.gameView.getHeight());
		// Scans a 20-pixel grid from (20, 60) for the first point canPlaceAt accepts, where a tap
		// opens the build menu.
		GameEngine engine = game.panel.model;
		float[] free = null;
		for (int y = 60; y < 460 && free == null; y += 20) {
			for (int x = 20; x < 780 && free == null; x += 20) {
				if (engine.canPlaceAt(x, y)) {
					free = new float[] { x, y };
				}
			}
		}
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point form one tap on the game view.
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, free[0], free[1], 0));
		game.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, free[0], free[1], 0));
		idle(100);
		// Item 0 of the build menu builds the first calabash, which opens its page.
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(300);
		Dialog page = dialog();
		assertTrue(page instanceof HandbookDialog);
		assertTrue(page.isShowing());
		assertEquals("No1", text(page, R.id.tujian_number));
		assertEquals("Calabash", text(page, R.id.buy_daoju_introduce));
		// While the page shows, dialogShowing is true and huluzhanshi1 has turned false; tapping
		// the background clears dialogShowing and leaves the engine unpaused.
		assertTrue(game.dialogShowing);
		assertFalse(TNTnew.prefs.getBoolean("huluzhanshi1", true));
		shot(page, "t4-handbook-dialog");
		page.findViewById(R.id.tujianBackGround).performClick();
		idle(100);
		assertFalse(page.isShowing());
		assertFalse(game.dialogShowing);
		assertFalse(engine.paused);
	}

	/** Turret numbers its plant forms 1 to 28; each opens its own page. */
	@Test
	public void everyPlantFormHasItsOwnPage() throws Exception {
		TNTnew game = startGame();
		// The set keeps distinct names, so 28 of them means no two forms share a page name.
		Set<String> names = new HashSet<String>();
		for (int form = 1; form <= 28; form++) {
			game.showIntro(form);
			idle(100);
			Dialog page = dialog();
			assertEquals("No" + form, text(page, R.id.tujian_number));
			names.add(text(page, R.id.buy_daoju_introduce));
			// Each page is closed before the next form, so dialog() returns the new one.
			page.findViewById(R.id.tujianBackGround).performClick();
			idle(50);
		}
		assertEquals(28, names.size());
	}

	/**
	 * diandian holds one child dot per entry of the current tab.
	 */
	static int dots(TNTnew game) {
		return ((LinearLayout) game.findViewById(R.id.diandian)).getChildCount();
	}
}
