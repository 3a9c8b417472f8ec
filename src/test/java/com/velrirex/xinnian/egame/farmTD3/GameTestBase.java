package com.velrirex.xinnian.egame.farmTD3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.jallatro.sdk.CodeServer;
import com.jallatro.xitong.fragments.AchievementPrefs;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs a test in the game's 800x480 landscape screen, with sounds that Robolectric's MediaPlayer can open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {

	@Before
	public void playableSounds() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// the achievement store keeps its first preferences handle for the process
		AchievementPrefs.instance = null;
		// the exchange-code server is outside the app: its stand-in runs unless a server is named
		if (System.getProperty("farmtd3.server.url") == null) {
			System.setProperty("farmtd3.server.url", CodeServer.start());
		}
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The main activity as the launcher's splash opens it after the first run. */
	static TNTnew startGame() {
		TNTnew game = Robolectric.buildActivity(TNTnew.class).setup().get();
		idle(300);
		return game;
	}
}
