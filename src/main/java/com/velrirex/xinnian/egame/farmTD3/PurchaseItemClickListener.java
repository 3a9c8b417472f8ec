/*
 * When clicked, starts a purchase of productSku through game.payManager and dismisses the dialog
 * immediately. This listener neither waits for nor inspects the purchase result.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class PurchaseItemClickListener implements View.OnClickListener {
    PurchaseItemClickListener(TNTnew game, String productSku, CommonDialog dialog) {
        this.game = game;
        this.productSku = productSku;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.payManager.purchase(productSku);
        dialog.dismiss();
    }

    final TNTnew game;
    private final String productSku;
    private final CommonDialog dialog;
}
