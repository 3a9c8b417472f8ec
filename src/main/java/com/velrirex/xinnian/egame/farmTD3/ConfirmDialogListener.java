/*
 * Confirm button for the notice that LevelClickListener2 shows past level 6 of stage 3 or 7: it
 * plays the click sound, returns the game to level selection, then dismisses the dialog.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class ConfirmDialogListener implements View.OnClickListener {
	final LevelClickListener2 levelListener;
	private final CommonDialog dialog;
	ConfirmDialogListener(LevelClickListener2 listener, CommonDialog dialogRef) {
		this.levelListener = listener; this.dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		levelListener.game.playSound(levelListener.game.clickSound);
		levelListener.game.returnToLevelSelect();
		dialog.dismiss();
	}
}
