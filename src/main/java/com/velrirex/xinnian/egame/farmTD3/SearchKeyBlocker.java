/*
 * Returns true for the search key so the dialog consumes it. Every other key returns false and
 * keeps its normal handling.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    SearchKeyBlocker(TNTnew game) {
        this.game = game;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 84 is KeyEvent.KEYCODE_SEARCH
        return keyCode == 84;
    }

    final TNTnew game;
}
