package com.jallatro.xitong.fragments;

import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

/**
 * Closes the dialog on click. The owner fragment is stored but nothing else happens.
 */
final class CancelClickListener implements android.view.View.OnClickListener {

    final PlantUpgradeFragment owner;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    CancelClickListener(PlantUpgradeFragment plantupgradefragment, CommonDialog commondialog) {
        owner = plantupgradefragment;
		dialog = commondialog;
    }

    private final CommonDialog dialog;
}
