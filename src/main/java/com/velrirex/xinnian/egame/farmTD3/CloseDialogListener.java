/*
 * Closes the exchange-code dialog on click; unlike the other dialog listeners here it plays no
 * click sound and touches no game state.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.ExchangeCodeDialog;

final class CloseDialogListener implements View.OnClickListener {
	final TNTnew game;
	private final ExchangeCodeDialog dialog;
	CloseDialogListener(TNTnew game, ExchangeCodeDialog dialogRef) {
		this.game = game;
		this.dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}
}
