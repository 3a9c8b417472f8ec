/*
 * Plays the first map to several endings and checks what the result screen, pause menu and revive
 * offer leave in preferences and in the engine. loseAllLives runs frames at raised speed until
 * GameConfig.towerLimit, the lives left, reaches 0, and returns the MessageDialog that then shows.
 * Declining that offer leads to the failed result; accepting spends a life recovery or buys
 * recoveries with medals. Save and quit stores the round so a new launch continues it. Restart
 * reloads that save or a fresh map, and replay drops the save. A fresh level starts at towerLimit
 * 10, gold 400 and baseHealth 1.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static com.velrirex.xinnian.egame.farmTD3.PlayLevelTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.jallatro.xitong.fragments.AchievementPrefs;
import com.velrirex.xinnian.egame.farmTD3.common.ClaimRewardDialog;
import com.velrirex.xinnian.egame.farmTD3.common.MessageDialog;
import com.velrirex.xinnian.egame.farmTD3.common.SharedPrefsObjectStore;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The end of a round: the revive offer, the result screen and its buttons, the pause
 * menu's restart, save and continue, the option dialog, and the score in the local rank.
 */
public class EndOfRoundTest extends GameTestBase {

	/** Lets every bug through until the lives are gone; the revive offer then shows. */
	static Dialog loseAllLives(TNTnew game, GameEngine engine) {
		// Speed is raised first; the loop still stops after 3000 frames, and if lives remain the
		// offer check below fails.
		game.findViewById(R.id.btn_speed).performClick();
		for (int i = 0; i < 3000 && GameConfig.towerLimit > 0; i++) {
			frames(engine, 1);
		}
		idle(100);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof MessageDialog && offer.isShowing());
		return offer;
	}

	static String resultText(TNTnew game) {
		return ((TextView) game.findViewById(R.id.text_result)).getText().toString();
	}

	@Test
	public void aLostLevelEndsAsFailedAndItsScoreGoesToTheLocalRank() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		Dialog offer = loseAllLives(game, engine);
		assertEquals(0, GameConfig.towerLimit);
		// quxiao declines the revive offer, so the round ends as lost.
		offer.findViewById(R.id.quxiao).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_result_buttons).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.btn_result_next).getVisibility());
		assertTrue(resultText(game).startsWith("失败!"));
		// A loss sets fail1difficulty1, leaves win1difficulty1 unset and writes no stars.
		assertTrue(TNTnew.prefs.getBoolean("fail1difficulty1", false));
		assertFalse(TNTnew.prefs.getBoolean("win1difficulty1", true));
		assertEquals(0, TNTnew.prefs.getInt("winstar1difficulty1", 0));
		// (?s) lets . cross line breaks, so the digits after 得分: are taken from the whole result
		// text; the rank's only record must hold that same string.
		String score = resultText(game).replaceAll("(?s).*得分: (\\d+).*", "$1");
		ArrayList board = SharedPrefsObjectStore.getInstance(game).loadObject(0).getItems();
		assertEquals(1, board.size());
		assertEquals(score, ((GameRecord) board.get(0)).score);
		assertEquals("1", ((GameRecord) board.get(0)).getMap());
	}

	@Test
	public void givingUpIsALoss() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		frames(engine, 10);
		game.findViewById(R.id.btn_pause).performClick();
		game.findViewById(R.id.btn_give_up).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, game.resultView.getVisibility());
		assertTrue(resultText(game).startsWith("失败!"));
		assertFalse(resultText(game).contains("★"));
		assertTrue(TNTnew.prefs.getBoolean("fail1difficulty1", false));
		assertFalse(TNTnew.prefs.getBoolean("win1difficulty1", true));
		assertEquals(0, TNTnew.prefs.getInt("winstar1difficulty1", 0));
		// nandulock21 still reads true, which is also its default, and nothing counts toward
		// achievement 0.
		assertTrue(TNTnew.prefs.getBoolean("nandulock21", true));
		assertEquals(0, AchievementPrefs.getInstance(game).getCurrent(0));
	}

	@Test
	public void aLifeRecoveryRevivesTheRound() {
		TNTnew game = startGame();
		// One recovery held: accepting spends it and sets lives to 5, and play resumes after the
		// guide layout is tapped.
		TNTnew.prefs.edit().putInt("shengminghuifu", 1).commit();
		GameEngine engine = playFirstMap(game);
		Dialog offer = loseAllLives(game, engine);
		offer.findViewById(R.id.queding).performClick();
		idle(10);
		assertEquals(5, GameConfig.towerLimit);
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", -1));
		game.findViewById(R.id.layout_guide).performClick();
		// gameTime moving on after five frames shows the engine runs again.
		long time = engine.gameTime;
		frames(engine, 5);
		assertTrue(engine.gameTime > time);
		assertEquals(View.GONE, game.resultView.getVisibility());
	}

	@Test
	public void withoutALifeRecoveryTheReviveOfferSellsOneForMedals() {
		TNTnew game = startGame();
		// With 25 medals and no recovery, accepting buys two for 20: 5 medals and 2 recoveries are
		// left.
		TNTnew.prefs.edit().putInt("trophyTotal", 25).commit();
		GameEngine engine = playFirstMap(game);
		Dialog offer = loseAllLives(game, engine);
		offer.findViewById(R.id.queding).performClick();
		idle(10);
		assertEquals(5, TNTnew.prefs.getInt("trophyTotal", 0));
		assertEquals(2, TNTnew.prefs.getInt("shengminghuifu", 0));
		// With recoveries held, the offer comes back to use one.
		Dialog again = ShadowDialog.getLatestDialog();
		// Holding recoveries, a new offer shows; accepting it spends one, 2 − 1 = 1, and sets
		// lives to 5.
		assertNotSame(offer, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.queding).performClick();
		idle(10);
		assertEquals(5, GameConfig.towerLimit);
		assertEquals(1, TNTnew.prefs.getInt("shengminghuifu", 0));
	}

	@Test
	public void againAfterALossStartsTheLevelAfresh() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		loseAllLives(game, engine).findViewById(R.id.quxiao).performClick();
		idle(1000);
		// Again starts from scratch: 10 lives, 400 gold, baseHealth 1 and speed 1, though the
		// round was lost at raised speed.
		game.findViewById(R.id.btn_result_again).performClick();
		idle(500);
		engine = ready(game);
		assertEquals(View.GONE, game.resultView.getVisibility());
		assertEquals(10, GameConfig.towerLimit);
		assertEquals(400, engine.getGold());
		assertEquals(1, engine.baseHealth);
		assertEquals(1, engine.speedMultiplier);
		// Five frames in, the first enemy's state is 1 as at any fresh start.
		frames(engine, 5);
		assertEquals(1, enemy(engine, 0).state);
	}

	@Test
	public void saveAndQuitLetsTheRoundContinueRestartReloadsItAndReplayDropsIt() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		// Builds a turret at cell (4, 3), looked up later with findTurretAt.
		choose(game, 4, 3, 0);
		// Frames run until baseHealth reaches 2 or 400 pass; the gold at that point is what the
		// save must restore.
		for (int i = 0; i < 400 && engine.baseHealth < 2; i++) {
			frames(engine, 1);
		}
		int gold = engine.getGold();
		// One click of the speed button gives x3, which the continued round must show.
		game.findViewById(R.id.btn_speed).performClick();
		game.findViewById(R.id.btn_pause).performClick();
		game.findViewById(R.id.btn_save_quit).performClick();
		assertEquals(View.VISIBLE, game.levelSelectView.getVisibility());
		// continued after a new launch
		game = startGame();
		// After a new launch the same map continues the save: baseHealth 2, the same gold, one
		// tower and x3 speed.
		chapter(game, R.id.btn_chapter1);
		tapMap(game, 0);
		engine = ready(game);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		assertEquals(2, engine.baseHealth);
		assertEquals(gold, engine.getGold());
		assertEquals(1, engine.towerCount);
		assertNotNull(engine.findTurretAt(x(4), y(3)));
		assertEquals(3, engine.speedMultiplier);
		assertEquals("x3", ((TextView) game.findViewById(R.id.text_speed)).getText().toString());
		frames(engine, 5);
		assertEquals(1, enemy(engine, 0).state);
		// Restart from the pause menu goes back to the saved game.
		choose(game, 4, 3, 3);
		// The turret was changed after loading, yet restart returns to the saved gold and turret.
		game.findViewById(R.id.btn_pause).performClick();
		game.findViewById(R.id.btn_restart).performClick();
		idle(500);
		engine = ready(game);
		assertEquals(2, engine.baseHealth);
		assertEquals(gold, engine.getGold());
		assertNotNull(engine.findTurretAt(x(4), y(3)));
		// Replay starts the map afresh and drops the save.
		game.findViewById(R.id.btn_pause).performClick();
		// Replay gives baseHealth 1, no tower and 400 gold, and fNewGame1difficulty1 reads true
		// afterward.
		game.findViewById(R.id.btn_replay).performClick();
		idle(500);
		engine = ready(game);
		assertEquals(1, engine.baseHealth);
		assertEquals(0, engine.towerCount);
		assertEquals(400, engine.getGold());
		assertTrue(TNTnew.prefs.getBoolean("fNewGame1difficulty1", false));
	}

	/** The pause menu's picker starts on the map played and offers only the maps open to the player. */
	@Test
	public void thePickerRestartsThePlayedMapAndOffersOnlyOpenMaps() {
		TNTnew game = startGame();
		// Five stars on map 1's hardest difficulty open map 2, so the picker lists two maps and
		// starts on the one being played.
		TNTnew.prefs.edit().putInt("winstar1difficulty3", 5).commit();
		chapter(game, R.id.btn_chapter1);
		tapMap(game, 1);
		ready(game);
		game.findViewById(R.id.btn_pause).performClick();
		assertEquals("第2关", game.levelSpinner.getSelectedItem());
		assertEquals(2, game.levelSpinner.getCount());
		game.findViewById(R.id.btn_restart).performClick();
		idle(500);
		assertEquals(2, ready(game).mapIndex);
	}

	@Test
	public void restartWithNothingSavedStartsTheMapAfresh() {
		TNTnew game = startGame();
		GameEngine engine = playFirstMap(game);
		// Without a save, restart discards the built turret and the 50 frames: baseHealth 1, 400
		// gold, no tower.
		choose(game, 4, 3, 0);
		frames(engine, 50);
		game.findViewById(R.id.btn_pause).performClick();
		game.findViewById(R.id.btn_restart).performClick();
		idle(500);
		engine = ready(game);
		assertEquals(1, engine.baseHealth);
		assertEquals(400, engine.getGold());
		assertEquals(0, engine.towerCount);
		frames(engine, 5);
		assertEquals(1, enemy(engine, 0).state);
	}

	@Test
	public void theSweepWaveOptionStartsTheWave() {
		TNTnew game = startGame();
		// Menu choice 14 leads to a map whose load shows a ClaimRewardDialog announcing wave 1.
		new ModeSelectListener(game).onSelect(14);
		idle(100);
		game.loadMap(1);
		idle(600);
		Dialog option = ShadowDialog.getLatestDialog();
		assertTrue(option instanceof ClaimRewardDialog && option.isShowing());
		assertEquals("第1波虫子即将来袭!", ((TextView) option.findViewById(R.id.messagecontent)).getText().toString());
		GameEngine engine = ready(game);
		// The factory count before confirming lets the check below see the wave add factories or
		// targets.
		int before = engine.targetFactories.size();
		// The wave is set up by an AsyncTask; here it runs at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		option.findViewById(R.id.queding).performClick();
		idle(100);
		assertFalse(option.isShowing());
		assertTrue(game.loadComplete);
		frames(engine, 30);
		assertTrue(engine.targetFactories.size() > before || engine.targetCount > 0);
	}
}
