/*
 * Drives the update check, the two broadcast receivers and the background login, then asserts on
 * the dialogs shown, the service intents started and the rank views. The broadcast helper sends an
 * explicit broadcast to a receiver class, lets the looper run and hands back the service intent
 * that receiver started, so the receiver tests read that intent's action and extras. The
 * update-check tests call the check thread's run() and then idle so the messages it posted reach
 * the UI. One test installs a shadow of the config class, and its static offered field sets the
 * version the check sees.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.jallatro.sdk.AdManager;
import com.jallatro.sdk.MessageReceiver;
import com.jallatro.sdk.UserDetailsReceiver;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check, the SDK receivers and the background login. */
public class SdkTest extends GameTestBase {

	/**
	 * Returns null if the receiver started no service within the 100 ms idle; each call takes one
	 * intent off the application's started-service queue.
	 */
	static Intent broadcast(Class<?> receiver) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, receiver));
		idle(100);
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void updateCheckWithTheConfigDefaultsAsksNothingAndKeepsTheGameRunning() {
		TNTnew game = startGame();
		// run() rather than start() makes the check finish on the test thread, and the idle then
		// delivers whatever it posted to the game's handler.
		new UpdateCheckThread(game).run();
		idle(200);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(game.isFinishing());
		assertEquals(android.view.View.VISIBLE, game.menuView.getVisibility());
	}

	/** A config offering an update to a version, here in the tests only (own sandbox: no billing library). */
	@Implements(AdManager.class)
	public static class OfferingConfig {
		/**
		 * Static so the test can change it after the game starts and before each run; getIntPref
		 * returns it for every key asked.
		 */
		static int offered;

		@Implementation
		protected static String getStringPref(String key, String defaultValue) {
			// Every string pref reads as "y", whatever the key or default, so each string-based
			// condition in the check sees the same value.
			return "y";
		}

		@Implementation
		protected static int getIntPref(String key) {
			return offered;
		}
	}

	/**
	 * instrumentedPackages lets the shadow replace the SDK config class, and the plain Application
	 * stands in for the app's own application class in this test.
	 */
	@Test
	@Config(application = Application.class, instrumentedPackages = "com.jallatro.sdk", shadows = OfferingConfig.class)
	public void updateCheckPromptsOnlyForAVersionNewerThanTheInstalledOne() {
		TNTnew game = startGame();
		OfferingConfig.offered = 1;
		new UpdateCheckThread(game).run();
		idle(200);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Offered 1 gave no dialog and 2 does; because only a strictly newer version prompts, the
		// installed version is pinned at 1.
		OfferingConfig.offered = 2;
		new UpdateCheckThread(game).run();
		idle(200);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void declinedUpdatePromptOnlyClosesUnlessTheConfigForcesTheUpdate() {
		TNTnew game = startGame();
		// What the check sends when the config offers a newer version.
		game.handler.sendEmptyMessage(1002);
		idle(200);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The default config does not force the update, so the negative button must only dismiss
		// the prompt and leave the activity running.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(200);
		assertFalse(prompt.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void messageReceiverAsksTheSdkServiceForMessagesWithTheStoredSettings() {
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the receiver sees the settings when the broadcast
		// arrives.
		app.getSharedPreferences("dataPrefs", Context.MODE_PRIVATE).edit()
				.putString("appId", "42").putString("apikey", "key").putBoolean("doPush", false).commit();
		Intent service = broadcast(MessageReceiver.class);
		// The action is the fixed prefix with the stored appId appended, and setting the package
		// keeps the intent inside the app.
		assertEquals("com.jallatro.sdk.XserviceStart42", service.getAction());
		assertEquals(app.getPackageName(), service.getPackage());
		assertEquals("message", service.getStringExtra("type"));
		assertEquals("key", service.getStringExtra("apikey"));
		assertFalse(service.getBooleanExtra("doPush", true));
		// doSearch is true although nothing stored it, so the receiver adds it without reading
		// prefs.
		assertTrue(service.getBooleanExtra("doSearch", false));
	}

	@Test
	public void userDetailsReceiverSendsOnlyTheAppIdAndKeyWithTheirDefaults() {
		// Nothing is stored here, so the receiver uses its defaults, "invalid" for the app id,
		// which is also appended to the action, and "Api" for the key.
		Intent service = broadcast(UserDetailsReceiver.class);
		assertEquals("com.jallatro.sdk.XserviceStartinvalid", service.getAction());
		assertEquals("userInfo", service.getStringExtra("type"));
		assertEquals("invalid", service.getStringExtra("appId"));
		assertEquals("Api", service.getStringExtra("apikey"));
		assertFalse(service.hasExtra("doPush"));
	}

	@Test
	public void backgroundLoginSignsNobodyInSoTheRankShowsTheDefaultNameUnranked() {
		TNTnew game = startGame();
		// The menu code goes straight to the mode listener, as a tap on the main menu would
		// deliver it.
		new ModeSelectListener(game).onSelect(3);
		idle(200);
		TextView name = (TextView) game.findViewById(R.id.text_rankItem_name);
		TextView myRank = (TextView) game.findViewById(R.id.text_rankItem_sort);
		// With nobody signed in, the rank item keeps its default name and the unranked label.
		assertEquals("守卫者", name.getText().toString());
		assertEquals("未上榜", myRank.getText().toString());
	}
}
