/*
 * Click listener that dismisses its CommonDialog; the PlantUpgradeFragment owner is kept as a
 * field, but onClick reads only the dialog.
 */
package com.jallatro.xitong.fragments;

import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class DismissClickListener implements android.view.View.OnClickListener {

    final PlantUpgradeFragment owner;

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }

    DismissClickListener(PlantUpgradeFragment plantupgradefragment, CommonDialog commondialog) {
        owner = plantupgradefragment;
		this.dialog = commondialog;
    }

    private final CommonDialog dialog;
}
