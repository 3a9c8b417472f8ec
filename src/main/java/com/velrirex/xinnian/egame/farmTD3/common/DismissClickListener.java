/*
 * Button listener that closes the CommonDialog passed in; owner is kept as a field and plays no
 * part in onClick.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

    DismissClickListener(StrengthenPlantDialog strengthenplantdialog, CommonDialog commondialog)
    {
        super();
        owner = strengthenplantdialog;
        dialog = commondialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final StrengthenPlantDialog owner;
    private final CommonDialog dialog;
}
