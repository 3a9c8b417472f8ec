/*
 * Feeds a list of ranking rows built from GameRecord items, drawing a medal image for the first
 * three positions and a 1-based number for the rest. The constructor loads five bitmaps once into
 * a map keyed by drawable resource id, and getView looks them up there. The mode field picks which
 * row gets highlighted: in mode 1 the row whose rank equals the player's own rank, in mode 0 any
 * record flagged as selected. In mode 0, binding row 0 also shows or hides the external topBadge
 * view, which acts as the upload button handled by RankItemClickListener.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.jallatro.xitong.fragments.TestApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RankAdapter extends BaseAdapter {
	/**
	 * Every element is cast to GameRecord in getView and in the click listener, so only GameRecord
	 * objects may be stored here.
	 */
	List items;
	/**
	 * Fallback name shown when a record's title is null or empty.
	 */
	private String guardName = "守卫者";
	TNTnew activity = null;
	/**
	 * Assigned from outside; while it is null, every topBadge step is skipped.
	 */
	public ImageView topBadge;
	/**
	 * Read when the upload is sent and read again when its callback runs, so the value current at
	 * callback time is the one reported.
	 */
	int selectedPosition;
	private Map badgeDrawables;
	/**
	 * 0 highlights selected records and may show topBadge; 1 highlights the player's own rank. Any
	 * other value highlights every row, because neither hide clause can match.
	 */
	private int mode;
	/**
	 * Stays 0 when the sdk call in the constructor throws, because that exception is ignored.
	 */
	private int ownRank;
	private SaveRecord rankHelper = null;

	private int rankIndex = 0;
	private boolean enabled = true;

	public RankAdapter(List items, TNTnew activity) {
		this.items = items;
		this.activity = activity;
		// Must come after the activity assignment, because the bitmaps are loaded through
		// activity.
		loadBadgeDrawables();

		try {
			this.ownRank = LoginManager.sdk.c().a();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 排名徽章
	 */
	private void loadBadgeDrawables() {
		// A second call would keep the same map, and put replaces each entry, so the keys stay the
		// same five resource ids.
		if (badgeDrawables == null) {
			badgeDrawables = new HashMap();
		}
		badgeDrawables.put(Integer.valueOf(R.drawable.huizhang1),
				new BitmapDrawable(TestApplication.loadBitmap(activity,
						R.drawable.huizhang1)));
		badgeDrawables.put(Integer.valueOf(R.drawable.huizhang2),
				new BitmapDrawable(TestApplication.loadBitmap(activity,
						R.drawable.huizhang2)));
		badgeDrawables.put(Integer.valueOf(R.drawable.huizhang3),
				new BitmapDrawable(TestApplication.loadBitmap(activity,
						R.drawable.huizhang3)));
		badgeDrawables.put(Integer.valueOf(R.drawable.xinxi),
				new BitmapDrawable(TestApplication.loadBitmap(activity,
						R.drawable.xinxi)));
		badgeDrawables.put(
				Integer.valueOf(R.drawable.liangtiao),
				new BitmapDrawable(
						TestApplication
								.loadBitmap(activity, R.drawable.liangtiao)));
		// GameConfig.scaleX holds the screen density in dpi, for example 240.
		Iterator iterator = badgeDrawables.keySet().iterator();
		// Every value is a BitmapDrawable, so these casts hold; anti-aliasing smooths the bitmaps
		// when they are scaled.
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			((BitmapDrawable) this.badgeDrawables.get(key))
					.setTargetDensity((int) GameConfig.scaleX);
			((BitmapDrawable) this.badgeDrawables.get(key))
					.setAntiAlias(true);
		}
	}

	public final String getGuardName() {
		return guardName;
	}

	/**
	 * 设置当前模式
	 */
	public final void setMode(int mode) {
		// Hiding topBadge here means it reappears only when row 0 is next bound in mode 0 with an
		// active record.
		this.mode = mode;
		if (topBadge != null)
			topBadge.setVisibility(View.INVISIBLE);

	}

	public final void setGuardName(String guardName) {
		this.guardName = guardName;
	}


	public final void setSelectedPosition(int selected) {
		this.selectedPosition = selected;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 画面项目
	 */
	@Override
	public View getView(final int position, View view, ViewGroup group) {
		
		ItemViewHolder holder = null;
		// Rows are recycled: only a freshly inflated row has its child views looked up and sized,
		// and a reused row gets its holder back from the tag.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.rank_list_item, null);
			holder = new ItemViewHolder(this);
			holder.titleView = ((TextView) view
					.findViewById(R.id.text_rankItem_name));
			holder.countView = ((TextView) view
					.findViewById(R.id.text_rankItem_sort));
			holder.priceView = ((TextView) view
					.findViewById(R.id.text_rankItem_Scrol));
			holder.iconView = ((ImageView) view
					.findViewById(R.id.img_rankItem_TopThree));
			holder.descView = ((TextView) view
					.findViewById(R.id.text_rankItem_Mission));
			holder.container = ((LinearLayout) view
					.findViewById(R.id.layout_rankItem));
			holder.badgeView = ((ImageView) view
					.findViewById(R.id.img_rankItem_xinxi));
			
			// Sizing is done only when a row is inflated. For example, heightScale 1.5 gives a row
			// height of 75 px. The cast requires both views to sit inside a LinearLayout in
			// rank_list_item.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.container.getLayoutParams();
			lp.height = (int)(50 * GameConfig.heightScale);
			holder.container.setLayoutParams(lp);
			
			holder.root = (RelativeLayout)view.findViewById(R.id.layout_sort);
			lp = (LinearLayout.LayoutParams)holder.root.getLayoutParams();
			// Example: scaleY 2 gives a right margin of 70 px.
			lp.rightMargin = (int)(35 * GameConfig.scaleY);
			holder.root.setLayoutParams(lp);
			
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		
		// 前三名的话，设置一个特殊图标，不是前三名的要显示名次
		if (position < 3) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.GONE);
			switch (position) {
			case 0:
				holder.iconView
						.setImageDrawable((Drawable) this.badgeDrawables
								.get(Integer.valueOf(R.drawable.huizhang1)));
				break;
			case 1:
				holder.iconView
						.setImageDrawable((Drawable) this.badgeDrawables
								.get(Integer.valueOf(R.drawable.huizhang2)));
				break;
			case 2:
				holder.iconView
						.setImageDrawable((Drawable) this.badgeDrawables
								.get(Integer.valueOf(R.drawable.huizhang3)));
				break;
			}
		} else {
			holder.iconView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(String.valueOf(position + 1));
		}
		
		// 处理high light的显示(mode为1时看是否是自己，mode为0时看是否是被选中的项目)
		if ((this.ownRank != ((GameRecord) this.items.get(position)).getRank() && this.mode == 1)
				|| (!(((GameRecord) this.items.get(position)).isSelected()) && this.mode == 0)) {
			// Reached when the row stays plain: in mode 1 its rank differs from ownRank, or in
			// mode 0 it is not selected. Both branches clear the background, so only badgeView
			// visibility differs.
			holder.badgeView.setVisibility(View.INVISIBLE);
			holder.container.setBackgroundDrawable(null);
		} else {
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.container.setBackgroundDrawable(null);
		}
		
		// 显示关卡名
		int index = Integer
				.valueOf(((GameRecord) this.items.get(position)).getMap())
				.intValue() - 1;
		// The map number is 1-based and is clamped into seasonNames. Example with 4 names: map 1
		// gives index 0, map 9 gives 3 and map 0 gives 0.
		if (index >= GameConfig.seasonNames.length)
			index = GameConfig.seasonNames.length - 1;
		if (index < 0)
			index = 0;
		
		holder.descView.setText(GameConfig.seasonNames[index]);
		// A null or empty title falls back to guardName.
		if (((GameRecord) this.items.get(position)).getTitle() != null
				&& !(((GameRecord) this.items.get(position)).getTitle()
						.equals("")))
			holder.titleView
					.setText(((GameRecord) this.items.get(position)).getTitle());
		else
			holder.titleView.setText(this.guardName);
		
		// 显示上传按钮
		if ((this.mode == 0) && (position == 0)) {
			// topBadge is only updated while row 0 is being bound, so its state follows the first
			// record's isActive flag.
			if ((this.topBadge != null)
					&& (((GameRecord) this.items.get(position)).isActive())) {
				this.topBadge.setVisibility(View.VISIBLE);
				this.topBadge.setOnClickListener(new RankItemClickListener(
						this));
			} else if (this.topBadge != null)
				this.topBadge.setVisibility(View.INVISIBLE);
		}
		
		// The score is shown as stored; the click listener converts the same value to an int.
		holder.priceView.setText(((GameRecord) this.items.get(position))
				.getScore());
		return view;
	}
}
