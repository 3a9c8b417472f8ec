/*
 * Checks the start-up chain: the launcher's LogActivity shows two logos about a second apart, then
 * opens TeachActivity on the first run and TNTnew on later runs. launch resolves the intent
 * through the package manager, so the manifest must name LogActivity. next pops the next started
 * activity from the shadow. The tutorial tests feed the ViewFlipper synthetic taps and swipes and
 * idle after each one so the page change can run. The second launch in the first test depends on
 * the first-run state the first launch left behind.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash from the launcher, the first-run tutorial and the way into the game. */
public class LaunchTest extends GameTestBase {

	/** Starts the activity the launcher starts, as the manifest names it. */
	static LogActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Fails early if the manifest's launcher entry points at another class.
		assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LogActivity.class, intent).setup().get();
	}

	static String next(android.app.Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees the following
		// start, and null once none is left.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static int logo(LogActivity splash) {
		ImageView logo = (ImageView) splash.findViewById(R.id.startlogo);
		// Compares the resource id the background was created from, not its pixels.
		return shadowOf(logo.getBackground()).getCreatedFromResId();
	}

	/** The tutorial picture on screen. */
	static int picture(ViewFlipper flipper) {
		return shadowOf(flipper.getCurrentView().getBackground()).getCreatedFromResId();
	}

	static TeachActivity tutorial() {
		return Robolectric.buildActivity(TeachActivity.class).setup().get();
	}

	/** A finger moved across the view from fromX to toX in 40 ms. */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, a midpoint move and up share the down time t, are 20 ms apart and sit at y 240; a
		// 400-pixel span in 40 ms is what the tests expect the flipper to take as a fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 240, 0));
		idle(100);
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Down and up fall at the same point, (400, 240), 50 ms apart with no move, so the flipper
		// sees a tap rather than a fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, 240, 0));
		idle(100);
	}

	@Test
	public void firstRunShowsBothLogosThenTheTutorialAndLaterRunsOpenTheGame() {
		LogActivity splash = launch();
		idle(10);
		// The first logo shows almost at once, the second after a second, and the tutorial starts
		// only after one more second, finishing the splash.
		assertEquals(R.drawable.startlogo1, logo(splash));
		idle(1000);
		assertEquals(R.drawable.startlogo2, logo(splash));
		assertNull(next(splash));
		idle(1000);
		assertEquals(TeachActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());

		LogActivity again = launch();
		// 2100 ms covers both logo intervals; the following null shows the game was started only
		// once.
		idle(2100);
		assertEquals(TNTnew.class.getName(), next(again));
		assertNull(next(again));
	}

	@Test
	public void tutorialTurnsItsTwoPagesByTapAndThenOpensTheGame() {
		TeachActivity teach = tutorial();
		ViewFlipper flipper = (ViewFlipper) teach.findViewById(R.id.viewflipper);
		assertEquals(R.drawable.help01, picture(flipper));
		tap(flipper);
		// One tap turns to page index 1; the second tap, on the last page, starts the game instead
		// of turning.
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(R.drawable.help02, picture(flipper));
		assertNull(next(teach));
		tap(flipper);
		assertEquals(TNTnew.class.getName(), next(teach));
		assertTrue(teach.isFinishing());
	}

	@Test
	public void tutorialFlingsForwardAndBackWithinItsTwoPages() {
		TeachActivity teach = tutorial();
		ViewFlipper flipper = (ViewFlipper) teach.findViewById(R.id.viewflipper);
		// Back on the first page: nothing to go back to, and it must not count as a tap forward.
		swipe(flipper, 200, 600);
		assertEquals(0, teach.page);
		assertEquals(0, flipper.getDisplayedChild());
		// A right-to-left swipe (600 to 200) goes forward, and left-to-right goes back.
		swipe(flipper, 600, 200);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(flipper, 200, 600);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(R.drawable.help01, picture(flipper));
		assertNull(next(teach));
		// From page 0, the first forward fling reaches the second page and the second fling leaves
		// for the game.
		swipe(flipper, 600, 200);
		swipe(flipper, 600, 200);
		assertEquals(TNTnew.class.getName(), next(teach));
		// One fling leaves once: the release is not also taken as a tap.
		assertNull(next(teach));
	}
}
