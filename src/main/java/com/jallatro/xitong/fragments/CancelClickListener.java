/*
 * Click listener that closes the dialog it was built with. The owning fragment, a
 * PlantUpgradeFragment or a SystemFragment2, is stored, but onClick never reads it.
 */
package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class CancelClickListener implements android.view.View.OnClickListener {

    final Fragment owner;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    CancelClickListener(PlantUpgradeFragment plantupgradefragment, CommonDialog commondialog) {
        owner = plantupgradefragment;
		dialog = commondialog;
    }

    CancelClickListener(SystemFragment2 systemfragment2, Dialog dialog1) {
        owner = systemfragment2;
		dialog = dialog1;
    }

    /**
     * Set by either constructor and dismissed on every click.
     */
    private final Dialog dialog;
}
