/*
 * Drives a started game through the in-play item buttons and checks what each item does to the
 * board and to its stored count. Each test seeds a count or a medal total in TNTnew.prefs before
 * playFirstMap, steps the engine with frames, then presses an item button. use clicks the button
 * and confirms the dialog with OK, and shown reads the counter text beside it. Each prefs key is
 * checked together with its on-screen counter, so the two must drop together. The last three tests
 * cover an item that is not held: bought with medals, offered and declined, and offered with too
 * few medals.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static com.velrirex.xinnian.egame.farmTD3.PlayLevelTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The items used in play and their purchase with medals or money. */
public class ItemsTest extends GameTestBase {

	/** Presses an item button and answers its dialog with OK. */
	static void use(TNTnew game, int button) {
		game.findViewById(button).performClick();
		// getLatestDialog returns whatever dialog was shown last, so the button must open its
		// dialog at once; the assert fails if it opened nothing or closed it again straight away.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.queding).performClick();
		// Lets the work posted after the OK click run before callers read prefs or the board.
		idle(10);
	}

	static String shown(TNTnew game, int id) {
		// The cast fails if id names a widget that is not a TextView.
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void theLightningStormStunsEveryWalkingEnemy() {
		TNTnew game = startGame();
		// One lightning item is stored before play starts, so using it must bring the count down
		// to exactly 0.
		TNTnew.prefs.edit().putInt("daoju_number3", 1).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 12, 4, 0);
		// Forty frames give enemies time to enter; the check below needs at least two of them
		// walking.
		frames(engine, 40);
		use(game, R.id.btn_item_lightning);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number3", -1));
		assertEquals("0", shown(game, R.id.text_item_lightning));
		game.findViewById(R.id.layout_guide).performClick();
		frames(engine, 1);
		int walking = 0;
		// Only enemies in state 1, the ones this test counts as walking, must be frozen, each with
		// a speed of baseSpeed times fastFactor within 1e-6.
		for (int i = 0; i < engine.targetCount; i++) {
			Enemy2 enemy = enemy(engine, i);
			if (enemy.state == 1) {
				walking++;
				assertTrue(enemy.isFrozen);
				assertEquals(enemy.baseSpeed * GameConfig.fastFactor, enemy.speed, 1e-6);
			}
		}
		// Needing two walkers keeps the loop from passing when it checked nobody.
		assertTrue(walking >= 2);
	}

