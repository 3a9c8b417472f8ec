/*
 * Drives the seven-day sign-in dialog opened by menu code 10, clicking its day cards and checking
 * the toasts, medals, item counts and the signInTask prefs. Those prefs hold the days claimed in
 * the cycle and the date of the last claim. The tests seed a past date so that a claim is allowed
 * again without waiting a day.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seven-day sign-in from the main menu's sign-in button. */
public class SignInTest extends GameTestBase {

	/**
	 * Index i holds the card for day i + 1.
	 */
	private static final int[] CARDS = { R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5,
			R.id.card6, R.id.card7 };

	/** The sign-in state the sign-in task keeps (days claimed in this cycle, date of the last claim). */
	static SharedPreferences signIns(TNTnew game) {
		return game.getSharedPreferences("signInTask", Context.MODE_PRIVATE);
	}

	static Dialog openSignIn(TNTnew game) {
		// the button ignores a second tap within a second of the last one
		game.lastHintTime = 0L;
		new ModeSelectListener(game).onSelect(10);
		idle(300);
		// Asserts the dialog shows, so a tap dropped by the one-second guard fails here rather
		// than later.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void oneClaimADay() {
		TNTnew game = startGame();
		Dialog dialog = openSignIn(game);
		dialog.findViewById(R.id.card1).performClick();
		idle(300);
		// Day one's card gives 3 medals in a fresh game, and the claimed count becomes 1.
		assertEquals(3, game.getTrophyCount());
		assertEquals(1, signIns(game).getInt("days", 0));

		// Tapping the same card again the same day, or the next card early, only raises a toast.
		dialog.findViewById(R.id.card1).performClick();
		assertEquals("每天只可领取一次,不可反复领取!", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.card2).performClick();
		assertEquals("时间未到,请到时再来~!", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.closeid).performClick();
		assertTrue(!dialog.isShowing());

		// Reopening the dialog does not reset the day's claim: the count stays at 1 and the medals
		// at 3.
		dialog = openSignIn(game);
		dialog.findViewById(R.id.card2).performClick();
		dialog.findViewById(R.id.card1).performClick();
		idle(300);
		assertEquals("每天只可领取一次,不可反复领取!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, game.getTrophyCount());
		assertEquals(1, signIns(game).getInt("days", 0));
	}

	@Test
	public void nextDayTakesNextCardAndAfterSevenTheCycleStartsAgain() {
		TNTnew game = startGame();
		// Three days claimed and a past last date make day four the card to take; card one is
		// refused as already claimed.
		signIns(game).edit().putInt("days", 3).putString("lastDate", "2000.1.1").commit();
		Dialog dialog = openSignIn(game);
		dialog.findViewById(CARDS[0]).performClick();
		assertEquals("每天只可领取一次,不可反复领取!", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(CARDS[3]).performClick();
		idle(300);
		// Day four's reward is 2 of daoju_number4, starting from 0.
		assertEquals(2, TNTnew.prefs.getInt("daoju_number4", 0));
		assertEquals(4, signIns(game).getInt("days", 0));
		dialog.findViewById(R.id.closeid).performClick();

		// Seven days claimed ends the cycle, so the next claim is card one again and the count
		// goes back to 1.
		signIns(game).edit().putInt("days", 7).putString("lastDate", "2000.1.2").commit();
		dialog = openSignIn(game);
		dialog.findViewById(CARDS[0]).performClick();
		idle(300);
		assertEquals(3, game.getTrophyCount());
		assertEquals(1, signIns(game).getInt("days", 0));
	}
}
