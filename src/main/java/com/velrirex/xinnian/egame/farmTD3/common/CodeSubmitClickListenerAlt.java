/*
 * Button listener that passes inputCode to owner.game.payManager.purchase and then dismisses
 * parentDialog. The purchase call comes first, so the dialog closes only after that call returns.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.view.View;

final class CodeSubmitClickListenerAlt implements View.OnClickListener {
    private final String inputCode;
    private final CommonDialog parentDialog;

    CodeSubmitClickListenerAlt(StrengthenPlantDialog strengthenplantdialog, String s, CommonDialog commondialog)
    {
        super();
        owner = strengthenplantdialog;
        inputCode = s;
        parentDialog = commondialog;
    }

    public final void onClick(View view)
    {
        owner.game.payManager.purchase(inputCode);
        parentDialog.dismiss();
    }

    final StrengthenPlantDialog owner;
}