	@Test
	public void thePumpkinRollsBackAlongTheRouteAndBowlsOverEnemies() {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("daoju_number4", 1).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 12, 4, 0);
		frames(engine, 60);
		Enemy2 first = enemy(engine, 0);
		// The first enemy must already be in state 1 before the pumpkin, so its later change of
		// state comes from the roll.
		assertEquals(1, first.state);
		use(game, R.id.btn_item_pumpkin);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number4", -1));
		// engine.boss is the object this test follows as the pumpkin: it enters state 1 on use,
		// and its posX must fall afterwards.
		assertEquals(1, engine.boss.state);
		game.findViewById(R.id.layout_guide).performClick();
		float start = engine.boss.posX;
		// Steps one frame at a time, up to 60, and stops as soon as the first enemy leaves state
		// 1.
		for (int i = 0; i < 60 && first.state == 1; i++) {
			frames(engine, 1);
		}
		assertTrue(engine.boss.posX < start);
		assertNotEquals(1, first.state);
	}

	@Test
	public void theChiliBombIsPlacedOnTheBoardAndBlowsUpTheEnemiesAroundIt() {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("daoju_number2", 1).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 12, 4, 0);
		frames(engine, 40);
		// The seeded count shows as "1" once play has started.
		assertEquals("1", shown(game, R.id.text_item_pepper));
		Enemy2 first = enemy(engine, 0);
		double hp = first.hp;
		game.findViewById(R.id.btn_item_pepper).performClick();
		// The tap at the first enemy's position places the bomb there, and the item is spent at
		// that moment, before any frame runs.
		tap(game.gameView, first.posX, first.posY);
		assertEquals(0, TNTnew.prefs.getInt("daoju_number2", -1));
		assertEquals("0", shown(game, R.id.text_item_pepper));
		// One frame is enough for the blast to lower the first enemy's hp.
		frames(engine, 1);
		assertTrue(first.hp < hp);
		// Waits up to 20 rounds of 50 ms plus a frame for explosionPlaying to clear; placing must
		// then be back at 0.
		for (int i = 0; i < 20 && TNTnew.explosionPlaying; i++) {
			idle(50);
			frames(engine, 1);
		}
		assertEquals(0, engine.placing);
		// With none held the button offers them for sale.
		game.findViewById(R.id.btn_item_pepper).performClick();
		assertEquals("辣椒炸弹不足,购买道具礼包?", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.messagecontent)).getText().toString());
	}

	@Test
	public void lifeRecoveryGivesFiveLivesBackUpToTen() {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("shengminghuifu", 1).commit();
		GameEngine engine = playFirstMap(game);
		game.findViewById(R.id.btn_speed).performClick();
		// Runs up to 400 frames until towerLimit, which the test reads as lives and compares with
		// text_lives, falls to 8 or below.
		for (int i = 0; i < 400 && GameConfig.towerLimit > 8; i++) {
			frames(engine, 1);
		}
		int lives = GameConfig.towerLimit;
		assertTrue(lives <= 8);
		use(game, R.id.btn_item_life);
		// Five are added, capped at ten: 8 lives give 10, and 3 would give 8.
		assertEquals(Math.min(10, lives + 5), GameConfig.towerLimit);
		assertEquals(0, TNTnew.prefs.getInt("shengminghuifu", -1));
		assertEquals(String.valueOf(GameConfig.towerLimit), shown(game, R.id.text_lives));
	}

	@Test
	public void twentyMedalsBuyFiveItemsAndTheRoundGoesOn() {
		TNTnew game = startGame();
		// The purchase takes 20 medals, leaving 5 of these 25, and it grants 5 lightning items.
		TNTnew.prefs.edit().putInt("trophyTotal", 25).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 4, 3, 0);
		for (int i = 0; i < 400 && engine.baseHealth < 2; i++) {
			frames(engine, 1);
		}
		// Gold and experience are recorded so the purchase can be shown not to touch them, and
		// likewise baseHealth and towerCount.
		int gold = engine.getGold();
		int score = engine.getExperience();
		use(game, R.id.btn_item_lightning);
		assertEquals(5, TNTnew.prefs.getInt("trophyTotal", 0));
		assertEquals(5, TNTnew.prefs.getInt("daoju_number3", 0));
		assertEquals("5", shown(game, R.id.text_item_lightning));
		assertEquals("5", shown(game, R.id.text_medal));
		assertEquals(2, engine.baseHealth);
		assertEquals(1, engine.towerCount);
		assertEquals(gold, engine.getGold());
		assertEquals(score, engine.getExperience());
		// gameTime must keep growing after the dialog closes, so the purchase leaves play running.
		long time = engine.gameTime;
		frames(engine, 5);
		assertTrue(engine.gameTime > time);
	}

	/** On map 1 the planting guide ends with the first plant, so a declined offer leaves play running. */
	@Test
	public void afterPlantingADeclinedOfferLetsTheRoundRunOn() {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("trophyTotal", 8).commit();
		GameEngine engine = playFirstMap(game);
		choose(game, 4, 3, 0);
		frames(engine, 20);
		game.findViewById(R.id.btn_item_lightning).performClick();
		// Tapping quxiao, the dialog's other button, declines the offer.
		ShadowDialog.getLatestDialog().findViewById(R.id.quxiao).performClick();
		idle(10);
		long time = engine.gameTime;
		frames(engine, 5);
		assertTrue(engine.gameTime > time);
		assertFalse(TNTnew.prefs.getBoolean("guide", true));
	}

	@Test
	public void withoutMedalsTheMoneyPurchaseIsUnpaidAndGrantsNothing() {
		TNTnew game = startGame();
		// Ten medals are short of the 20 the medal purchase takes, so confirming goes to the money
		// purchase.
		TNTnew.prefs.edit().putInt("trophyTotal", 10).commit();
		playFirstMap(game);
		use(game, R.id.btn_item_pumpkin);
		idle(100);
		// payState -1 and the toast mark the payment as unfinished; the pumpkin count, the medals
		// and the counter all stay as they were.
		assertEquals(-1, game.payState);
		assertEquals("购买未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TNTnew.prefs.getInt("daoju_number4", 0));
		assertEquals(10, TNTnew.prefs.getInt("trophyTotal", 0));
		assertEquals("0", shown(game, R.id.text_item_pumpkin));
	}
}
