/*
 * Only dismisses the dialog on click. It plays no sound and leaves the model's itemUsed flag as it
 * was.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
