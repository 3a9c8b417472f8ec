/*
 * Checks the challenge mode's path from the chapter view through the map gallery and difficulty
 * buttons into play, driven by clicks on the activity's views. Locks are driven by preferences
 * written before the views open: winstarMdifficultyD holds the stars on map M at difficulty D, and
 * maplockN opens chapter N + 1. A tap on a locked tile shows a CommonDialog and leaves the play
 * view gone. A tap on an open tile starts play with that map, level number and difficulty. A win
 * then offers the next level, or a dialog back to level selection after the last map.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static com.velrirex.xinnian.egame.farmTD3.PlayLevelTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The challenge mode's chapter, map and difficulty choice, its locks and the next level. */
public class ChallengeSelectTest extends GameTestBase {

	/**
	 * tapMap changes the gallery's selection, so this reads the lock of the tile last tapped.
	 */
	static View tileLock(TNTnew game) {
		return game.mapGallery.getSelectedView().findViewById(R.id.lock_layout);
	}

	static String tileLabel(TNTnew game) {
		return ((TextView) game.mapGallery.getSelectedView().findViewById(R.id.mapnumbernandu)).getText().toString();
	}

	/** The level is won as its last wave ends with lives left. */
	static void winLastWave(TNTnew game, GameEngine engine) {
		// Sets baseHealth to pathPointTable's entry for the current map and difficulty before
		// clearing the wave, which the tests below see end as a win with five stars written.
		engine.baseHealth = GameConfig.pathPointTable[game.mapIndex - 1][game.difficulty - 1];
		clearWave(engine);
		idle(1000);
	}

	@Test
	public void aNewPlayerCanPlayOnlyTheFirstMap() throws Exception {
		TNTnew game = startGame();
		// Mode choice 1 opens the chapter view.
		new ModeSelectListener(game).onSelect(1);
		assertEquals(View.VISIBLE, game.chapterView.getVisibility());
		game.findViewById(R.id.btn_chapter1).performClick();
		idle(300);
		draw(game);
		assertEquals(View.VISIBLE, game.levelSelectView.getVisibility());
		// Chapter 1 has six maps; with no stars only map 1 at difficulty 1 is open, so its tile
		// lock is hidden while lock2 and lock3 show.
		assertEquals(6, game.mapGallery.getCount());
		assertEquals(View.INVISIBLE, tileLock(game).getVisibility());
		assertEquals("1-简单", tileLabel(game));
		assertEquals(View.INVISIBLE, game.lock1.getVisibility());
		assertEquals(View.VISIBLE, game.lock2.getVisibility());
		assertEquals(View.VISIBLE, game.lock3.getVisibility());
		StartGame.shot(game, "t2-select");
		// Tapping locked map 2 shows its lock and a CommonDialog instead of starting play.
		tapMap(game, 1);
		assertEquals(View.VISIBLE, tileLock(game).getVisibility());
		Dialog locked = ShadowDialog.getLatestDialog();
		assertTrue(locked instanceof CommonDialog && locked.isShowing());
		assertEquals(View.GONE, game.playView.getVisibility());
		locked.findViewById(R.id.queding).performClick();
		tapMap(game, 0);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		// Map 1 at difficulty 1 is level 1.
		assertEquals(1, game.panel.model.mapIndex);
		assertEquals(1, game.levelNumber);
		assertEquals(1, game.panel.model.difficulty);
	}

