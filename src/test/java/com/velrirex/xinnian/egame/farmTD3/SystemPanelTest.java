package com.velrirex.xinnian.egame.farmTD3;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the system panel from the main menu as the player does, and reads what it shows. */
public abstract class SystemPanelTest extends GameTestBase {

	/** Starts the game with these medals and taps menu code on the main menu. */
	static TNTnew openMenu(int medals, int code) throws Exception {
		TNTnew game = startGame();
		TNTnew.prefs.edit().putInt("trophyTotal", medals).commit();
		tapMenu(game, code);
		return game;
	}

	/** The menu view's own code listener, as the player's tap on a menu button reaches it. */
	static void tapMenu(TNTnew game, int code) throws Exception {
		Field listener = CaiDanView.class.getDeclaredField("actionListener");
		listener.setAccessible(true);
		((IntCallback) listener.get(game.menuView)).onSelect(code);
		idle(300);
	}

	static void click(TNTnew game, int id) {
		View view = game.findViewById(id);
		view.performClick();
		idle(100);
	}

	static Fragment shown(TNTnew game) {
		return game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
	}

	static String text(TNTnew game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static int medals() {
		return TNTnew.prefs.getInt("trophyTotal", 0);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Whether the view shows number drawn from the game's medal digits (the panel's medal total). */
	static boolean showsMedals(TNTnew game, int id, int number) {
		String[] digits = String.valueOf(number).split("");
		Bitmap expected = BitmapSplitter.sliceAndJoinThirteen(
				GameResources.loadBitmapPlain(game, R.drawable.game_number1), digits);
		Drawable shown = game.findViewById(id).getBackground();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(expected);
	}

	/** Writes a PNG of a dialog's window under target/screens/. */
	static void shot(Dialog dialog, String name) throws Exception {
		View root = dialog.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Clicks of the same button within this long of the last are dropped by the screens. */
	static void waitPast(long ms) throws InterruptedException {
		Thread.sleep(ms + 20);
	}
}
