package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange-code dialog from the main menu. */
public class ExchangeCodeTest extends GameTestBase {

	@Test
	public void emptyCodeRefusedAndNoCodeGrantsAnything() {
		TNTnew game = startGame();
		new ModeSelectListener(game).onSelect(11);
		idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_duihuanmaDialog_convert).performClick();
		assertEquals("兑换码无效或为空,请填写正确的激活码.", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.edit_duihuanDialog)).setText("XN2013GIFT");
		dialog.findViewById(R.id.btn_duihuanmaDialog_convert).performClick();
		idle(300);
		assertEquals("兑换码无效或已使用,请核对后重新提交.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, game.getTrophyCount());
	}
}
