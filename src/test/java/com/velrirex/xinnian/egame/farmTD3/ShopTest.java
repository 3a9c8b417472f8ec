/*
 * Exercises the item shop reached through the system panel: buying each item with medals, the
 * one-off golden shovel, buying without enough medals, and returning to the shop from the
 * background or leaving it during play. Most tests seed the medal total with openMenu and tap menu
 * code 6 to show the shop fragment. They then click an item and the buy button, and read back the
 * medal total, the saved per-item count and the digit images the shop draws. Digit images are
 * checked by rebuilding the expected bitmap from the digit sprite sheet and comparing pixels.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jallatro.xitong.fragments.ShopFragment;
import com.jallatro.xitong.fragments.SystemFragment;
import com.jallatro.xitong.fragments.TestApplication;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Inherits the panel helpers; the waitPast calls are there because the screens drop a click of the
 * same button that comes too soon after the last.
 */
public class ShopTest extends SystemPanelTest {

	/** Item buttons, the count each shows and the saved count each purchase adds to. */
	static final int[] ITEMS = { R.id.btn_recover, R.id.btn_leidian, R.id.btn_pepper, R.id.btn_pumpkin };
	/**
	 * Parallel to ITEMS by index: entry 0 pairs the recovery button with recover_buy_Num and the
	 * shengminghuifu count.
	 */
	static final int[] COUNTS = { R.id.recover_buy_Num, R.id.leidian_buy_Num, R.id.pepper_buy_Num, R.id.pumpkin_buy_Num };
	static final String[] KEYS = { "shengminghuifu", "daoju_number3", "daoju_number2", "daoju_number4" };
	/**
	 * waitPast adds 20 ms, so each wait sleeps 520 ms before the next buy.
	 */
	static final int BUY_INTERVAL = 500;

	@Test
	public void medalsBuyAnItemAndItsCountShows() throws Exception {
		TNTnew game = openMenu(100, 6);
		assertTrue(shown(game) instanceof ShopFragment);
		assertTrue(showsMedals(game, R.id.zongxunzhangnumber, 100));
		click(game, R.id.btn_recover);
		assertEquals("Life Recovery", text(game, R.id.text_PropertyContent_name));
		click(game, R.id.btn_buy);
		assertEquals("成功购买5个生命恢复", toast());
		assertEquals(5, TNTnew.prefs.getInt("shengminghuifu", 0));
		// Five recoveries cost 20 medals: 100 seeded minus 20 leaves 80, and the panel redraws
		// that total.
		assertEquals(80, medals());
		assertTrue(showsMedals(game, R.id.zongxunzhangnumber, 80));
		assertTrue(showsCount(game, R.id.recover_buy_Num, 5));
		// Saves the shop screen as t4-shop.png under target/screens.
		StartGame.shot(game, "t4-shop");
	}

