/*
 * Shows the achievement tab. refreshAchievements syncs three star-count achievements from saved
 * level results, copies the activity's achievement list into achievements in display order, and
 * draws an overall completed/44 progress bar. onCreate must run first because it fills
 * drawableCache, whose bitmaps the refresh and AchievementAdapter read by resource id.
 * onCreateView then inflates rootView, which the refresh also needs, before calling it.
 * AchievementScrollListener and ReceiveClickListener reach back into the package-visible fields
 * listView, dragHint, achievements, drawableCache and achievementManager.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.xitong.util.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AchievementFragment extends Fragment {
	/**
	 * Display copy of the activity's achievementList, reordered by status; AchievementAdapter
	 * reads its rows from it.
	 */
	List          achievements;
	/**
	 * Bitmaps keyed by Integer resource id, filled in onCreate and cleared in onDestroy; a lookup
	 * for an id not put here returns null.
	 */
	Map           drawableCache;
	/**
	 * Made visible only while the list scrolls, by AchievementScrollListener.
	 */
	ImageView     dragHint;
	ListView      listView;
	Context       context;
	private int pageSize = 40;
	private View rootView;
	AchievementPrefs achievementManager;
	private ImageView progressImage;
	private RelativeLayout seekBarLayout;

	/**
	 * Must run after rootView is set, since its last step looks up the progress views in it.
	 */
	private void refreshAchievements() {
		TNTnew activity = (TNTnew)this.getActivity();
		int count = 0;
		// ==========================冒险模式星星成就相关逻辑
		// 统计每个成就完成数目
		int finishCount1 = 0;
		// Levels 1 to 24 are checked for each difficulty. A level counts when its saved star
		// value, under keys such as "winstar3difficulty2", is at least 5, and a missing key reads
		// as 0.
		for (int i = 1; i < 25; i++) {
			int starcount1 = TNTnew.prefs.getInt("winstar" + i +
					"difficulty" + 1, 0);
			if (starcount1 >= 5) {
				finishCount1 += 1;
			}
		}
		int finishCount2 = 0;
		for (int i = 1; i < 25; i++) {
			int starcount2 = TNTnew.prefs.getInt("winstar" + i +
					"difficulty" + 2, 0);
			if (starcount2 >= 5) {
				finishCount2 += 1;
			}
		}
		int finishCount3 = 0;
		for (int i = 1; i < 25; i++) {
			int starcount3 = TNTnew.prefs.getInt("winstar" + i +
					"difficulty" + 3, 0);
			if (starcount3 >= 5) {
				finishCount3 += 1;
			}
		}
		List achievementList = activity.achievementList;
		// 对比并设置成就项的完成数目
		if (30 < achievementList.size()) {
			int achievedCount = Integer.valueOf(((Achievement)achievementList.get(30)).getCurrentCount());
			if (finishCount1 > achievedCount) {
				count = finishCount1 - achievedCount;
				activity.addReward(30, count);
			}
		}
		if(31 < achievementList.size()){
			int achievedCount = Integer.valueOf(((Achievement)achievementList.get(31)).getCurrentCount());
			if(finishCount2 > achievedCount ){
				count = finishCount2 - achievedCount;
				activity.addReward(31, count);
			}
		}
		if(32 < achievementList.size()){
			int achievedCount = Integer.valueOf(((Achievement)achievementList.get(32)).getCurrentCount());
			if(finishCount3 > achievedCount ){
				count = finishCount3 - achievedCount;
				activity.addReward(32,count);
			}
		}
		// ==========================冒险模式星星成就相关逻辑
		int totalFinished = 0;
		// Created on first use; later calls clear and refill the same list, so the adapter keeps
		// seeing the same object.
		if (this.achievements == null) {
			this.achievements = new ArrayList();
		}
		this.achievements.clear();
		this.achievements.addAll(((TNTnew)this.getActivity()).achievementList);
		List list1 = new ArrayList();
		List list2 = new ArrayList();
		List list3 = new ArrayList();
		// Partitions into status 1, status 2 and every other status, keeping each group's original
		// order.
		Iterator it = this.achievements.iterator();
		while(it.hasNext()) {
			Achievement temp = (Achievement)it.next();
			if (temp.getStatus() == 1) {
				list1.add(temp);
			} else if (temp.getStatus() == 2) {
				list2.add(temp);
			} else {
				list3.add(temp);
			}
		}
		// Final order puts status 1 first, then the other statuses, then status 2 last.
		this.achievements.clear();
		this.achievements.addAll(list1);
		this.achievements.addAll(list3);
		this.achievements.addAll(list2);
		// 下面的 totalFinished代表已完成的成就
		totalFinished = list1.size() + list2.size();
		int thisNum = totalFinished;
		// Counts above 44 skip this whole block, leaving the stored value for id 43, the progress
		// bar and its text untouched.
		if(thisNum <= 44){
			if(thisNum == 44){
				// Reached, or kept claimed when it already was.
				achievementManager.putStored(43, Math.max(1, achievementManager.getStored(43)));
			} else {
				// Below 44 the running total is stored for id 43. The last entry that is not
				// status 2, at index list1.size() + list3.size() - 1, also gets it as its current
				// count; with 3 status-1 and 10 other entries that is index 12.
				achievementManager.setCurrent(thisNum, 43);
				if (list1.size() + list3.size() > 0) {
					((Achievement)achievements.get(list1.size() + list3.size() - 1)).setCurrentCount(String.valueOf(totalFinished));
				}
			}
			progressImage = (ImageView)rootView.findViewById(R.id.img_chengjiu);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressImage.getLayoutParams();
			// 539 design pixels, scaled and prorated over 44; for example scaleY 1 and 22 finished
			// gives 269.
			params.width = (int)(539 * GameConfig.scaleY * thisNum / 44);
			// Capped at the bar bitmap's intrinsic width so the crop below stays inside the image.
			if(params.width > ((BitmapDrawable)drawableCache.get(R.drawable.dajindutiaozhong)).getIntrinsicWidth()){
				params.width = ((BitmapDrawable)drawableCache.get(R.drawable.dajindutiaozhong)).getIntrinsicWidth();
			}
			// Bitmap.createBitmap rejects a zero width, so a count of 0 still crops a 1-pixel
			// sliver.
			if(params.width <= 0)
				params.width = 1;
			Bitmap src = ((BitmapDrawable)drawableCache.get(R.drawable.dajindutiaozhong)).getBitmap();
			// Crops the left part of the full bar bitmap, so the visible length follows the
			// progress instead of stretching the image.
			Bitmap finalBm = Bitmap.createBitmap(src, 0, 0, params.width, (int)(34 * GameConfig.heightScale));
			progressImage.setLayoutParams(params);
			progressImage.setImageBitmap(finalBm);
			TextView text = (TextView)rootView.findViewById(R.id.text_seekBar_chengjiu);
			String str = "成就完成  " + thisNum + "/" + "44";
			text.setText(str);
		}
	}

	/**
	 * Decodes every bitmap the tab uses into drawableCache once, so rows and the progress bar
	 * share instances instead of decoding for each row.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity().getApplicationContext();
		achievementManager = AchievementPrefs.getInstance(context);
		// An existing map is reused, and put replaces any entry with the same id.
		if (this.drawableCache == null) {
			drawableCache = new HashMap();
		}
		drawableCache.put(R.drawable.chengjiu_xunzhang5, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiu_xunzhang5)));
		drawableCache.put(R.drawable.dajindutiaozhong, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.dajindutiaozhong)));
		drawableCache.put(R.drawable.chengjiu_xunzhang1,new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiu_xunzhang1)));
		drawableCache.put(R.drawable.chengjiu_xunzhang2, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiu_xunzhang2)));
		drawableCache.put(R.drawable.chengjiu_xunzhang3, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiu_xunzhang3)));
		drawableCache.put(R.drawable.chengjiu_xunzhang4, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiu_xunzhang4)));
		drawableCache.put(R.drawable.ladongtiao, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.ladongtiao)));
		drawableCache.put(R.drawable.chengjiutiao1, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.chengjiutiao1)));
		drawableCache.put(R.drawable.tubiao_xunzhang, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.tubiao_xunzhang)));
		drawableCache.put(R.drawable.lingqu1, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.lingqu1)));
		drawableCache.put(R.drawable.lingqu2, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.lingqu2)));
		drawableCache.put(R.drawable.lingqu3, new
				BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.lingqu3)));
		drawableCache.put(R.drawable.chengjiutiaojindutiaodi, new
				BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.chengjiutiaojindutiaodi)));
		Set keyset = drawableCache.keySet();
		Iterator iterator = keyset.iterator();
		while(iterator.hasNext()) {
			Integer key = (Integer)iterator.next();
			BitmapDrawable bd = (BitmapDrawable)drawableCache.get(key);
			// GameConfig.scaleX holds the screen density in dpi, the unit setTargetDensity takes.
			bd.setTargetDensity((int)GameConfig.scaleX);
		}
		// The recharge tab button gets its background here as the fragment is created.
		RadioButton btnTab = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chongzhi);
		btnTab.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
				TestApplication.loadBitmap(context,R.drawable.xitongchongzhi2)));
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.xitongchengjiu, null);
		TNTnew activity = ((TNTnew)this.getActivity());
		// The activity's overlay, if present, is hidden whenever this tab builds its view.
		if(activity!=null && activity.overlayView != null){
			activity.overlayView.setVisibility(View.GONE);
		}
		// Runs only after rootView is assigned because refreshAchievements reads progress views
		// from it.
		this.refreshAchievements();
		listView = (ListView)rootView.findViewById(R.id.list_chengjiu);
		dragHint = (ImageView)rootView.findViewById(R.id.img_ladong);
		seekBarLayout = (RelativeLayout)rootView.findViewById(R.id.layout_seekbar);
		// A second refresh is tried once if the first produced no entries; if the list is still
		// empty, no adapter or scroll listener is set and the list stays blank.
		if (this.achievements.size() <= 0) {
			this.refreshAchievements();
		}
		if (this.achievements.size() > 0) {
			AchievementAdapter adapter = new AchievementAdapter(this);
			this.listView.setAdapter(adapter);
			this.listView.setVerticalScrollBarEnabled(false);
			this.listView.setOnScrollListener(new AchievementScrollListener(this));
		}
		// Margins and sizes follow the same rule as the rows: design pixels times a scale factor.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)listView.getLayoutParams();
		params.topMargin = (int)(30 * GameConfig.heightScale);
		params.leftMargin = (int)(60 * GameConfig.scaleY);
		params.bottomMargin = (int)(70 * GameConfig.heightScale);
		listView.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams)dragHint.getLayoutParams();
		params.width = (int)(13 * GameConfig.scaleY);
		dragHint.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams)seekBarLayout.getLayoutParams();
		params.height = (int)(34 * GameConfig.heightScale);
		params.width = (int)(539 * GameConfig.scaleY);
		params.bottomMargin = (int)(20 * GameConfig.scaleY);
		seekBarLayout.setLayoutParams(params);
		return rootView;
	}

	/**
	 * Clears the cache and list that the adapter and listeners read, so rows must not be requested
	 * after this.
	 */
	public final void onDestroy() {
		super.onDestroy();
		this.drawableCache.clear();
		this.achievements.clear();
		achievementManager = null;
		progressImage.setBackgroundDrawable(null);
	}

	/**
	 * Every resume decodes a fresh bitmap for each of the nine tab buttons; the achievement tab
	 * gets chengjui1 and the others their own images.
	 */
	public final void onResume() {
		super.onResume();
		RadioButton btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_qianghua);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitongqianghua2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chongzhi);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitongchongzhi2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_daoju);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitongdaojuxuanxiangka2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chengjiu);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.chengjui1)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_ranking);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitong_paihang_2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_tujian);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.tujian2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_help);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitong_bangzhu_2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_setting);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitong_shezhi_2)));
		btn = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_about);
		btn.setBackgroundDrawable(new BitmapDrawable(this.getResources(), 
				TestApplication.loadBitmap(context, R.drawable.xitong_guanyu_2)));
	}
}
