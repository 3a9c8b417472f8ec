/*
 * Buys a reward either with 20 stored trophies or through a paid purchase. It first sets the
 * model's purchasing flag, saves the model state and records the reward type from the level field.
 * CancelPurchaseListener clears the same flag.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class TrophyPurchaseListener implements View.OnClickListener {
	final TNTnew game;
	private final int level;
	private final CommonDialog dialog;
	TrophyPurchaseListener(TNTnew game, int level, CommonDialog dialogRef) {
		this.game = game;
		this.level = level;
		this.dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		game.panel.model.purchasing = true;
		game.panel.model.saveState(TNTnew.prefs.edit());
		game.rewardType = level;
		// 20 trophies buy the selected reward; otherwise fall back to a paid purchase
		if (TNTnew.prefs.getInt("trophyTotal", 0) >= 20) {
			SharedPreferences.Editor editor = TNTnew.prefs.edit();
			// With 23 trophies, the balance becomes 3.
			editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - 20);
			editor.commit();
			if (game.panel != null && game.panel.model != null) {
				game.panel.model
						.sendEvent(209, "");
			}
			// Reward types 2 to 5 each add to their own counter: type 2 adds two and types 3 to 5
			// add five. Any other type adds nothing here.
			switch (game.rewardType) {
			case 2:
				editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) + 2);
				editor.commit();
				break;
			case 3:
				editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) + 5);
				editor.commit();
				break;
			case 4:
				editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) + 5);
				editor.commit();
				break;
			case 5:
				editor.putInt("daoju_number2", TNTnew.prefs.getInt("daoju_number2", 0) + 5);
				editor.commit();
				break;
			}
			// 4 is View.INVISIBLE.
			game.trophyView.setVisibility(4);
			game.panel.model.reset();
			game.refreshView();
			game.refreshView();
		} else {
			game.payManager.purchase("rmb2daoju");
		}
		dialog.dismiss();
	}
}