	@Test
	public void fiveStarsOpenTheNextDifficultyAndThenTheNextMap() {
		TNTnew game = startGame();
		// Five stars on map 1 at difficulty 1 open difficulty 2 only; clicking difficulty 3 shows
		// a toast and keeps difficulty 1.
		TNTnew.prefs.edit().putInt("winstar1difficulty1", 5).commit();
		chapter(game, R.id.btn_chapter1);
		assertEquals(View.INVISIBLE, game.lock2.getVisibility());
		game.findViewById(R.id.img_nandu3).performClick();
		assertEquals("该难度尚未解锁", ShadowToast.getTextOfLatestToast());
		assertEquals(1, game.difficulty);
		game.findViewById(R.id.img_nandu2).performClick();
		assertEquals(2, game.difficulty);
		assertEquals("1-普通", tileLabel(game));
		draw(game);
		assertSame(game.img1a, game.frame1.getBackground());
		assertSame(game.img2b, game.frame2.getBackground());
		tapMap(game, 0);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(2, game.panel.model.difficulty);
		// Map 2 opens with five stars on map 1's hardest difficulty.
		TNTnew.prefs.edit().putInt("winstar1difficulty3", 5).commit();
		game.findViewById(R.id.btn_result_back).performClick();
		game.findViewById(R.id.btn_level_back).performClick();
		chapter(game, R.id.btn_chapter1);
		// setSelection moves the gallery without a tap; idle and draw lay out the selected view
		// before its lock is read.
		game.mapGallery.setSelection(1);
		idle(300);
		draw(game);
		assertEquals(View.INVISIBLE, tileLock(game).getVisibility());
		tapMap(game, 1);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(2, game.panel.model.mapIndex);
	}

	@Test
	public void aLaterChapterOpensOnlyOnceTheChapterBeforeIsDone() {
		TNTnew game = startGame();
		chapter(game, R.id.btn_chapter2);
		// Without maplock1, chapter 2 leaves stage at 1 and its first tile locked.
		assertEquals(1, TNTnew.stage);
		assertEquals(View.VISIBLE, tileLock(game).getVisibility());
		tapMap(game, 0);
		assertEquals(View.GONE, game.playView.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		// maplock1 opens chapter 2; its first map is level 7, after chapter 1's six.
		TNTnew.prefs.edit().putBoolean("maplock1", true).commit();
		game.findViewById(R.id.btn_level_back).performClick();
		chapter(game, R.id.btn_chapter2);
		assertEquals(View.INVISIBLE, tileLock(game).getVisibility());
		tapMap(game, 0);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(7, game.levelNumber);
	}

	@Test
	public void nextLevelFollowsAWinAndComingSoonFollowsTheLastLevel() {
		TNTnew game = startGame();
		// Five stars on difficulties 1 and 2 open difficulty 3; winning it writes five stars for
		// it and shows the next button.
		TNTnew.prefs.edit().putInt("winstar1difficulty1", 5).putInt("winstar1difficulty2", 5).commit();
		chapter(game, R.id.btn_chapter1);
		game.findViewById(R.id.img_nandu3).performClick();
		tapMap(game, 0);
		winLastWave(game, ready(game));
		assertEquals(5, TNTnew.prefs.getInt("winstar1difficulty3", 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.btn_result_next).getVisibility());
		game.findViewById(R.id.btn_result_next).performClick();
		idle(500);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(View.GONE, game.resultView.getVisibility());
		// Next after map 1's hardest difficulty goes to map 2 at difficulty 1.
		assertEquals(2, game.panel.model.mapIndex);
		assertEquals(1, game.difficulty);
		// Chapter 4's last map has no next level.
		TNTnew.prefs.edit().putBoolean("maplock3", true).commit();
		game.findViewById(R.id.btn_pause).performClick();
		game.findViewById(R.id.btn_save_quit).performClick();
		game.findViewById(R.id.btn_level_back).performClick();
		chapter(game, R.id.btn_chapter4);
		// Map index 5 of chapter 4 is level 3 × 6 + 6 = 24, the last one.
		tapMap(game, 5);
		assertEquals(24, game.levelNumber);
		winLastWave(game, ready(game));
		game.lastClickTime = 0;
		game.findViewById(R.id.btn_result_next).performClick();
		Dialog soon = ShadowDialog.getLatestDialog();
		assertTrue(soon.isShowing());
		assertEquals("敬请期待,点击确定返回关卡选择",
				((TextView) soon.findViewById(R.id.messagecontent)).getText().toString());
		soon.findViewById(R.id.queding).performClick();
		assertEquals(View.VISIBLE, game.levelSelectView.getVisibility());
		// The stage is the chapter counted from 0: chapter 2 gave 1 and chapter 4 gives 3.
		assertEquals(3, TNTnew.stage);
	}
}
