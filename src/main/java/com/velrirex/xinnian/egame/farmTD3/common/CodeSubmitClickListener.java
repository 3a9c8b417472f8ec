/*
 * Confirm-button listener that starts a purchase of the stored code through the owner game's
 * payManager and then dismisses the dialog it was given.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.view.View;

final class CodeSubmitClickListener implements View.OnClickListener {
	final StrengthenPlantDialog owner;
	private final String code;
	private final CommonDialog dialog;

	CodeSubmitClickListener(StrengthenPlantDialog owner, String code, CommonDialog dialog) {
		this.owner = owner;
		this.code = code;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		this.owner.game.payManager.purchase(this.code);
		dialog.dismiss();
	}
}
