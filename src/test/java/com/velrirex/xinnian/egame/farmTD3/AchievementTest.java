/*
 * Drives the system panel's achievement page through the activity's views and checks three things:
 * the list rows, the Achievement objects' status and what AchievementPrefs stores. Each test first
 * sets up a state: an upgrade bought, stars written into preferences, an item used in play, or
 * every other achievement marked claimed. It then opens the page and compares counts, rewards and
 * claim buttons; two tests restart the activity to show a claim outlives it. A stored status of 1
 * goes with a reached, claimable achievement and 2 with a claimed one whose button no longer takes
 * clicks.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallatro.xitong.fragments.AchievementFragment;
import com.jallatro.xitong.fragments.AchievementPrefs;
import com.jallatro.xitong.util.Achievement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AchievementTest extends SystemPanelTest {

	/**
	 * Reads the ListView's laid-out children, so a position counts from the first row on screen,
	 * not from the adapter's data.
	 */
	static View row(TNTnew game, int position) {
		return ((ListView) game.findViewById(R.id.list_chengjiu)).getChildAt(position);
	}

	static String rowText(TNTnew game, int position, int id) {
		return ((TextView) row(game, position).findViewById(id)).getText().toString();
	}

	/**
	 * The tests use achievementList positions as ids: 13 is the first-upgrade entry and 43 the
	 * last.
	 */
	static Achievement achievement(TNTnew game, int id) {
		return (Achievement) game.achievementList.get(id);
	}

	@Test
	public void aReachedAchievementIsClaimedForItsMedals() throws Exception {
		TNTnew game = openMenu(10, 2);
		click(game, R.id.qianghuabutton);
		assertEquals(9, medals());
		click(game, R.id.btn_xitong_chengjiu);
		assertTrue(shown(game) instanceof AchievementFragment);
		assertEquals("成就完成  1/44", text(game, R.id.text_seekBar_chengjiu));
		assertTrue(rowText(game, 0, R.id.text_chengjiu_name).startsWith("First Upgrade:"));
		assertEquals("1/1", rowText(game, 0, R.id.text_seek_item));
		assertEquals("X5", rowText(game, 0, R.id.text_chengjiuItem_tiaojian));
		StartGame.shot(game, "t4-achievements");
		View claim = row(game, 0).findViewById(R.id.btn_receive);
		claim.performClick();
		idle(100);
		// 9 + 5 = 14: claiming adds the X5 reward shown in the row to the medals left after the
		// upgrade.
		assertEquals(14, medals());
		// A freshly built AchievementPrefs reads the same 2 as the shared instance, so the claim
		// reached preferences and is not only held in memory.
		assertEquals(2, AchievementPrefs.getInstance(game).getStored(13));
		assertEquals(2, new AchievementPrefs().getStored(13));
		assertFalse(claim.isClickable());

		// After a new launch the claimed entry no longer heads the list, while the finished count
		// still reads 1/44.
		TNTnew restarted = startGame();
		assertEquals(2, achievement(restarted, 13).getStatus());
		tapMenu(restarted, 15);
		assertEquals("成就完成  1/44", text(restarted, R.id.text_seekBar_chengjiu));
		assertFalse(rowText(restarted, 0, R.id.text_chengjiu_name).startsWith("First Upgrade:"));
	}

	/** Five-star stages are counted once each when the page opens, up to the target, then claimable. */
	@Test
	public void fiveStarStagesAreCountedOnce() throws Exception {
		TNTnew game = startGame();
		SharedPreferences.Editor editor = TNTnew.prefs.edit();
		for (int stage = 1; stage <= 3; stage++) {
			editor.putInt("winstar" + stage + "difficulty1", 5);
		}
		// Stages 1 to 3 have five stars and stage 4 only four, so the count is 3.
		editor.putInt("winstar4difficulty1", 4).commit();
		tapMenu(game, 15);
		assertEquals("3", achievement(game, 30).getCurrentCount());
		// Leaving for the items tab and coming back recounts; the same stages are not added twice,
		// so the count stays 3.
		click(game, R.id.btn_xitong_daoju);
		click(game, R.id.btn_xitong_chengjiu);
		assertEquals("3", achievement(game, 30).getCurrentCount());
		assertEquals(3, AchievementPrefs.getInstance(game).getCurrent(30));
		// 3 is below the target, so the status stays 0 and nothing is claimable.
		assertEquals(0, achievement(game, 30).getStatus());

		// With all 24 stages at five stars the target is met: status 1 in memory and in the store,
		// and the row reads 24/24.
		for (int stage = 1; stage <= 24; stage++) {
			editor.putInt("winstar" + stage + "difficulty1", 5);
		}
		editor.commit();
		click(game, R.id.btn_xitong_daoju);
		click(game, R.id.btn_xitong_chengjiu);
		assertEquals(1, achievement(game, 30).getStatus());
		assertEquals(1, AchievementPrefs.getInstance(game).getStored(30));
		assertEquals("24/24", rowText(game, 0, R.id.text_seek_item));
	}

	/** Medal thresholds are reached by the total the panel shows; a claimed one is not counted again. */
	@Test
	public void medalThresholdsAreReachedOnceAndStayClaimed() throws Exception {
		TNTnew game = openMenu(250, 6);
		AchievementPrefs store = AchievementPrefs.getInstance(game);
		// In this starting state the store already holds 6 and 8 as reached and 9 as not.
		assertEquals(1, store.getStored(6));
		assertEquals(1, store.getStored(8));
		assertEquals(0, store.getStored(9));
		click(game, R.id.btn_xitong_chengjiu);
		assertEquals("成就完成  3/44", text(game, R.id.text_seekBar_chengjiu));
		row(game, 0).findViewById(R.id.btn_receive).performClick();
		idle(100);
		// Claiming the top row, achievement 6, adds 5: 250 + 5 = 255.
		assertEquals(255, medals());
		click(game, R.id.btn_xitong_daoju);
		// Once claimed, 6 is stored as 2 while its current count stays 1, so reopening the panel
		// does not reach it again.
		assertEquals(2, store.getStored(6));
		assertEquals(1, store.getCurrent(6));
	}

	/** Using an item in play counts toward its achievement. */
	@Test
	public void usingAnItemCountsTowardItsAchievement() throws Exception {
		TNTnew game = openMenu(0, 1);
		// Two lightning items are held; confirming one use leaves 1 and counts 1 toward
		// achievement 19.
		TNTnew.prefs.edit().putInt("daoju_number3", 2).commit();
		click(game, R.id.btn_chapter1);
		game.enterLevel(true, 1);
		idle(500);
		click(game, R.id.btn_item_lightning);
		dialog().findViewById(R.id.queding).performClick();
		idle(100);
		assertEquals(1, TNTnew.prefs.getInt("daoju_number3", 0));
		assertEquals("1", achievement(game, 19).getCurrentCount());
		assertEquals(1, AchievementPrefs.getInstance(game).getCurrent(19));
	}

	/** The last achievement, all the others reached, is claimed once and stays claimed. */
	@Test
	public void allDoneIsClaimedOnlyOnce() throws Exception {
		// Status 2 under keys "0" to "42" in the ChengJiu preferences marks every other
		// achievement claimed before the activity starts.
		SharedPreferences.Editor done = RuntimeEnvironment.getApplication().getSharedPreferences("ChengJiu", 0).edit();
		for (int id = 0; id < 43; id++) {
			done.putInt(String.valueOf(id), 2);
		}
		done.commit();
		TNTnew game = openMenu(0, 15);
		assertTrue(rowText(game, 0, R.id.text_chengjiu_name).startsWith("All Done:"));
		row(game, 0).findViewById(R.id.btn_receive).performClick();
		idle(100);
		// All Done pays 200 medals; the restart below checks the total stays 200 and the row's
		// button takes no click.
		assertEquals(200, medals());
		click(game, R.id.btn_xitong_daoju);
		click(game, R.id.btn_xitong_chengjiu);

		TNTnew restarted = startGame();
		assertEquals(2, achievement(restarted, 43).getStatus());
		tapMenu(restarted, 15);
		assertFalse(row(restarted, 0).findViewById(R.id.btn_receive).isClickable());
		assertEquals(200, medals());
	}
}
