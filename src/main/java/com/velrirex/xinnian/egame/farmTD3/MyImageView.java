/*
 * Draws its background drawable itself, tilted by one degree per frame in a swing between -10 and
 * 10 degrees. It then invalidates at the end of every draw, so the view keeps redrawing and the
 * swing never stops.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView{
	/**
	 * Current tilt in degrees; the direction flips only after reaching ±10, so each end holds for
	 * two frames.
	 */
	private int rotation = 0;
	private boolean clockwise = true;
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas){

		Drawable d = getBackground();
		if (d != null) {
		// swing the background back and forth between -10 and 10 degrees
		if(clockwise) {
			if(rotation < 10)
				rotation++;
			else
				clockwise = false;
		} else {
			if(rotation > -10)
				rotation--;
			else
				clockwise = true;
		}
	        canvas.save();
	        // Pivots at the drawable's intrinsic center and ignores the view's own size.
	        canvas.rotate(rotation,d.getIntrinsicWidth()/2.0f,d.getIntrinsicHeight()/2.0f);	        
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        d.draw(canvas);
	        canvas.restore();
	        
	    }
		// Requests the next frame on each draw.
		super.invalidate();
	}

}
