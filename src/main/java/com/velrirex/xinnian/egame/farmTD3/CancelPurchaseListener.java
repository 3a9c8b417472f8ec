/*
 * Cancel button for a purchase dialog: it plays the click sound, clears the model's purchasing
 * flag that TrophyPurchaseListener sets, and dismisses the dialog.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class CancelPurchaseListener implements View.OnClickListener {
	final TNTnew game;
	private final CommonDialog dialog;
	CancelPurchaseListener(TNTnew game, CommonDialog dialogRef) {
		this.game = game; dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		game.panel.model.purchasing = false;
		dialog.dismiss();
	}
}