	/** Back from the background the shop shows its gift pack, which is what buy then charges for. */
	@Test
	public void backFromTheBackgroundTheShopShowsTheGiftPack() throws Exception {
		// Built directly rather than through startGame so the controller stays available to drive
		// the lifecycle below.
		ActivityController<TNTnew> app = Robolectric.buildActivity(TNTnew.class).setup();
		idle(300);
		TNTnew game = app.get();
		tapMenu(game, 6);
		click(game, R.id.btn_recover);
		// A full background-and-return cycle; afterwards the gift pack shows and the item detail
		// is hidden, even though an item was selected before.
		app.pause().stop().restart().start().resume();
		idle(100);
		assertEquals(View.VISIBLE, game.findViewById(R.id.img_libao).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.layout_PropertyContent).getVisibility());
	}

	@Test
	public void backFromTheShopThePlayHudShows() throws Exception {
		TNTnew game = startGame();
		// Reaches the shop from a paused level, so going back must restore the in-play navigation
		// bar.
		PlayLevelTest.playFirstMap(game);
		click(game, R.id.btn_pause);
		click(game, R.id.btn_shop);
		click(game, R.id.btn_xitong_daoju);
		assertTrue(shown(game) instanceof ShopFragment);
		click(game, R.id.btn_xitong_back);
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_nav_bar).getVisibility());
	}

	@Test
	public void eachItemChargesThePriceItShowsAndAddsTheCountItShows() throws Exception {
		// 1000 medals cover every item in turn.
		TNTnew game = openMenu(1000, 6);
		for (int i = 0; i < ITEMS.length; i++) {
			click(game, ITEMS[i]);
			// Both images are read before buying, so the checks compare what was on screen when
			// buy was pressed.
			Drawable price = ((ImageView) game.findViewById(R.id.img_PropertyContent_needMedal)).getDrawable();
			Drawable count = ((ImageView) game.findViewById(R.id.img_usingTimes)).getDrawable();
			int before = medals();
			// Without the wait, this buy would follow the previous item's buy too soon and be
			// dropped.
			waitPast(BUY_INTERVAL);
			click(game, R.id.btn_buy);
			// The drop in the total is the price; for the recovery item that is 20, as in the
			// first test.
			int charged = before - medals();
			// Counts start at 0 in a fresh game, so the saved count is exactly what this buy
			// added.
			int added = TNTnew.prefs.getInt(KEYS[i], 0);
			assertTrue(charged > 0 && added > 0);
			assertTrue(digits(price, charged));
			assertTrue(digits(count, added));
			assertTrue(showsCount(game, COUNTS[i], added));
		}
		// The shovel has no count key, so only its price is checked.
		click(game, R.id.btn_shovel);
		Drawable price = ((ImageView) game.findViewById(R.id.img_PropertyContent_needMedal)).getDrawable();
		int before = medals();
		waitPast(BUY_INTERVAL);
		click(game, R.id.btn_buy);
		assertTrue(digits(price, before - medals()));
	}

	@Test
	public void theGoldenShovelIsBoughtOnce() throws Exception {
		TNTnew game = openMenu(120, 6);
		click(game, R.id.btn_shovel);
		// No wait is needed here, since buy has not been clicked before in this test.
		click(game, R.id.btn_buy);
		assertTrue(TNTnew.prefs.getBoolean("jinchan", false));
		int left = medals();
		assertTrue(left < 120);
		waitPast(BUY_INTERVAL);
		click(game, R.id.btn_buy);
		assertEquals("你已经购买过金铲,无需重复购买...", toast());
		// The refused second buy leaves the total where the first buy left it.
		assertEquals(left, medals());
		Bitmap bought = TestApplication.loadBitmap(game, R.drawable.yigoumai);
		// Once bought, the shovel's count slot shows the bought picture instead of digits.
		assertTrue(((BitmapDrawable) ((ImageView) game.findViewById(R.id.shovel_buy_Num)).getDrawable()).getBitmap()
				.sameAs(bought));
	}

	/** Short of medals nothing is taken or given, and the recharge page opens instead. */
	@Test
	public void shortOfMedalsNothingChangesAndRechargeOpens() throws Exception {
		// 5 medals is below every item's price, so each buy fails.
		TNTnew game = openMenu(5, 6);
		int[] items = { R.id.btn_recover, R.id.btn_leidian, R.id.btn_pepper, R.id.btn_pumpkin, R.id.btn_shovel };
		for (int item : items) {
			click(game, item);
			waitPast(BUY_INTERVAL);
			click(game, R.id.btn_buy);
			assertEquals("你的勋章不足请购买...", toast());
			assertTrue(shown(game) instanceof SystemFragment);
			// A failed buy leaves the system fragment showing, so the props tab is clicked to
			// return to the shop before the next item.
			click(game, R.id.btn_xitong_daoju);
			assertTrue(shown(game) instanceof ShopFragment);
		}
		assertEquals(5, medals());
		for (String key : KEYS) {
			assertEquals(0, TNTnew.prefs.getInt(key, 0));
		}
		assertFalse(TNTnew.prefs.getBoolean("jinchan", false));
	}

	static boolean showsCount(TNTnew game, int id, int number) {
		// Reads the ImageView's drawable, not its background as showsMedals does.
		return digits(((ImageView) game.findViewById(id)).getDrawable(), number);
	}

	/** Whether the drawable is number drawn from the shop's item digits. */
	static boolean digits(Drawable shown, int number) {
		// The sheet is cut into 10 glyphs and the ones named by the digits are joined;
		// String.valueOf(25).split("") gives "2" and "5", with no leading empty entry.
		Bitmap expected = BitmapSplitter.sliceAndJoinScaled(GameResources.loadBitmapPlain(TNTnew.instance,
				R.drawable.shopping_daoju_number), 10, String.valueOf(number).split(""));
		// Returns false when the view holds something other than a bitmap, such as no drawable at
		// all.
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(expected);
	}
}
