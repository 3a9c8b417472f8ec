/*
 * A View with no drawing or touch handling; it only passes the inflation context and attributes
 * up.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FarmTD3_ct_Menu_View extends View {

    public FarmTD3_ct_Menu_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
