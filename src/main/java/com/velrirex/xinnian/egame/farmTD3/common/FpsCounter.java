/*
 * Estimates frames per second. Each updateFps call counts one frame. Once the wall-clock second
 * differs from the last one recorded, fps becomes the counted frames divided by the seconds
 * elapsed, and the count restarts.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;

public final class FpsCounter {
	private static int lastTotalSeconds = 0;
	private static int frameCount = 0;
	public static float fps = 0;

	public static void updateFps() {
		frameCount++;
		Calendar ca = Calendar.getInstance();
		int hour = ca.get(Calendar.HOUR);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		int totalSeconds = hour * 3600 + minute * 60 + second;
		int seconds = totalSeconds - lastTotalSeconds;
		// Calendar.HOUR runs from 0 to 11, so crossing noon or midnight gives a negative
		// difference; adding twelve hours corrects it, e.g. going from 43199 to 0 gives -43199 +
		// 43200 = 1 second.
		if (seconds < 0) {
			seconds += 12 * 3600;
		}
		// Within the same second nothing is published, so fps keeps the last rate; e.g. 60 frames
		// over a 2-second gap give 30.
		if (seconds > 0) {
			fps = (float)frameCount / seconds;
			lastTotalSeconds = totalSeconds;
			frameCount = 0;
		}
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setTextSize(20);
	}
}
