/*
 * Checks plant upgrades and unlocks paid with medals, from the menu's upgrade panel, the in-game
 * strengthen dialog and a planted turret's tap menu. The prefs keys qianghuazhiwutype<T>number<S>
 * hold an upgrade level and jiesuotype<T>number<S> an unlock flag, with T the tab from 0 to 3 and
 * S the slot from 1 to 7. Helpers such as openMenu, click, text, medals, dialog and waitPast are
 * inherited. stars reads the attack row's five ImageViews and tells whole stars from half ones by
 * comparing bitmaps with star_3. State persists in TNTnew.prefs, so a second startGame sees an
 * unlock made in the first.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jallatro.xitong.fragments.AchievementPrefs;
import com.jallatro.xitong.fragments.PlantUpgradeFragment;
import com.jallatro.xitong.fragments.TestApplication;
import com.velrirex.xinnian.egame.farmTD3.common.StrengthenPlantDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlantUpgradeTest extends SystemPanelTest {

	/**
	 * Slot views in order, so SLOTS[s - 1] is slot s of the prefs keys.
	 */
	static final int[] SLOTS = { R.id.zhiwuback1, R.id.zhiwuback2, R.id.zhiwuback3, R.id.zhiwuback4,
			R.id.zhiwuback5, R.id.zhiwuback6, R.id.zhiwuback7 };
	static final int[] ATTACK_STARS = { R.id.gongji1, R.id.gongji2, R.id.gongji3, R.id.gongji4, R.id.gongji5 };

	@Test
	public void upgradeTabUpgradesThenUnlocksForMedals() throws Exception {
		// Starts with 40 medals and opens menu code 2, the upgrade panel.
		TNTnew game = openMenu(40, 2);
		assertTrue(shown(game) instanceof PlantUpgradeFragment);
		StartGame.shot(game, "t4-upgrade");
		assertEquals("Calabash", text(game, R.id.zhiwuname));
		assertTrue(text(game, R.id.mingchengdengji).contains("未强化"));
		assertEquals("1", text(game, R.id.needxunzhanglevel));
		assertTrue(showsMedals(game, R.id.zongxunzhangnumber, 40));

		click(game, R.id.qianghuabutton);
		// a second tap within the second is dropped
		click(game, R.id.qianghuabutton);
		// Only one level and one medal are taken: 40 becomes 39, and the next level then shows a
		// cost of 2.
		assertEquals(1, TNTnew.prefs.getInt("qianghuazhiwutype0number1", 0));
		assertEquals(39, medals());
		assertTrue(text(game, R.id.mingchengdengji).contains("LV1"));
		assertEquals("2", text(game, R.id.needxunzhanglevel));
		AchievementPrefs store = AchievementPrefs.getInstance(game);
		// Achievement counters 13 and 14 each record the upgrade once.
		assertEquals(1, store.getStored(13));
		assertEquals(1, store.getCurrent(14));

		click(game, R.id.zhiwuback2);
		assertEquals("解锁条件", text(game, R.id.qianghuatiaojian));
		assertEquals("5", text(game, R.id.needxunzhanglevel));
		// waitPast goes beyond the one-second guard so that this tap counts.
		waitPast(1000);
		click(game, R.id.qianghuabutton);
		assertTrue(TNTnew.prefs.getBoolean("jiesuotype0number2", false));
		// The unlock takes the 5 shown: 39 becomes 34, and the panel switches to the upgrade
		// condition.
		assertEquals(34, medals());
		assertEquals("强化条件", text(game, R.id.qianghuatiaojian));
		assertEquals(1, store.getStored(36));
		assertEquals(1, store.getCurrent(37));
		assertTrue(showsMedals(game, R.id.zongxunzhangnumber, 34));
		StartGame.shot(game, "t4-upgrade-after");
	}

	@Test
	public void shortOfMedalsOffersAPurchaseThatGrantsNothingUnpaid() throws Exception {
		TNTnew game = openMenu(3, 2);
		click(game, R.id.zhiwuback2);
		click(game, R.id.qianghuabutton);
		assertEquals("勋章不足!", toast());
		Dialog offer = dialog();
		assertTrue(offer.isShowing());
		// The offer shows the current 3 and the 2 still needed, which matches slot 2's unlock cost
		// of 5.
		assertEquals("您的当前勋章为3,还需要勋章2,点击确定直接购买!", text(offer, R.id.messagecontent));
		offer.findViewById(R.id.queding).performClick();
		idle(100);
		assertFalse(offer.isShowing());
		assertEquals("购买未完成", toast());
		// Neither the medals nor the unlock flag change while the payment is unfinished.
		assertEquals(3, medals());
		assertFalse(TNTnew.prefs.getBoolean("jiesuotype0number2", false));
	}

	@Test
	public void aLockedPrerequisiteIsShownFirst() throws Exception {
		TNTnew game = openMenu(100, 2);
		click(game, R.id.zhiwuback5);
		// Slot 5 needs slot 2 unlocked first; the tap moves the panel to that plant and charges
		// nothing.
		click(game, R.id.qianghuabutton);
		assertEquals("需要Fire Calabash解锁", toast());
		assertEquals("Fire Calabash", text(game, R.id.zhiwuname));
		assertEquals(100, medals());
		// The second tap, now on slot 2, unlocks it.
		click(game, R.id.qianghuabutton);
		assertTrue(TNTnew.prefs.getBoolean("jiesuotype0number2", false));

		// Next time the upgrade tab opens, the plant above it unlocks.
		TNTnew again = startGame();
		tapMenu(again, 2);
		click(again, R.id.zhiwuback5);
		click(again, R.id.qianghuabutton);
		assertTrue(TNTnew.prefs.getBoolean("jiesuotype0number5", false));
		// Both charges come from levelUnlockCosts, indexed by slot minus one: [1] for slot 2 and
		// [4] for slot 5.
		assertEquals(100 - GameConfig.levelUnlockCosts[1] - GameConfig.levelUnlockCosts[4], medals());
	}

	/** Slot 1, 2 to 4 and 5 to 7 each have their own cost row; every level charges what it shows and adds stars. */
	@Test
	public void eachLevelChargesItsShownCostAndRaisesTheStars() throws Exception {
		TNTnew game = startGame();
		// 10000 medals cover every level; corn slots 3 and 6 are unlocked up front, and slot 1 is
		// upgraded without an unlock.
		TNTnew.prefs.edit().putInt("trophyTotal", 10000).putBoolean("jiesuotype1number3", true)
				.putBoolean("jiesuotype1number6", true).commit();
		tapMenu(game, 2);
		click(game, R.id.btn_qianghua_corn);
		// Slots 1, 3 and 6 stand for cost rows 0, 1 and 2 of towerDamageTable[1].
		int[] slots = { 1, 3, 6 };
		int[] rows = { 0, 1, 2 };
		for (int s = 0; s < slots.length; s++) {
			click(game, SLOTS[slots[s] - 1]);
			// full[k] is the count of whole stars after k levels, with full[0] before any.
			int[] full = new int[6];
			full[0] = stars(game)[2];
			for (int level = 0; level < 5; level++) {
				int shownCost = Integer.parseInt(text(game, R.id.needxunzhanglevel));
				int before = medals();
				waitPast(1000);
				click(game, R.id.qianghuabutton);
				assertEquals(GameConfig.towerDamageTable[1][rows[s]][level], before - medals());
				// Each level charges both its table entry and the cost it showed.
				assertEquals(shownCost, before - medals());
				assertEquals(level + 1, TNTnew.prefs.getInt("qianghuazhiwutype1number" + slots[s], 0));
				full[level + 1] = stars(game)[2];
				// Whole stars never drop and must rise over any two levels, so a half step is
				// allowed but not two flat levels in a row.
				assertTrue(full[level + 1] >= full[level]);
				if (level > 0) {
					assertTrue(full[level + 1] > full[level - 1]);
				}
			}
			// At LV5 every visible slot is filled, the max label shows and the upgrade area is
			// gone.
			assertEquals(stars(game)[0], stars(game)[1]);
			assertTrue(text(game, R.id.mingchengdengji).contains("LV5"));
			assertEquals(View.VISIBLE, game.findViewById(R.id.text_manji).getVisibility());
			assertEquals(View.GONE, game.findViewById(R.id.qianghuaquyu).getVisibility());
		}
	}

	/** Every plant of the four pages can be shown at the upgrade cap, its stars within the five slots. */
	@Test
	public void everyPlantShowsAtTheCap() throws Exception {
		TNTnew game = startGame();
		SharedPreferences.Editor editor = TNTnew.prefs.edit();
		for (int type = 0; type < 4; type++) {
			for (int slot = 1; slot <= 7; slot++) {
				editor.putBoolean("jiesuotype" + type + "number" + slot, true);
				editor.putInt("qianghuazhiwutype" + type + "number" + slot, 5);
			}
		}
		// All 28 plants are unlocked and set to level 5 in one commit, before the panel opens.
		editor.commit();
		tapMenu(game, 2);
		int[] tabs = { R.id.btn_qianghua_calabash, R.id.btn_qianghua_corn, R.id.btn_qianghua_peanut,
				R.id.btn_qianghua_tomato };
		Set<String> names = new HashSet<String>();
		for (int tab : tabs) {
			click(game, tab);
			for (int slot : SLOTS) {
				click(game, slot);
				assertTrue(text(game, R.id.mingchengdengji).contains("LV5"));
				assertEquals(View.VISIBLE, game.findViewById(R.id.text_manji).getVisibility());
				int[] stars = stars(game);
				assertEquals(stars[0], stars[1]);
				names.add(text(game, R.id.zhiwuname));
			}
		}
		// 4 tabs by 7 slots give 28 names, none of them repeated.
		assertEquals(28, names.size());
	}

	@Test
	public void inGameDialogUpgradesAndPlayGoesOn() throws Exception {
		TNTnew game = openMenu(10, 1);
		click(game, R.id.btn_chapter1);
		// Code 1 opened the chapters, and the level is then entered directly with enterLevel(true,
		// 1).
		game.enterLevel(true, 1);
		idle(500);
		click(game, R.id.btn_pause);
		click(game, R.id.btn_strengthen);
		Dialog strengthen = dialog();
		assertTrue(strengthen instanceof StrengthenPlantDialog);
		assertTrue(strengthen.isShowing());
		// While the dialog shows, the pause menu is hidden.
		assertEquals(View.GONE, game.menuPanel.getVisibility());
		assertEquals("10", text(strengthen, R.id.zongxunzhangnumber));
		assertEquals("1", text(strengthen, R.id.needxunzhanglevel));
		strengthen.findViewById(R.id.qianghuabutton).performClick();
		// Two quick taps again upgrade only once: 10 becomes 9, and the next cost is 2.
		strengthen.findViewById(R.id.qianghuabutton).performClick();
		idle(100);
		assertEquals(1, TNTnew.prefs.getInt("qianghuazhiwutype0number1", 0));
		assertEquals(9, medals());
		assertEquals("9", text(strengthen, R.id.zongxunzhangnumber));
		assertEquals("2", text(strengthen, R.id.needxunzhanglevel));
		shot(strengthen, "t4-strengthen");
		strengthen.findViewById(R.id.closeid).performClick();
		idle(100);
		assertFalse(strengthen.isShowing());
		// Closing the dialog clears dialogShowing and leaves the engine unpaused.
		assertFalse(game.dialogShowing);
		assertFalse(game.panel.model.paused);
	}

	/** A plant on the board offers the forms of its next power; a locked one opens its unlock. */
	@Test
	public void playOffersTheUnlockedFormsAndALockedOneOpensItsUnlock() throws Exception {
		TNTnew game = openMenu(30, 2);
		click(game, R.id.btn_qianghua_corn);
		click(game, R.id.zhiwuback3);
		// Corn slot 3 is unlocked from the 30 medals before play; back then leaves the panel.
		click(game, R.id.qianghuabutton);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameEngine engine = PlayLevelTest.playFirstMap(game);
		// Option 1 at column 4, row 3 plants the corn that findTurretAt then finds.
		PlayLevelTest.choose(game, 4, 3, 1);
		Turret corn = engine.findTurretAt(PlayLevelTest.x(4), PlayLevelTest.y(3));
		// Locked forms show no price and the unlocked one shows 160; gold is then 400 - 90 - 160 =
		// 150.
		assertArrayEquals(new String[] { "升级 Flame Corn (未解锁)", "升级 Butter Corn (160金币)",
				"升级 Thunder Corn (未解锁)", "出售 (+90金币)" }, offer(game));
		// Item 1 opens an info dialog; clicking its background confirms, and the corn reaches
		// power 2, stage 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle(10);
		assertEquals("Butter Corn", text(dialog(), R.id.buy_daoju_introduce));
		dialog().findViewById(R.id.tujianBackGround).performClick();
		assertEquals(2, corn.power);
		assertEquals(1, corn.stage);
		assertEquals(400 - 90 - 160, engine.getGold());
		assertArrayEquals(new String[] { "升级 Cream Corn (未解锁)", "出售 (+160金币)" }, offer(game));
		// Item 0, still locked, opens StrengthenPlantDialog on Cream Corn, and unlocking it spends
		// the remaining medals, down to 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(10);
		Dialog strengthen = dialog();
		assertTrue(strengthen instanceof StrengthenPlantDialog);
		assertEquals("Cream Corn", text(strengthen, R.id.zhiwuname));
		strengthen.findViewById(R.id.qianghuabutton).performClick();
		assertTrue(TNTnew.prefs.getBoolean("jiesuotype1number6", false));
		assertEquals(0, medals());
		strengthen.findViewById(R.id.closeid).performClick();
		idle(10);
		// With 240 gold the menu shows the price, and option 0 raises power to 3 at stage 1.
		engine.setGold(240);
		assertEquals("升级 Cream Corn (240金币)", offer(game)[0]);
		PlayLevelTest.choose(game, 4, 3, 0);
		assertEquals(3, corn.power);
		assertEquals(1, corn.stage);
	}

	/** Taps the plant at column 4, row 3 and reads its menu. */
	static CharSequence[] offer(TNTnew game) {
		PlayLevelTest.tap(game.gameView, PlayLevelTest.x(4), PlayLevelTest.y(3));
		// Reads the items of the latest AlertDialog, which the tap must have opened.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	/**
	 * The attack row: visible slots, slots drawn filled (whole or half star) and whole stars. The
	 * blinking preview of the next star is not counted.
	 */
	static int[] stars(TNTnew game) {
		// star_3 is compared with sameAs, by pixels, so stars[2] counts filled slots that are not
		// the half star.
		Bitmap half = TestApplication.loadBitmap(game, R.drawable.star_3);
		int[] stars = new int[3];
		for (int id : ATTACK_STARS) {
			ImageView star = (ImageView) game.findViewById(id);
			// For example, five visible slots with four filled, one of them half, give {5, 4, 3}.
			if (star.getVisibility() == View.VISIBLE) {
				stars[0]++;
				if (star.getDrawable() instanceof BitmapDrawable) {
					stars[1]++;
					stars[2] += ((BitmapDrawable) star.getDrawable()).getBitmap().sameAs(half) ? 0 : 1;
				}
			}
		}
		return stars;
	}
}
