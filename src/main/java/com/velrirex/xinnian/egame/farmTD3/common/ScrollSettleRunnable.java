/*
 * Polls a custom horizontal scroll view until its scroll offset stops changing. While it still
 * moves, it records the offset and posts the view's scrollRunnable again after scrollSpeed
 * milliseconds.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.Rect;

final class ScrollSettleRunnable implements Runnable {

	final JallatroScrollViewCustom scrollView;

	ScrollSettleRunnable(final JallatroScrollViewCustom view) {
		scrollView = view;
	}

	@Override
	public final void run() {
		// 当前位置与上次记录的 scrollX 相同，说明滚动已停止
		int currScrollX = scrollView.getScrollX();
		// A zero difference ends polling, since no further post is made. With a listener set, it
		// then sorts the stop into left edge, right edge or middle.
		if(scrollView.scrollX - currScrollX == 0) {
			if(scrollView.scrollListener != null) {
				OnScrollSettledListener listener = scrollView.scrollListener;
				Rect rect = new Rect();
				scrollView.getDrawingRect(rect);
				if(scrollView.getScrollX() == 0) {
					// 停在最左端
				} else if(scrollView.scrollStart + scrollView.getPaddingLeft()
						+ scrollView.getPaddingRight() == rect.right) {
					// 停在最右端
				} else {
					// 停在中间
				}
			}
		} else {
			// 记录当前位置，隔 scrollSpeed 毫秒后再检查
			scrollView.scrollX = scrollView.getScrollX();
			scrollView.postDelayed(scrollView.scrollRunnable,
					scrollView.scrollSpeed);
		}
	}

}
