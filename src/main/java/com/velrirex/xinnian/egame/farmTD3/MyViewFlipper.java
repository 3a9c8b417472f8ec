/*
 * Subclasses ViewFlipper without changing its behaviour, declaring only the XML-inflation
 * constructor.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The tutorial's page flipper (teach_1 layout).
 */
public class MyViewFlipper extends ViewFlipper {

	/**
	 * Layout inflation requires this context-and-attributes constructor to create the view.
	 */
	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
