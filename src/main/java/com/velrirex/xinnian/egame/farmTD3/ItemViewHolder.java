package com.velrirex.xinnian.egame.farmTD3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 排行榜 ItemView 缓存类 */
final class ItemViewHolder {
	/**
	 * Holds the views of one rank row together with its fixed RankAdapter.
	 */
	final RankAdapter owner; // 所属 RankAdapter 对象
	ImageView iconView; // 图标 ImageView 对象
	TextView titleView; // 标题 TextView 对象
	TextView descView; // 描述 TextView 对象
	TextView priceView; // 价格 TextView 对象
	TextView countView; // 数量 TextView 对象
	ImageView badgeView; // 圆圈 ImageView 对象
	LinearLayout container; // 布局容器 LinearLayout 对象
	RelativeLayout root; // 根布局对象

	ItemViewHolder(RankAdapter owner) {
		this.owner = owner;
	}
}
