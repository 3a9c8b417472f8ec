/*
 * Opens the settings page by sending menu code 8 to the mode listener, toggles the vibration,
 * sound-effect and music switches, and checks both the switch pictures and the saved preferences.
 * Pictures are compared by bitmap contents against the drawable loaded through the test
 * application. A restart resets GameConfig's three static flags to true and starts a fresh
 * activity. Anything the page shows after that must therefore come from the saved preferences
 * rather than static state left in the same process.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import com.jallatro.xitong.fragments.TestApplication;
import org.junit.Test;

/** The settings page's three switches, saved and read back when the game starts again. */
public class SettingsTest extends GameTestBase {

	static View settings(TNTnew game) {
		new ModeSelectListener(game).onSelect(8);
		idle(200);
		// Returns the view of whichever fragment the container holds after the page opens, and
		// throws if none was added.
		return game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
	}

	/** Whether the switch shows the given picture. */
	static boolean shows(View page, int box, int picture) {
		// Assumes the switch background is a BitmapDrawable, and throws ClassCastException
		// otherwise.
		BitmapDrawable shown = (BitmapDrawable) page.findViewById(box).getBackground();
		// sameAs compares size, config and every pixel, so a scaled or recoloured copy of the
		// picture does not count as shown.
		return shown.getBitmap().sameAs(TestApplication.loadBitmap(page.getContext(), picture));
	}

	/** The game started again in a new process: the switches' flags are back at their defaults. */
	static TNTnew restart() {
		// Without this reset, the flags the first activity set in this JVM would mask whether the
		// new activity reloads them from prefs.
		GameConfig.vibrationEnabled = true;
		GameConfig.musicEnabled = true;
		GameConfig.soundEnabled = true;
		return startGame();
	}

	@Test
	public void switchesTurnedOffStayOffWhenTheGameStartsAgain() {
		View page = settings(startGame());
		// Each switch starts on, and one click flips its picture at once, with no idle needed.
		assertTrue(shows(page, R.id.game_shake_button, R.drawable.zhendong_on));
		page.findViewById(R.id.game_shake_button).performClick();
		page.findViewById(R.id.sound_music_button).performClick();
		assertTrue(shows(page, R.id.game_shake_button, R.drawable.zhendong_off));
		assertTrue(shows(page, R.id.sound_music_button, R.drawable.music_off));

		TNTnew game = restart();
		page = settings(game);
		assertTrue(shows(page, R.id.game_shake_button, R.drawable.zhendong_off));
		assertTrue(shows(page, R.id.sound_effects_button, R.drawable.sound_on));
		assertTrue(shows(page, R.id.sound_music_button, R.drawable.music_off));
		// A chili bomb no longer shakes the phone.
		game.notifyEvent(22);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration saved off, the event that would vibrate must leave the shadow vibrator
		// idle.
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void helpAndAboutTabsShowTheHelpTextAndTheVersionFromTheManifest() throws Exception {
		TNTnew game = startGame();
		settings(game);
		game.findViewById(R.id.btn_xitong_about).performClick();
		idle(200);
		// The expected text is built from the manifest's versionName, so it follows the build
		// instead of a literal.
		String version = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName;
		TextView shown = (TextView) game.findViewById(R.id.version);
		assertEquals("版本号：" + version, shown.getText().toString());
		game.findViewById(R.id.btn_xitong_help).performClick();
		idle(200);
		// Switching to help replaces the about fragment, so its version view is no longer in the
		// hierarchy.
		assertNull(game.findViewById(R.id.version));
		// The help fragment is told which page to show through its "number" argument, here 0.
		assertEquals(0, game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment)
				.getArguments().getInt("number"));
	}

	@Test
	public void eachSwitchKeepsItsOwnSavedSetting() {
		View page = settings(startGame());
		page.findViewById(R.id.sound_effects_button).performClick();
		// Only yinxiao was written false; the other keys read true under a true default, so
		// neither was written false.
		assertFalse(TNTnew.prefs.getBoolean("yinxiao", true));
		assertTrue(TNTnew.prefs.getBoolean("yinyue", true));
		assertTrue(TNTnew.prefs.getBoolean("zhendong", true));
		page = settings(restart());
		assertTrue(shows(page, R.id.game_shake_button, R.drawable.zhendong_on));
		assertTrue(shows(page, R.id.sound_effects_button, R.drawable.sound_off));
		assertTrue(shows(page, R.id.sound_music_button, R.drawable.music_on));
		// A second press turns it back on.
		page.findViewById(R.id.sound_effects_button).performClick();
		assertTrue(shows(page, R.id.sound_effects_button, R.drawable.sound_on));
		// The false default makes this pass only if the second press actually wrote true.
		assertTrue(TNTnew.prefs.getBoolean("yinxiao", false));
	}
}
