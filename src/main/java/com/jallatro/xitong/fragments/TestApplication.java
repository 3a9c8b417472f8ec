/*
 * Application subclass whose static loadBitmap decodes a raw resource and redraws it at a size
 * scaled by GameConfig; SystemFragment loads its images through it. decodeOptions is built on the
 * first call and then reused, so later changes to GameConfig.scaleX do not reach it.
 */
package com.jallatro.xitong.fragments;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;

import java.io.InputStream;
import java.util.List;

public class TestApplication extends Application {
	
	  @Override  
	    public void onCreate() {  
	        super.onCreate();  
	    }  
    public static List resourceList;
    
    /**
     * Picks one of two paths by scaleX. At 240 or below, the stream is decoded with default
     * options. Above 240 it is decoded with decodeOptions, which, when built while scaleX exceeds
     * 240, has inDensity and inTargetDensity both at 240, so no density scaling applies. Either
     * result then goes through scaleBitmap.
     */
    public static Bitmap loadBitmap(Context context, int resourceId) {
		    	 if(decodeOptions == null){
		 			decodeOptions = new BitmapFactory.Options();
		 			decodeOptions.inDensity = 240;
		 			decodeOptions.inTargetDensity = (int) GameConfig.scaleX ;
		 			// target density is capped at 240
		 			if(GameConfig.scaleX>240)
		 				decodeOptions.inTargetDensity = 240;
		 			decodeOptions.inPurgeable = true;
		 			decodeOptions.inInputShareable = true;
		 			decodeOptions.inJustDecodeBounds = false;
		 		}
		    	// Both paths close the stream with GameResources.closeQuietly right after
		    	// decoding.
		    	InputStream imageStream = context.getResources().openRawResource(resourceId);
		    	Bitmap bitmap = null;
		        if(GameConfig.scaleX<=240){
		        	bitmap = BitmapFactory.decodeStream(imageStream);
		        	GameResources.closeQuietly(imageStream);
		        	bitmap = scaleBitmap(bitmap);
		        		return bitmap;
		        }
		        else{
		            bitmap = BitmapFactory.decodeStream(imageStream, null,
		            		decodeOptions);
		            GameResources.closeQuietly(imageStream);
		            bitmap = scaleBitmap(bitmap);
		        }
		            return bitmap;
		    }
    
	 public static BitmapFactory.Options decodeOptions ;
	 /**
	  * Width is scaleY times the source width and height is heightScale times the source height,
	  * both truncated to int. For example, 200 by 100 with scaleY 1.5 and heightScale 1.2 gives
	  * 300 by 120. A result below 1 makes createBitmap throw. The output is always a new ARGB_4444
	  * bitmap at 16 bits per pixel.
	  */
	 private static Bitmap scaleBitmap(Bitmap oldBitmap){
			float scaleY = GameConfig.scaleY;
			float heightScale = GameConfig.heightScale;
			float tempScaleX = scaleY * oldBitmap.getWidth();
			float tempScaleY = heightScale * oldBitmap.getHeight();

			Bitmap newBitmap = Bitmap.createBitmap((int) tempScaleX,
					(int) tempScaleY, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(newBitmap);
			// The bitmap-filter and anti-alias flags smooth the stretched image as the whole
			// source is drawn into the full new rectangle.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(oldBitmap, null, new Rect(0, 0, (int) tempScaleX,
					(int) tempScaleY), null);
			
			return newBitmap;
		}
}
