/*
 * When clicked, starts a purchase of productSku through game.payManager and dismisses the dialog
 * at once, without waiting for or inspecting the purchase result.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class BuyItemClickListener implements View.OnClickListener {
    BuyItemClickListener(TNTnew game, String productSku, CommonDialog dialog) {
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
