/*
 * Opens the exchange screen: marks a pending refresh and panel.exchangeOpened, hands a new prefs
 * editor to the model's saveState when prefs exist, then calls showMode(2, 3).
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;

final class ShopOpenListener implements android.view.View.OnClickListener {
	ShopOpenListener(TNTnew tnew) {
		game = tnew;
	}

	@Override
	public final void onClick(View view) {
		game.playSound(game.clickSound);
		game.pendingRefresh = true;
		game.panel.exchangeOpened = true;
		if (TNTnew.prefs != null) {
			SharedPreferences.Editor localEditor = TNTnew.prefs.edit();
			game.panel.model.saveState(localEditor);
		}
		game.showMode(2, 3);
	}

	final TNTnew game;
}
