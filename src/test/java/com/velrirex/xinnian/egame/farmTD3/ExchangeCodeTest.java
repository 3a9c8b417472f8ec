package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange-code dialog from the main menu. */
public class ExchangeCodeTest extends GameTestBase {

	/** Clicks convert and waits until the code server's answer is shown on the main thread. */
	static void convert(Dialog dialog) throws InterruptedException {
		// Waits on the toast count, not a fixed time: up to 200 rounds of 10 ms sleep plus 10 ms
		// of main-looper time, about 2 s, for the answer to come back and its toast to run.
		int shown = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.btn_duihuanmaDialog_convert).performClick();
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(10);
			idle(10);
		}
	}

	@Test
	public void theCodeServerAnswersTheCodeAndOnlyAnAcceptedCodeClosesTheDialog() throws Exception {
		TNTnew game = startGame();
		new ModeSelectListener(game).onSelect(11);
		idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// With the field empty the dialog answers at once with a toast, before any request.
		dialog.findViewById(R.id.btn_duihuanmaDialog_convert).performClick();
		assertEquals("兑换码无效或为空,请填写正确的激活码.", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.edit_duihuanDialog)).setText("XN2013GIFT");
		convert(dialog);
		// The server rejects this code; the dialog stays open.
		assertEquals("兑换码XN2013GIFT无效或已使用,请核对后重新提交.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// A code server that accepts, here in the tests only: the dialog closes; the code grants nothing.
		HttpServer accepting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		accepting.createContext("/", exchange -> {
			// 1,兑换成功 is the accepting answer: the dialog shows the text after the comma and
			// closes.
			byte[] answer = "1,兑换成功".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		accepting.start();
		// Port 0 at creation lets the system pick a free port, read back here for the URL.
		String url = "http://127.0.0.1:" + accepting.getAddress().getPort();
		// setProperty returns the previous address, put back in finally so later tests reach the
		// same server.
		String standIn = System.setProperty("farmtd3.server.url", url);
		try {
			convert(dialog);
		} finally {
			System.setProperty("farmtd3.server.url", standIn);
			accepting.stop(0);
		}
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// Acceptance adds no trophies; the count stays 0.
		assertEquals(0, game.getTrophyCount());
	}
}
