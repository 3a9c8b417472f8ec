/*
 * Checks the rank page against boards written straight into storage before it opens. storeBoard
 * writes each mode's records with SharedPrefsObjectStore, and openRank puts 2, 1 and 3 rows into
 * slots 0, 1 and 2 before it opens menu entry 3, so each tab's row count tells the boards apart.
 * The cloud and upload tests swap the static LoginManager.sdk for a test platform, then put the
 * previous one back in a finally block, because later tests share that field.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.a.d.i.b;
import com.jallatro.xitong.fragments.AchievementPrefs;
import com.jallatro.xitong.fragments.SystemFragment2;
import com.platform.PlatformClient;
import com.platform.model.User;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.velrirex.xinnian.egame.farmTD3.common.SharedPrefsObjectStore;

import java.util.ArrayList;

import org.junit.Test;

public class RankTest extends SystemPanelTest {

	/** Stores one rank board the way a scored round does: slot 0 challenge, 1 luck, 2 sweep. */
	static void storeBoard(TNTnew game, int slot, String... scores) {
		// Rank numbers run 1, 2, 3… in the order the scores are given, so "900", "500" become
		// ranks 1 and 2.
		ArrayList records = new ArrayList();
		for (int i = 0; i < scores.length; i++) {
			GameRecord record = new GameRecord("1", String.valueOf(i + 1), "1", "0", "0", scores[i]);
			// Only the first record is marked selected; with board 0 that is 900, which the
			// player's own bar shows.
			record.setSelected(i == 0);
			records.add(record);
		}
		SharedPrefsObjectStore.getInstance(game).saveObject(new SaveRecord(false, "1", "0", "1", "1", "10", "0",
				"0", "0", "0", "0", "0", "0", records), slot);
	}

	static String scoreInRow(TNTnew game, int row) {
		ListView list = (ListView) game.findViewById(R.id.list_rank);
		return ((TextView) list.getChildAt(row).findViewById(R.id.text_rankItem_Scrol)).getText().toString();
	}

	static int rows(TNTnew game) {
		return ((ListView) game.findViewById(R.id.list_rank)).getAdapter().getCount();
	}

	static TNTnew openRank() throws Exception {
		TNTnew game = startGame();
		storeBoard(game, 0, "900", "500");
		storeBoard(game, 1, "4321");
		storeBoard(game, 2, "77", "66", "55");
		tapMenu(game, 3);
		return game;
	}

	@Test
	public void eachModeTabShowsItsLocalBoard() throws Exception {
		TNTnew game = openRank();
		assertTrue(shown(game) instanceof SystemFragment2);
		// The challenge tab opens first, so board 0 with its two records is listed.
		assertEquals(2, rows(game));
		assertEquals("900", scoreInRow(game, 0));
		View myRank = game.findViewById(R.id.include);
		assertEquals("900", ((TextView) myRank.findViewById(R.id.text_rankItem_Scrol)).getText().toString());
		StartGame.shot(game, "t4-rank");
		click(game, R.id.radiobtn_rank_renpin);
		assertEquals(1, rows(game));
		assertEquals("4321", scoreInRow(game, 0));
		click(game, R.id.radiobtn_rank_saodang);
		assertEquals(3, rows(game));
		assertEquals("55", scoreInRow(game, 2));
		click(game, R.id.radiobtn_rank_renpin_match);
		// No board was stored for the match tab, so the list is empty and the bar shows the
		// unranked text.
		assertEquals(0, rows(game));
		assertEquals("未上榜", ((TextView) myRank.findViewById(R.id.text_rankItem_Scrol)).getText().toString());
	}

	/** The platform stand-in keeps no cloud data: the cloud board's answer is an empty list, and the bar unranked. */
	@Test
	public void theCloudBoardShowsThePlatformsList() throws Exception {
		TNTnew game = openRank();
		TextView myScore = (TextView) game.findViewById(R.id.include).findViewById(R.id.text_rankItem_Scrol);
		click(game, R.id.btn_rank_internet);
		// Polls up to 200 times, sleeping and then running the main looper each time, until the
		// bar leaves 900; if the answer never comes, the assertion below fails.
		for (int i = 0; i < 200 && myScore.getText().toString().equals("900"); i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertEquals("未上榜", myScore.getText().toString());
		assertEquals(0, rows(game));
	}

	/** Offline the cloud button only says so, and the local board stays. */
	@Test
	public void offlineTheCloudButtonKeepsTheLocalBoard() throws Exception {
		TNTnew game = openRank();
		// With no active network info, the connectivity manager reports no connection.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(game, R.id.btn_rank_internet);
		assertEquals("云端排行需要联网,请先连接网络!", toast());
		assertEquals(2, rows(game));
		assertEquals("900", scoreInRow(game, 0));
	}

	@Test
	public void theNicknameDialogNamesThePlayer() throws Exception {
		TNTnew game = openRank();
		View myRank = game.findViewById(R.id.include);
		// The player's bar shows the default nickname until one is set.
		assertEquals("守卫者", ((TextView) myRank.findViewById(R.id.text_rankItem_name)).getText().toString());
		myRank.performClick();
		idle(100);
		Dialog nickname = dialog();
		EditText edit = (EditText) nickname.findViewById(R.id.edit_nickNameDialog);
		assertEquals("守卫者", edit.getText().toString());
		edit.setText("Ann");
		nickname.findViewById(R.id.btn_nickNameDialog_sure).performClick();
		idle(100);
		assertFalse(nickname.isShowing());
		assertEquals("Ann", ((TextView) myRank.findViewById(R.id.text_rankItem_name)).getText().toString());
		ListView list = (ListView) game.findViewById(R.id.list_rank);
		// Row 1 of the list shows the new name as well as the bar.
		assertEquals("Ann", ((TextView) list.getChildAt(1).findViewById(R.id.text_rankItem_name)).getText().toString());
		// Setting a nickname records achievement 29 once.
		assertEquals(1, AchievementPrefs.getInstance(game).getStored(29));
	}

	@Test
	public void uploadIsRefusedWithNobodySignedIn() throws Exception {
		TNTnew game = openRank();
		View upload = game.findViewById(R.id.shangchuanbutton);
		assertEquals(View.VISIBLE, upload.getVisibility());
		upload.performClick();
		idle(100);
		assertEquals("上传失败，请稍等再试!", toast());
		// A refused upload leaves the button showing and achievement 42 untouched.
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals(0, AchievementPrefs.getInstance(game).getStored(42));
	}

	/** A platform with a signed-in player, here in the tests only: its answer reaches the rank page. */
	@Test
	public void anAcceptedUploadCountsTheAchievement() throws Exception {
		TNTnew game = openRank();
		// getInstance is called first so that sdk is set before it is saved for restoring.
		LoginManager.getInstance();
		PlatformClient standIn = LoginManager.sdk;
		SignedInPlatform platform = new SignedInPlatform();
		LoginManager.sdk = platform;
		try {
			View upload = game.findViewById(R.id.shangchuanbutton);
			upload.performClick();
			idle(100);
			// Board 0, level 1 and score 900 are the challenge board's top record from storeBoard.
			assertArrayEquals(new int[] { 0, 1, 900 }, platform.sent);
			assertEquals("上传成功!", toast());
			assertEquals(View.INVISIBLE, upload.getVisibility());
			assertEquals(1, AchievementPrefs.getInstance(game).getStored(42));
		} finally {
			LoginManager.sdk = standIn;
		}
	}

	/**
	 * getUser returns a user, which lets the upload go ahead, and sendData records its three
	 * arguments. a must be called before sendData, since sendData passes "ok" to the callback that
	 * a stored.
	 */
	static final class SignedInPlatform extends PlatformClient {
		int[] sent;
		private b uploaded;

		@Override
		public User getUser() {
			return new User() {
				public String getNickname() {
					return "";
				}

				public String getName() {
					return "player";
				}

				public int getRank() {
					return 0;
				}

				public int a() {
					return 0;
				}

				public void update() {
				}
			};
		}

		@Override
		public void a(b callback) {
			uploaded = callback;
		}

		@Override
		public void sendData(int board, int level, int score) {
			sent = new int[] { board, level, score };
			uploaded.a("ok");
		}
	}
}
