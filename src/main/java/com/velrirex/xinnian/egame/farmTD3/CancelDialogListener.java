/*
 * Cancel button for the notice dialog that LevelClickListener2 builds: it plays the click sound
 * through the listener's game reference and dismisses the dialog, leaving stage and level state
 * unchanged.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class CancelDialogListener implements View.OnClickListener {
	final LevelClickListener2 levelListener;
	private final CommonDialog dialog;
	CancelDialogListener(LevelClickListener2 listener, CommonDialog dialogRef) {
		this.levelListener = listener; this.dialog = dialogRef;
	}
	@Override
	public final void onClick(final View view) {
		levelListener.game.playSound(levelListener.game.clickSound);
		dialog.dismiss();
	}
}
