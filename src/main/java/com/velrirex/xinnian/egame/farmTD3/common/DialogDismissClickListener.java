/*
 * Click handler that only dismisses the given CommonDialog; the owner reference is stored but not
 * used by onClick.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.view.View;

final class DialogDismissClickListener implements android.view.View.OnClickListener {
    final StrengthenPlantDialog owner;

    DialogDismissClickListener(StrengthenPlantDialog strengthenplantdialog, CommonDialog commondialog)
    {
        super();
        owner = strengthenplantdialog;
        dialog = commondialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    private final CommonDialog dialog;
}
