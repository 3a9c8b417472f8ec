/*
 * Launches the app as its launcher would, follows each activity's next started intent, and saves a
 * screenshot of every screen reached. start builds the activity named by the intent's component,
 * idles 200 ms and takes the shot. next idles 1.1 s and pops the next activity the current one
 * started. The loop ends when nothing more is started or the numbering reaches 10. In the tutorial
 * it taps the flipper for up to two pages while the tutorial has not moved on.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the game from its launcher as the manifest names it, runs the splash
 * into the tutorial and the main menu, and writes a PNG of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGame {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = start(launch, "1-splash");
		// The splash stays on the same activity, so an extra second of idling is what shows its
		// second image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		shot(activity, "2-splash2");
		int n = 3;
		// n caps the walk: screens are numbered from 3, and nothing starts once n reaches 10.
		while ((launch = next(activity)) != null && n < 10) {
			// Names the file after the class, for example ".TeachActivity" becomes
			// "3-TeachActivity".
			activity = start(launch, n++ + "-" + launch.getComponent().getShortClassName().replace(".", ""));
			if (activity instanceof TeachActivity) {
				TeachActivity teach = (TeachActivity) activity;
				// Each check idles 1.1 s, and paging stops once the tutorial has started another
				// activity.
				for (int page = 0; page < 2 && next(activity) == null; page++) {
					teach.findViewById(R.id.viewflipper).performClick();
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
					shot(activity, n++ + "-tutorial");
				}
			}
		}
	}

	static Intent next(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return shadowOf(activity).getNextStartedActivity();
	}

	static Activity start(Intent intent, String name) throws Exception {
		// Loaded by name so any launched activity works; asSubclass throws if the class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		shot(activity, name);
		return activity;
	}

	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view not yet laid out measures 0, and createBitmap rejects a zero size, so each side
		// is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the directory already exists, which is harmless here.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
