/*
 * Plain close button for a CommonDialog: it plays the click sound and dismisses the dialog,
 * leaving game and purchase state unchanged.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class DismissDialogListener implements View.OnClickListener {
	final TNTnew game;
	private final CommonDialog dialog;
	DismissDialogListener(TNTnew game, CommonDialog dialogRef) {
		this.game = game; dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		game.playSound(game.clickSound);
		dialog.dismiss();
	}
}
