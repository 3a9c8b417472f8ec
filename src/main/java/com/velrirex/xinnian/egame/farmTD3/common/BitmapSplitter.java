/*
 * Cuts equal-width frames out of a horizontal sprite strip and lays chosen frames side by side in
 * one new bitmap. Each slice method parses its frame positions, crops each frame with
 * Bitmap.createBitmap and folds it into the running result through joinBitmaps. Each joinBitmaps
 * call allocates a new bitmap and redraws the previous result and the new frame into it. The
 * variants differ in frame count, in whether positions count from 1 (with 0 taken as frame 10) or
 * from 0, and in which joinBitmaps scale mode they pass.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

public final class BitmapSplitter {

	/**
	 * Positions count from 1, so with a 200px sheet and amount 10 (frameWidth 20), "3" crops x
	 * 40..60 and "0" crops x 180..200. No positions, or none that parse, returns null.
	 */
	public static Bitmap sliceAndJoinScaled(Bitmap srcBitmap, int amount, String... srcPosition) {
		Bitmap newBitmap = null;
		int srcWidth = srcBitmap.getWidth(), srcHeight = srcBitmap.getHeight();
		float frameWidthF = srcWidth * 1f / amount;
		// Truncated, so leftover pixels at the right edge are never read: 205/10 gives 20, and x
		// 200..205 is skipped.
		int frameWidth = (int) frameWidthF;

		if(srcPosition.length > 0)
			for(int i = 0; i < srcPosition.length; i++) {
				Bitmap splitBitmap = null;

				try {
					// This is a check-only parse, so a non-numeric entry skips just that frame
					// instead of aborting the whole strip.
					Integer.parseInt(srcPosition[i]);
				} catch(Exception e) {
					e.printStackTrace();
					continue;
				}

				// 0 对应第 10 帧
				int index = Integer.parseInt(srcPosition[i]);
				if (Integer.parseInt(srcPosition[i]) == 0)
					index = 10;

				if (i % 2 == 0)
					splitBitmap = Bitmap.createBitmap(srcBitmap, (index-1)*frameWidth, 0, frameWidth, srcHeight);
				else
					splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth,srcHeight);

				splitBitmap.setDensity((int) GameConfig.scaleX);
				newBitmap = joinBitmaps(newBitmap, splitBitmap, 1);
			}

		return newBitmap;
	}

	/**
	 * Draws top to the right of bottom on a freshly allocated ARGB_4444 bitmap. A null bottom
	 * returns only the scaled top. Mode 1 scales by offsetY, 2 by offsetX, 4 not at all, and 3 and
	 * the default by scaleY across and heightScale down.
	 */
	public static Bitmap joinBitmaps(Bitmap bottomBitmap, Bitmap topBitmap, int verAlign) {
		Bitmap newBitmap = null;

		// These start at 1 and stay 1 only for mode 4; every other mode overwrites both from
		// GameConfig.
		float addWidth = 1, addHeight = 1;

		switch(verAlign) {
		case 1:
			addWidth = GameConfig.offsetY;
			addHeight = GameConfig.offsetY;
			break;

		case 2:
			addWidth = GameConfig.offsetX;
			addHeight = GameConfig.offsetX;
			break;

		case 3:
			addWidth = GameConfig.scaleY;
			addHeight = GameConfig.heightScale;
			break;

		case 4:
			addHeight = 1;
			addWidth = 1;
			break;

		default:
			addWidth = GameConfig.scaleY;
			addHeight = GameConfig.heightScale;
		}
		// The first frame of a strip takes this path, so it is the only frame scaled on its own.
		if(bottomBitmap == null) {
			int desWidth = (int) (addWidth * topBitmap.getWidth());
			int desHeight = (int) (addHeight * topBitmap.getHeight());
			newBitmap = Bitmap.createBitmap(desWidth, desHeight,
					Bitmap.Config.ARGB_4444);// 构建新bitmap
			Canvas canvas = new Canvas(newBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));// 设置抗锯齿、防止失真的
			canvas.drawBitmap(topBitmap, null, new Rect(0, 0, desWidth,desHeight), null);

		} else {
			int desWidth = (int) (bottomBitmap.getWidth() * addWidth + topBitmap.getWidth()
					* addWidth);
			// Once a scaled result exists, its width usually differs from a raw frame, so it is
			// drawn at its own width and only the new frame is scaled. For example, with offsetY
			// 1.5 and 20x40 frames, the first call gives 30x60 and the second gives 30 + 20*1.5 =
			// 60 wide.
			if(bottomBitmap.getWidth() != topBitmap.getWidth())
				desWidth = (int) (bottomBitmap.getWidth() + topBitmap.getWidth() * addWidth);

			// The height comes only from the new frame, so the earlier result is stretched to it;
			// the slice methods keep this even because each frame spans the full sheet height.
			int desHeight = (int) (topBitmap.getHeight() * addHeight);

			Rect rect1 = new Rect(0, 0, (int) (bottomBitmap.getWidth() * addWidth),
					(int) (topBitmap.getHeight() * addHeight));
			if(bottomBitmap.getWidth() != topBitmap.getWidth())
				rect1.set(0, 0, bottomBitmap.getWidth(),(int) (topBitmap.getHeight() * addHeight));

			newBitmap = Bitmap.createBitmap(desWidth, desHeight,
					Bitmap.Config.ARGB_4444);// 构建新bitmap
			Canvas canvas = new Canvas(newBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));// 设置抗锯齿、防止失真的
			canvas.drawBitmap(bottomBitmap, null, rect1, null);

			Rect rect2 = new Rect((int) (bottomBitmap.getWidth() * addWidth), 0,
					desWidth, desHeight);
			if(bottomBitmap.getWidth() != topBitmap.getWidth())
				rect2.set(bottomBitmap.getWidth(), 0, desWidth, desHeight);

			canvas.drawBitmap(topBitmap, null, rect2, null);// 进行图片的绘制
		}
		return newBitmap;
	}

	/**
	 * Uses 13 frames and joinBitmaps mode 1 and does not set density. "0" still maps to frame 10,
	 * not 13. A non-numeric entry throws NumberFormatException, and a position past 13 or below 1
	 * makes createBitmap reject the crop.
	 */
	public static Bitmap sliceAndJoinThirteen(Bitmap srcBitmap, String... srcPosition) {
		Bitmap newBitmap = null;
		int srcWidth = srcBitmap.getWidth(), srcHeight = srcBitmap.getHeight();
		float frameWidthF = srcWidth * 1f / 13;
		int frameWidth = (int) frameWidthF;

		if(srcPosition.length > 0)
			for(int i = 0; i < srcPosition.length; i++) {
				Bitmap splitBitmap = null;

				int index = Integer.parseInt(srcPosition[i]);
				if (Integer.parseInt(srcPosition[i]) == 0)
					index = 10;
				if (i % 2 == 0)
					splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
				else
					splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
				newBitmap = joinBitmaps(newBitmap, splitBitmap, 1);
			}
		return newBitmap;
	}

    // 3模式拼图，缩放
    public static Bitmap sliceAndJoinScaledMode3(Bitmap srcBitmap, int amount, String... srcPosition) {
        // Same cropping as sliceAndJoinScaled but without the parse check. Mode 3 scales width by
        // scaleY and height by heightScale.
        Bitmap newBitmap = null;
        int srcWidth = srcBitmap.getWidth(), srcHeight = srcBitmap.getHeight();
        float frameWidthF = srcWidth * 1f / amount;
        int frameWidth = (int) frameWidthF;
        if (srcPosition.length > 0) {
            for (int i = 0; i < srcPosition.length; i++) {
                Bitmap splitBitmap = null;
                int index = Integer.parseInt(srcPosition[i]);
                if (Integer.parseInt(srcPosition[i]) == 0)
                    index = 10;
                if (i % 2 == 0) {
                    splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
                } else {
                    splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
                }
                splitBitmap.setDensity((int) GameConfig.scaleX);
                newBitmap = joinBitmaps(newBitmap, splitBitmap, 3);
            }
        }
        else
            return null;
        return newBitmap;
    }

    /**
     * Mode 4 keeps frames at their crop size. A 300px sheet with positions "1" and "0" gives x
     * 0..30 and 270..300 joined into a 60px-wide result.
     */
    public static Bitmap sliceAndJoinTen(Bitmap srcBitmap, String... srcPosition) {
        Bitmap newBitmap = null;
        int srcWidth = srcBitmap.getWidth(), srcHeight = srcBitmap.getHeight();
        float frameWidthF = srcWidth * 1f / 10;
        int frameWidth = (int) frameWidthF;

        if(srcPosition.length > 0)
            for(int i = 0; i < srcPosition.length; i++) {
                Bitmap splitBitmap = null;

                int index = Integer.parseInt(srcPosition[i]);
                if (Integer.parseInt(srcPosition[i]) == 0)
                    index = 10;
                if (i % 2 == 0)
                    splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
                else
                    splitBitmap = Bitmap.createBitmap(srcBitmap, (index - 1) * frameWidth, 0, frameWidth, srcHeight);
                newBitmap = joinBitmaps(newBitmap, splitBitmap, 4);
            }
        else
            return null;
        return newBitmap;
    }

	/**
	 * Positions here count from 0 with no remapping: with width 100 and amount 4, "0" crops x
	 * 0..25 and "3" crops x 75..100.
	 */
	public static Bitmap sliceAndJoinPlain(Bitmap srcBitmap, int amount, String... srcPosition) {
		Bitmap newBitmap = null;
		int srcWidth = srcBitmap.getWidth(), srcHeight = srcBitmap.getHeight();
		float frameWidthF = srcWidth * 1f / amount;
		int frameWidth = (int) frameWidthF;

		if(srcPosition.length > 0)
			for(int i = 0; i < srcPosition.length; i++) {
				Bitmap splitBitmap = Bitmap.createBitmap(srcBitmap, (Integer.parseInt(srcPosition[i])) * frameWidth, 0, frameWidth, srcHeight);
				splitBitmap.setDensity((int) GameConfig.scaleX);
				newBitmap = joinBitmaps(newBitmap, splitBitmap, 1);
			}
		return newBitmap;
	}
}
