/*
 * Finishes the activity and exits the process when the isupdate preference equals "yes". Otherwise
 * it only dismisses the dialog. A missing preference reads as "no", so it dismisses.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.DialogInterface;
import com.jallatro.sdk.AdManager;

final class UpdateDialogListener implements android.content.DialogInterface.OnClickListener {
    UpdateDialogListener(TNTnew game) {
        this.game = game;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (AdManager.getStringPref("isupdate", "no").equals("yes")) {
            game.finish();
            System.exit(0);
        } else {
            dialog.dismiss();
        }
    }

    final TNTnew game;
}
