/*
 * Confirms a purchase: a click asks the hosting TNTnew activity's payManager to buy the stored
 * product id, then dismisses the dialog. The owner fragment must be attached to a TNTnew activity
 * at click time, because getActivity is cast to it.
 */
package com.jallatro.xitong.fragments;

import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class PurchaseClickListener implements android.view.View.OnClickListener {

    final PlantUpgradeFragment owner;

    @Override
    public void onClick(View view) {
        ((TNTnew) owner.getActivity()).payManager.purchase(productId);
        dialog.dismiss();
    }

    PurchaseClickListener(PlantUpgradeFragment plantupgradefragment, String s, CommonDialog commondialog) {
        owner = plantupgradefragment;
		productId = s;
		dialog = commondialog;
    }

    private final String productId;
    private final CommonDialog dialog;
}
