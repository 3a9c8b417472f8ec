/*
 * Maps a menu selection code to a TNTnew action. Each call first clears sweepMode, isEndless and
 * isChallengeMode, so within this method only code 12 sets a mode flag again, setting isEndless
 * before enterPersonMode. Codes 12, 14 and 1 log only when game.adManager exists; code 11 always
 * logs.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.jallatro.sdk.AdManager;

final class ModeSelectListener implements IntCallback {
	final TNTnew game;

	ModeSelectListener(TNTnew tnew) {
		game = tnew;
	}

	@Override
	public final void onSelect(int i) {
		game.sweepMode = false;
		game.isEndless = false;
		game.isChallengeMode = false;
		// Code 5 opens showMode(4, 0) without the click sound; every other code, handled or not,
		// plays it.
		if (i != 5)
			game.playSound(game.clickSound);
		switch (i) {
		case 12:
			if (game.adManager != null)
				AdManager.logEvent("click_renpinmoshi", "点击人品模式按钮", "");
			game.isEndless = true;
			game.enterPersonMode();
			break;
		case 14:
			if (game.adManager != null)
				AdManager.logEvent("click_saodangmoshi", "点击扫荡模式按钮", "");
			game.enterSweepMode();
			break;
		case 1:
			if (game.adManager != null)
				AdManager.logEvent("click_tiaozhanmoshi", "点击挑战模式按钮",
						"");
			game.startChallenge();
			break;
		case 5:
			game.showMode(4, 0);
			break;
		case 9:
			game.showHint(game);
			break;
		case 11:
			game.loadExchange(game);
			AdManager.logEvent("goDuihuan", "进入兑换页面", "006");
			break;
		case 2:
			TNTnew.openMenu(game, 0);
			break;
		case 8:
			TNTnew.openSettings(game);
			break;
		case 3:
			TNTnew.openRanking(game);
			break;
		case 4:
			game.showIntro();
			break;
		case 6:
			TNTnew.openShop(game);
			break;
		case 7:
			TNTnew.openRecord(game);
			break;
		case 10:
			// ignore repeated taps within one second
			if (System.currentTimeMillis() - game.lastHintTime > 1000L) {
				// Only accepted taps move lastHintTime. With taps at 0, 900 and 1100 ms, the tap
				// at 1100 runs because it is measured from 0, not from 900.
				game.lastHintTime = System.currentTimeMillis();
				game.refreshTick();
			}
			break;
		case 15:
			game.showMode(8, 0);
			break;
		}
		
	}
}
