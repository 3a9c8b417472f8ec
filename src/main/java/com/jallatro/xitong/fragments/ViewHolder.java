/*
 * Stored as a row view's tag by AchievementAdapter.getView so that recycled rows skip their
 * findViewById lookups; ReceiveClickListener keeps one to redraw a row's icon after a claim.
 */
package com.jallatro.xitong.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	/*
	 * 缓存成就列表项中各控件的引用
	 */
    ImageView icon;

    TextView nameText;

    TextView conditionText;

    TextView progressText;

    /**
     * Its width is reset on each bind to show current count over target.
     */
    ImageView progressFill;

    Button receiveButton;

    RelativeLayout itemLayout;

    RelativeLayout progressLayout;

    final AchievementAdapter adapter;

    ViewHolder(AchievementAdapter adapter) {
        this.adapter = adapter;
    }
}
