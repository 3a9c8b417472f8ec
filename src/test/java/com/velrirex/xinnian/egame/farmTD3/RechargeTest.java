/*
 * Drives the recharge page of the system panel through the platform client held in
 * LoginManager.sdk. Each of the four tiles asks for a purchase, and the answer either leaves the
 * medal count as it was or adds that tile's medals. Tests that replace sdk restore the previous
 * client in finally, because the field is static and later tests see it.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;

import android.view.View;
import com.jallatro.xitong.fragments.SystemFragment;
import com.platform.PlatformClient;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends SystemPanelTest {

	static final int[] TILES = { R.id.img_two, R.id.img_five, R.id.img_ten, R.id.img_twenty };

	@Test
	public void tilesGoToBillingWhichAnswersUnpaid() throws Exception {
		TNTnew game = openMenu(7, 6);
		click(game, R.id.btn_xitong_chongzhi);
		assertTrue(shown(game) instanceof SystemFragment);
		assertTrue(showsMedals(game, R.id.zongxunzhangnumber, 7));
		StartGame.shot(game, "t4-recharge");
		for (int tile : TILES) {
			// Each tile must give its own answer: nothing is left over from the one before.
			game.payState = 0;
			ShadowToast.reset();
			click(game, tile);
			assertEquals("购买未完成", toast());
			// An unpaid answer sets payState to -1 and leaves the medal count at 7.
			assertEquals(-1, game.payState);
			assertEquals(7, medals());
		}
	}

	@Test
	public void backFromRechargeTheLevelGoesOn() {
		TNTnew game = startGame();
		GameEngine engine = PlayLevelTest.playFirstMap(game);
		click(game, R.id.btn_play_shop);
		assertTrue(shown(game) instanceof SystemFragment);
		click(game, R.id.btn_xitong_back);
		assertEquals(View.VISIBLE, game.playView.getVisibility());
		// The shop leaves the level paused, so game time only moves on after resume.
		click(game, R.id.btn_resume);
		long time = engine.gameTime;
		PlayLevelTest.frames(engine, 10);
		assertTrue(engine.gameTime > time);
	}

	/** A platform that pays, here in the tests only: each tile then grants its medals. */
	@Test
	public void aPaidAnswerGrantsTheTilesMedals() throws Exception {
		TNTnew game = openMenu(0, 6);
		click(game, R.id.btn_xitong_chongzhi);
		LoginManager.getInstance();
		PlatformClient unpaid = LoginManager.sdk;
		LoginManager.sdk = new PaidPlatform();
		try {
			// The medals each tile adds, in TILES order: 20, 55, 115, 240.
			int[] granted = { 20, 55, 115, 240 };
			for (int i = 0; i < TILES.length; i++) {
				int before = medals();
				click(game, TILES[i]);
				assertEquals("购买成功", toast());
				assertEquals(granted[i], medals() - before);
			}
		} finally {
			LoginManager.sdk = unpaid;
		}
	}

	static final class PaidPlatform extends PlatformClient {
		@Override
		public void purchase(int itemId) {
			// Answers paid at once, on the same call, so the medals are granted before click
			// returns.
			registeredListener.onResult(itemId, true);
		}
	}
}
