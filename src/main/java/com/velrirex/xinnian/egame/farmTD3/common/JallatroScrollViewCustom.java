/*
 * HorizontalScrollView holding package-visible scroll state: a speed of 100, a start of 0, and a
 * ScrollSettleRunnable built with this view. scrollListener stays null until it is assigned from
 * outside.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class JallatroScrollViewCustom extends HorizontalScrollView {
    int scrollSpeed;
    int scrollStart;
    int scrollX;
    Runnable scrollRunnable;
    OnScrollSettledListener scrollListener;

    public JallatroScrollViewCustom(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        scrollSpeed = 100;
        scrollStart = 0;
        scrollRunnable = new ScrollSettleRunnable(this);
    }

    public void setOnTouchListener(View.OnTouchListener ontouchlistener)
    {
        super.setOnTouchListener(ontouchlistener);
    }
}
