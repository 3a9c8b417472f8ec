/*
 * Dialog button that plays the click sound, calls startGame(1) and then dismisses the dialog, so
 * the game starts before the dialog closes.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class ItemUseListener implements View.OnClickListener {
	final TNTnew game;
	private final int level;
	private final CommonDialog dialog;
	ItemUseListener(TNTnew game, int level, CommonDialog dialogRef) {
		this.game = game; this.level = level; this.dialog = dialogRef;
	}

	@Override
	public final void onClick(View view) {
		this.game.playSound(this.game.clickSound);
		this.game.startGame(1);
		this.dialog.dismiss();
	}

}
