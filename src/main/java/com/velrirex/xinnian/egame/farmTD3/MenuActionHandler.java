/*
 * Dispatches menu indices from IndexCallback: 1 starts the campaign, 3 calls startGame(7), and 4
 * and 5 call showMode(2, 4) and showMode(3, 4). Indices 2 and 6 spend one use from the shared
 * free-use counter. The click sound plays first for every index, and any other index does nothing
 * more.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import com.jallatro.sdk.AdManager;
import com.jallatro.activity.GameActivityChecker;
import com.jallatro.activity.ResponseUtil;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

final class MenuActionHandler implements IndexCallback {
	final TNTnew game;

	MenuActionHandler(TNTnew game) {
		this.game = game;
	}

	@Override
	public final void onIndex(final int selectedIndex) {
		game.playSound(game.clickSound);
		switch (selectedIndex) {
		// Index 2 clears activityMode and spends a free use, or shows the no-free-items notice
		// when the count is zero. The decrement and timestamp rule matches FreeItemClickListener.
		case 2:
			game.activityMode = false;
			if (game.adManager != null) {
				AdManager.logEvent("click_renpinkaishi", "点击人品开始按钮",
						"");
			}
			if (game.freeItemCount > 0) {
				game.freeItemCount--;
				SharedPreferences.Editor editor = TNTnew.prefs.edit();
				editor.putInt("renpinmianfeicishu", game.freeItemCount);
				if (game.freeItemCount >= 2) {
					editor.putLong("renpinmianfeishijian",
							System.currentTimeMillis());
				}
				editor.commit();
				game.updateFreeItemCount();
				return;
			}
			game.showNoFreeItems();
			return;
		case 6:
			if (game.adManager != null) {
				AdManager.logEvent("click_renpinkaishi", "点击人品开始按钮",
						"");
			}
			// Index 6 spends a free use only when an activity is available. Otherwise it refreshes
			// the login and shows a toast when online, or shows a network-error toast when
			// offline.
			if (GameActivityChecker.hasActivity()) {
				game.activityMode = true;
				if (game.freeItemCount > 0) {
					game.freeItemCount--;
					SharedPreferences.Editor editor = TNTnew.prefs.edit();
					editor.putInt("renpinmianfeicishu", game.freeItemCount);
					if (game.freeItemCount >= 2) {
						editor.putLong("renpinmianfeishijian",
								System.currentTimeMillis());
					}
					editor.commit();
					game.updateFreeItemCount();
					return;
				}
				game.showNoFreeItems();
				return;
			}
			if (ResponseUtil
					.isOnline(game)) {
				LoginManager.refresh();
				game.showToast("网络异常或比拼未开始!");
				return;
			}
			game.showToast("网络连接异常，请检查网络连接!");
			return;
		case 1:
			game.startCampaign();
			break;
		case 3:
			game.startGame(7);
			break;
		case 4:
			game.showMode(2, 4);
			break;
		case 5:
			game.showMode(3, 4);
			break;
		}
	}
}
