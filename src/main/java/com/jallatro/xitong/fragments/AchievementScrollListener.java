/*
 * Shows the list's scrollbar and the fragment's drag hint while the achievement list moves, and
 * hides both when it stops.
 */
package com.jallatro.xitong.fragments;

import android.view.View;
import android.widget.AbsListView;

final class AchievementScrollListener implements AbsListView.OnScrollListener {
	final AchievementFragment fragment;

	AchievementScrollListener(AchievementFragment fragment) {
		this.fragment = fragment;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
							   int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Any non-zero state, whether touch scrolling or a fling, counts as moving; 0 is
	 * AbsListView.SCROLL_STATE_IDLE.
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != 0) {
			this.fragment.listView.setVerticalScrollBarEnabled(true);
			this.fragment.dragHint.setVisibility(View.VISIBLE);
		} else {
			this.fragment.listView.setVerticalScrollBarEnabled(false);
			this.fragment.dragHint.setVisibility(View.INVISIBLE);
		}
	}
}
