/*
 * Click handler with two roles chosen by game.isEndless. In endless mode it spends one free use
 * and saves the remaining count. Otherwise it restarts the level picked in levelSpinner.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

final class FreeItemClickListener implements View.OnClickListener {
	final TNTnew game;
	private final ImageView imageView;
	FreeItemClickListener(TNTnew game, ImageView imageView) {
		this.game = game;
		this.imageView = imageView;
	}
	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		if (game.isEndless) {
			if (game.freeItemCount > 0) {
				game.freeItemCount--;
				SharedPreferences.Editor editor = TNTnew.prefs.edit();
				editor.putInt("renpinmianfeicishu", game.freeItemCount);
				// The timestamp is saved only while two or more uses remain after the decrement: 3
				// becomes 2 and saves the time, but 2 becomes 1 and does not.
				if (game.freeItemCount >= 2) {
					editor.putLong("renpinmianfeishijian",
							System.currentTimeMillis());
				}
				editor.commit();
				game.updateFreeItemCount();
				return;
			}
			game.showNoFreeItems();
		} else {
			imageView.setBackgroundResource(R.drawable.restart_bu1);
			game.selectLevel(game.levelSpinner.getSelectedItemPosition() + 1);
			if (game.panel != null) {
				game.panel.model.reset();
			}
			game.enterLevel(true,
					game.levelSpinner.getSelectedItemPosition() + 1);
		}
	}
}
