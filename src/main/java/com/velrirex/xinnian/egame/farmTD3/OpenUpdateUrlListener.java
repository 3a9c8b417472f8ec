/*
 * Opens the URL stored under the upurl preference in a VIEW intent, then finishes the activity and
 * ends the process with System.exit(0).
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.jallatro.sdk.AdManager;

final class OpenUpdateUrlListener implements android.content.DialogInterface.OnClickListener {
    OpenUpdateUrlListener(TNTnew game) {
        this.game = game;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AdManager.getStringPref("upurl", "")));
        game.startActivity(intent);
        game.finish();
        System.exit(0);
    }

    final TNTnew game;
}
