/*
 * Shows a paged handbook of plants, items and enemies: one entry at a time with its picture, name,
 * description and rows of five star images, plus a row of dots marking the position in the list.
 * onCreateView builds the three entry lists from HandbookData, decodes every fixed image into the
 * drawables map keyed by resource id, calls initViews, scales the layout by GameConfig factors and
 * shows the first plant. The fields index and tabIndex are the shared state. onCheckedChanged
 * picks a list and resets index, and onClick steps index. showSelected then wraps index into range
 * and redraws the matching panel itself or through showProperty or showEnemy. onTouch swaps the
 * arrow images while pressed, onResume repaints the host activity's tab bar, and onDestroy empties
 * the lists and the map.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.xitong.util.Enemy;
import com.jallatro.xitong.util.HandbookData;
import com.jallatro.xitong.util.Plant;
import com.jallatro.xitong.util.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is its own listener for both arrow buttons (click and touch) and for the tab group,
 * so every handler reads and writes the same index, tabIndex and view fields.
 */
public final class HandbookFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Enemy entries from Enemy.createList, built in onCreateView and read when tabIndex is 2.
	 */
	private List enemies;
	private Button nextButton, lastButton;
	private TextView introTitle, introContent, levelText, numberText;
	private RadioGroup tabGroup;
	private View rootView;
	private ImageView itemImage;
	/**
	 * showSelected always wraps this back before using it: with 6 entries, 6 becomes 0 and -1
	 * becomes 5.
	 */
	private int index = 0;// 玩家选择到哪个植物、怪物、道具
	private LinearLayout dotsLayout;
	/**
	 * Maps a resource id to its BitmapDrawable. It is filled in onCreateView before initViews
	 * reads it and cleared in onDestroy. Every get is cast to Drawable or BitmapDrawable, so a key
	 * that was never put yields null.
	 */
	private Map drawables;
	/**
	 * Plant entries, shown when tabIndex is 0.
	 */
	private List plants;
	/**
	 * Property entries, shown when tabIndex is 1.
	 */
	private List properties;
	/**
	 * The ImageViews createDots put into dotsLayout, one per entry, so dot i belongs to entry i
	 * and onClick can light the dot at index.
	 */
	private List dots;
	/**
	 * 0 means plants, 1 properties and 2 enemies; the value is passed straight to showSelected as
	 * its case.
	 */
	private int tabIndex = 0;// 哪个选项卡被选中
	/**
	 * Application context taken in onCreate, used to decode bitmaps and to create the dot views.
	 */
	private Context context;

	/**
	 * Binds the view fields, gives both arrows their idle images and listeners, hooks the tab
	 * group and builds dots for the plant list. It reads drawables and plants, so onCreateView
	 * fills both before calling it.
	 */
	private void initViews() {
		TNTnew activity = (TNTnew) getActivity();
		if (activity != null) {
			// The overlay is hidden only when both the activity and its overlay view exist;
			// onResume repeats this step.
			if (activity.overlayView != null) {
				activity.overlayView.setVisibility(View.GONE);
			}
		}

		// The handbook-shown event is logged only when the activity has an ad manager.
		if(((TNTnew)getActivity()).adManager!=null){
			((TNTnew)getActivity()).adManager.logEvent("show_tujian", "显示图鉴页面", "");
		}

		itemImage = (ImageView) rootView.findViewById(R.id.tujian_image);
		numberText = (TextView) rootView.findViewById(R.id.tujian_number);
		levelText = (TextView) rootView.findViewById(R.id.tujian_level);
		introTitle = (TextView) rootView.findViewById(R.id.buy_daoju_introduce);
		introContent = (TextView) rootView
				.findViewById(R.id.buy_daoju_introduce_content);

		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setBackgroundDrawable((Drawable) drawables
				.get(R.drawable.jiantou2));
		// The touch listener only swaps the pressed image and the click listener steps the entry,
		// so each arrow needs both.
		nextButton.setOnTouchListener(this);
		nextButton.setOnClickListener(this);

		lastButton = (Button) rootView.findViewById(R.id.btn_last);
		lastButton.setBackgroundDrawable((Drawable) drawables
				.get(R.drawable.jiatou1));
		lastButton.setOnClickListener(this);
		lastButton.setOnTouchListener(this);

		tabGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(this);

		// onCreateView sets these three tab images again after this method returns, and those
		// later images are the ones shown at creation.
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.zhiwuxuanxiangka2));// 植物选项卡
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.daojuxuanxiangka1));// 道具选项卡
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.bossxuanxiangka1));// 怪物选项卡

		dotsLayout = (LinearLayout) rootView.findViewById(R.id.diandian);

		// Tab 0 is active at start, so the first dots are sized to the plant list.
		createDots(plants.size());

	}

	// 创建s个小点点，第一个为选中状态
	private void createDots(int s) {
		// The same list is reused on every call. Clearing it together with the layout keeps dot i
		// in the list and child i in the layout as the same view.
		if (dots == null) {
			dots = new ArrayList();
		}
		dots.clear();
		dotsLayout.removeAllViews();
		// With s of 0 no dot is made and the row stays empty.
		for (int i = 0; i < s; i++) {
			ImageView dot = new ImageView(context);
			// Only dot 0 gets diandian2 here; onClick afterwards moves that image to the dot at
			// index.
			if (i == 0) {
				dot.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.diandian2));
			} else {
				dot.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.diandian));
			}
			dotsLayout.addView(dot);
			dots.add(dot);
		}
	}

	// 展示选中选项卡（植物、道具、怪物）的当前条目
	private void showSelected(int selectedId) {
		// Each case wraps index into its own list, shows one of the three parameter panels and
		// hides the other two, then rebuilds the dots. Rebuilding the dots always lights dot 0
		// again. A selectedId outside 0 to 2 changes nothing on screen.
		switch (selectedId) {
		// 显示植物
		case 0:// tabIndex==0(plants
		{
			// Wrap-around: with 6 plants, index 6 becomes 0 and -1 becomes 5. The list must hold
			// at least one entry, since get(index) runs right after.
			if (index >= plants.size()) {
				index = 0;
			}
			if (index < 0) {
				index = plants.size() - 1;
			}
			Plant plant = (Plant) plants.get(index);
			// Only the plant panel stays visible for this tab.
			rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.daoju_canshu).setVisibility(View.GONE);
			rootView.findViewById(R.id.chongzicanshu)
					.setVisibility(View.GONE);
			getActivity().getPreferences(0);
			int p = index;
			int p2 = index;
			// The stored level selects the current values below; the label reads, for example,
			// Level 3.
			int level = plant.getLevel();
			// The entry picture is loaded through getResources on each call, not taken from
			// drawables.
			itemImage.setBackgroundDrawable(getResources().getDrawable(
					plant.getImageId()));
			levelText.setText("Level " + level);
			introTitle.setText(plant.getName());
			introContent.setText(plant.getDescription());

			((TextView) rootView.findViewById(R.id.text_jineng))
					.setText(Html.fromHtml("<font color=\"#ff0000\">"
							+ plant.getSkillText() + "</font>"));

			// These are the values at the plant's current level and decide which stars are filled;
			// the skill value takes no level.
			float gongjiVaule = plant.getAttack(level);
			float gongsuValue = plant.getSpeed(level);
			float fanweiValue = plant.getRange(level);
			float jinengValue = plant.getSkill();

			// Skill has a single value, so its rounded form serves both as the number of visible
			// stars and, with its whole part, as the filled count.
			float jinengRound = Math.round(jinengValue);
			// The values at level 5 decide how many stars each row shows, rounded half up: 3.6
			// gives four visible stars and 3.4 gives three.
			float gongjiRound = plant.getAttack(5);
			int gongjiRound2 = Math.round(gongjiRound);
			float gongsuRound = plant.getSpeed(5);
			int gongsuRound2 = Math.round(gongsuRound);
			float fanweiRound = plant.getRange(5);
			int fanweiRound2 = Math.round(fanweiRound);

			// The five attack stars, in order, addressed below as gongjis[i - 1] for star i.
			ImageView[] gongjis = { (ImageView) rootView
					.findViewById(R.id.gongji1),
					(ImageView) rootView.findViewById(R.id.gongji2),
					(ImageView) rootView.findViewById(R.id.gongji3),
					(ImageView) rootView.findViewById(R.id.gongji4),
					(ImageView) rootView.findViewById(R.id.gongji5), };

			// Star i is visible only up to the rounded level-5 count and starts as star_1_1_1png.
			// The last visible star takes star_1_1 when the level-5 value has a fraction. Each
			// star up to the whole part of the current value then takes star_2. Example: level-5
			// value 3.6 with current 2.0 shows four stars: 1 and 2 as star_2, 3 as star_1_1_1png,
			// 4 as star_1_1, and 5 hidden.
			for (int i = 1; i <= 5; i++) {
				if (i <= gongjiRound2) {
					gongjis[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_1_1_1png));
					if (i == gongjiRound2 && gongjiRound > (int) gongjiRound) {
						gongjis[i - 1].setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_1_1));
					}
					gongjis[i - 1].setVisibility(View.VISIBLE);
				} else {
					gongjis[i - 1].setVisibility(View.INVISIBLE);
				}

				if (i <= (int) gongjiVaule) {
					gongjis[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_2));
				}
			}

			// A fractional current value v repaints star (int)(v + 0.5) with star_3. For 2.5 that
			// is index 2, the third star; for 2.3 it is index 1, which repaints the second star,
			// already star_2. A fractional v has to lie from 0.5 to below 5.5 for this index to
			// stay within the five stars.
			if (gongjiVaule > (int) gongjiVaule)
				gongjis[(int) (gongjiVaule + 0.5) - 1]
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_3));

			ImageView[] fanweis = { (ImageView) rootView
					.findViewById(R.id.fanwei1),
					(ImageView) rootView.findViewById(R.id.fanwei2),
					(ImageView) rootView.findViewById(R.id.fanwei3),
					(ImageView) rootView.findViewById(R.id.fanwei4),
					(ImageView) rootView.findViewById(R.id.fanwei5), };

			// Same star rule as the attack row, applied to the range values.
			for (int i = 1; i <= 5; i++) {
				if (i <= fanweiRound2) {
					fanweis[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_1_1_1png));
					if (i == fanweiRound2 && fanweiRound > (int) fanweiRound) {
						fanweis[i - 1].setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_1_1));
					}
					fanweis[i - 1].setVisibility(View.VISIBLE);
				} else {
					fanweis[i - 1].setVisibility(View.INVISIBLE);
				}

				if (i <= (int) fanweiValue) {
					fanweis[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_2));
				}
			}

			// Same star_3 step as for attack, on the current range value.
			if (fanweiValue > (int) fanweiValue)
				fanweis[(int) (fanweiValue + 0.5) - 1]
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_3));

			ImageView[] gongsus = { (ImageView) rootView
					.findViewById(R.id.gongsu1),
					(ImageView) rootView.findViewById(R.id.gongsu2),
					(ImageView) rootView.findViewById(R.id.gongsu3),
					(ImageView) rootView.findViewById(R.id.gongsu4),
					(ImageView) rootView.findViewById(R.id.gongsu5), };

			// Same visible count as the other rows, but here the else branch repaints every star
			// above the whole part of the current value with star_1_1_1png. As a result the
			// star_1_1 set just before never remains in this row, and hidden stars also receive
			// that image.
			for (int i = 1; i <= 5; i++) {
				if (i <= gongsuRound2) {
					gongsus[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_1_1_1png));
					if (i == gongsuRound2 && gongsuRound > (int) gongsuRound) {
						gongsus[i - 1].setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_1_1));
					}
					gongsus[i - 1].setVisibility(View.VISIBLE);
				} else {
					gongsus[i - 1].setVisibility(View.INVISIBLE);
				}

				if (i <= (int) gongsuValue) {
					gongsus[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_2));
				} else {
					gongsus[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_1_1_1png));
				}
			}

			// Same star_3 step, on the current speed value.
			if (gongsuValue > (int) gongsuValue)
				gongsus[(int) (gongsuValue + 0.5) - 1]
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_3));

			ImageView[] jinengs = { (ImageView) rootView
					.findViewById(R.id.jineng1),
					(ImageView) rootView.findViewById(R.id.jineng2),
					(ImageView) rootView.findViewById(R.id.jineng3),
					(ImageView) rootView.findViewById(R.id.jineng4),
					(ImageView) rootView.findViewById(R.id.jineng5), };

			// Example with skill 2.5: Math.round gives 3, so three stars show. Star 3 first takes
			// star_1_1 and stars 1 and 2 take star_2, then the step below turns star 3 into
			// star_3.
			for (int i = 1; i <= 5; i++) {
				if (i <= jinengRound) {
					jinengs[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_1_1_1png));
					if (i == jinengRound && jinengValue > (int) jinengValue) {
						jinengs[i - 1].setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_1_1));
					}
					jinengs[i - 1].setVisibility(View.VISIBLE);
				} else {
					jinengs[i - 1].setVisibility(View.INVISIBLE);
				}

				if (i <= (int) jinengValue) {
					jinengs[i - 1].setBackgroundDrawable((Drawable) drawables
							.get(R.drawable.star_2));
				}
			}

			if (jinengValue > (int) jinengValue)
				jinengs[(int) (jinengValue + 0.5) - 1]
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.star_3));

			// 用createDots方法批量生成plants个数的小点点
			createDots(plants.size());
			break;
		}

		// 显示道具
		case 1:// tabIndex==1(properties)
		{
			// Same wrap-around as the plant case, over the properties list, which must not be
			// empty.
			if (index >= properties.size()) {
				index = 0;
			}
			if (index < 0) {
				index = properties.size() - 1;
			}
			Property p = (Property) properties.get(index);
			// showProperty switches the panels and fills the ability stars for this entry.
			showProperty(p);

			createDots(properties.size());
			break;
		}
		case 2:// tabIndex==2(enemies)
		{
			// Same wrap-around, over the enemies list, which must not be empty.
			if (index >= enemies.size()) {
				index = 0;
			}
			if (index < 0) {
				index = enemies.size() - 1;
			}
			Enemy e = (Enemy) enemies.get(index);
			showEnemy(e);
			createDots(enemies.size());
			break;
		}
		}
	}

	/**
	 * Fills the enemy panel with its picture, name, description and three five-star rows. Unlike
	 * the plant rows, visibility is never changed here, so all five stars keep whatever visibility
	 * the layout gives them.
	 */
	private void showEnemy(Enemy e) {
		rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.daoju_canshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.chongzicanshu).setVisibility(
				View.VISIBLE);
		// The picture comes through getResources, as for plants.
		itemImage.setBackgroundDrawable(getResources().getDrawable(
				e.getImageId()));
		introTitle.setText(e.getName());
		introContent.setText(e.getDescription());

		e.getMoveRating();

		int d = e.getHealthRating();
		int g = e.getSpecialRating();

		ImageView[] yidongs = { (ImageView) rootView.findViewById(R.id.yidong1),
				(ImageView) rootView.findViewById(R.id.yidong2),
				(ImageView) rootView.findViewById(R.id.yidong3),
				(ImageView) rootView.findViewById(R.id.yidong4),
				(ImageView) rootView.findViewById(R.id.yidong5), };

		// Every move star takes star_2, whatever the enemy.
		for (int i = 1; i <= 5; i++) {
			yidongs[i - 1].setBackgroundDrawable((Drawable) drawables
					.get(R.drawable.star_2));
		}

		ImageView[] xueliangs = {
				(ImageView) rootView.findViewById(R.id.xueliang1),
				(ImageView) rootView.findViewById(R.id.xueliang2),
				(ImageView) rootView.findViewById(R.id.xueliang3),
				(ImageView) rootView.findViewById(R.id.xueliang4),
				(ImageView) rootView.findViewById(R.id.xueliang5), };

		// Rating d fills stars 1 to d with star_2 and the rest with star_1_1_1png: 3 gives three
		// filled and two plain; 0 or less fills none, and 5 or more fills all.
		for (int i = 1; i <= 5; i++) {
			if (i <= d) {
				xueliangs[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.star_2));
			} else {
				xueliangs[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.star_1_1_1png));
			}
		}

		ImageView[] teijis = { (ImageView) rootView.findViewById(R.id.teji1),
				(ImageView) rootView.findViewById(R.id.teji2),
				(ImageView) rootView.findViewById(R.id.teji3),
				(ImageView) rootView.findViewById(R.id.teji4),
				(ImageView) rootView.findViewById(R.id.teji5), };

		// Same fill rule, using the special rating g.
		for (int i = 1; i <= 5; i++) {
			if (i <= g) {
				teijis[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.star_2));
			} else {
				teijis[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.star_1_1_1png));
			}
		}
	}

	/**
	 * Fills the item panel with its picture, name, description and one five-star ability row.
	 */
	private void showProperty(Property p) {
		rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.daoju_canshu).setVisibility(
				View.VISIBLE);
		rootView.findViewById(R.id.chongzicanshu).setVisibility(View.GONE);
		itemImage.setBackgroundDrawable(getResources().getDrawable(
				p.getImageId()));
		introTitle.setText(p.getName());
		introContent.setText(p.getDescription());

		int n = p.getAbilityRating();

		ImageView[] nenglis = { (ImageView) rootView.findViewById(R.id.nengli1),
				(ImageView) rootView.findViewById(R.id.nengli2),
				(ImageView) rootView.findViewById(R.id.nengli3),
				(ImageView) rootView.findViewById(R.id.nengli4),
				(ImageView) rootView.findViewById(R.id.nengli5), };

		// Ability n paints stars 1 to n with win_star_m and the rest with win_star_m1, so 2 gives
		// two of the first image and three of the second.
		for (int i = 1; i <= 5; i++) {
			if (i <= n) {
				nenglis[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.win_star_m));
			} else {
				nenglis[i - 1].setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.win_star_m1));
			}
		}
	}

	/**
	 * Runs when the tab changes. It restarts at the first entry, records the new tabIndex and
	 * swaps the three tab images: the chosen tab gets its image with the 1 suffix and the other
	 * two get their 2 image. An id not listed keeps the old tabIndex but still resets index and
	 * redraws.
	 */
	@Override
	public void onCheckedChanged(RadioGroup rp, int id) {
		index = 0;// 设置默认是第一个
		// No1 matches index 0. The showSelected call below rebuilds the dots with dot 0 lit, so no
		// dot loop is needed here.
		numberText.setText("No" + (index + 1));// 设置编号
		switch (id) {
		// 植物
		case R.id.radiobtn_Plant:
			tabIndex = 0;
			rootView.findViewById(R.id.radiobtn_Plant)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.zhiwuxuanxiangka1));
			rootView.findViewById(R.id.radiobtn_property)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.daojuxuanxiangka2));
			rootView.findViewById(R.id.radiobtn_Enemyh)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.bossxuanxiangka2));
			break;
		// 道具
		case R.id.radiobtn_property:
			tabIndex = 1;
			rootView.findViewById(R.id.radiobtn_Plant)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.zhiwuxuanxiangka2));

			rootView.findViewById(R.id.radiobtn_property)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.daojuxuanxiangka1));
			rootView.findViewById(R.id.radiobtn_Enemyh)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.bossxuanxiangka2));
			break;
		// 怪物
		case R.id.radiobtn_Enemyh:
			tabIndex = 2;
			rootView.findViewById(R.id.radiobtn_Plant)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.zhiwuxuanxiangka2));

			rootView.findViewById(R.id.radiobtn_property)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.daojuxuanxiangka2));
			rootView.findViewById(R.id.radiobtn_Enemyh)
					.setBackgroundDrawable(
							(Drawable) drawables
									.get(R.drawable.bossxuanxiangka1));
			break;
		}
		// Redraws from the first entry of the chosen list.
		showSelected(tabIndex);
	}

	/**
	 * Steps index by one for either arrow and lets showSelected wrap it and redraw. It then sets
	 * the number label and the lit dot from the wrapped value. Example with 3 enemies at index 2:
	 * next makes 3, showSelected turns it into 0, the label reads No1 and dot 0 is lit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			index = index + 1;
			break;
		case R.id.btn_last:
			index = index - 1;
			break;
		}

		// This call must come before index is read below, so the label and dot use the wrapped
		// value rather than, say, -1 or the list size.
		showSelected(tabIndex);
		int p = index;
		numberText.setText("No" + (p + 1));// 设置编号

		// dots就是createDots里循环创建并加入列表的小点点
		for (int i = 0; i < dots.size(); i++) {
			// createDots inside showSelected has just lit dot 0; this pass repaints every dot so
			// that only dot p is lit.
			if (i == p) {
				((ImageView) dots.get(i))
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.diandian2));
			} else {
				((ImageView) dots.get(i))
						.setBackgroundDrawable((Drawable) drawables
								.get(R.drawable.diandian));
			}
		}

	}

	/**
	 * Keeps the application context for the bitmap loading done later. It then sets the image of
	 * the activity's chongzhi tab button, which the activity must contain, since the cast result
	 * is used at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitongchongzhi2)));
	}

	/**
	 * Builds the data, caches the images, binds and sizes the views, then shows plant 1. The order
	 * matters: the lists and drawables come before initViews, initViews comes before the sizing
	 * code that uses tabGroup and dotsLayout, and everything comes before showSelected(0).
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's own layout_ attributes are not applied and the
		// view is returned unattached for the fragment manager to add.
		rootView = inflater.inflate(R.layout.xitongzhanshidialog, null);
		// Plant.createList also receives two GameConfig tables and the activity's private
		// preferences (mode 0), alongside the per-plant arrays from HandbookData.
		plants = Plant.createList(
				HandbookData.plantNames, HandbookData.plantIntroductions,
				HandbookData.plantSkillTexts, HandbookData.plantAttackRatings,
				HandbookData.plantSpeedRatings, HandbookData.plantRangeRatings,
				HandbookData.plantImageIds,
				com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts,
				com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable,
				getActivity().getPreferences(0), HandbookData.plantAttackSteps,
				HandbookData.plantSpeedSteps, HandbookData.plantRangeSteps,
				HandbookData.plantSkillRatings, HandbookData.plantLevelKeys);
		properties = Property.createList(
				HandbookData.propertyNames, HandbookData.propertyIntroductions,
				HandbookData.propertyAbilityRatings,
				HandbookData.propertyImageIds);
		enemies = Enemy
				.createList(HandbookData.enemyNames,
						HandbookData.enemyIntroductions,
						HandbookData.enemyImageIds,
						HandbookData.enemyMoveRatings,
						HandbookData.enemyHealthRatings,
						HandbookData.enemySpecialRatings);
		// A new map is made when the field is null, as it is after onDestroy. Otherwise the
		// existing map is kept and each put below replaces the entry with the same id.
		if (drawables == null || drawables.size() < 0)
			drawables = new HashMap();
		// Each fixed image is decoded once here by TestApplication.loadBitmap and stored under its
		// own resource id, the key every later get uses.
		drawables.put(R.drawable.diandian, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.diandian)));
		drawables.put(R.drawable.star_1_1, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.star_1_1)));
		drawables
				.put(R.drawable.diandian2, new BitmapDrawable(TestApplication
						.loadBitmap(context, R.drawable.diandian2)));

		drawables.put(R.drawable.daojuxuanxiangka1, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.daojuxuanxiangka1)));
		drawables.put(R.drawable.daojuxuanxiangka2, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.daojuxuanxiangka2)));

		drawables
				.put(R.drawable.zhiwuxuanxiangka1, new BitmapDrawable(
						TestApplication.loadBitmap(context, R.drawable.zhiwuxuanxiangka1)));
		drawables
				.put(R.drawable.zhiwuxuanxiangka2, new BitmapDrawable(
						TestApplication.loadBitmap(context, R.drawable.zhiwuxuanxiangka2)));

		drawables.put(R.drawable.bossxuanxiangka1, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.bossxuanxiangka1)));
		drawables.put(R.drawable.bossxuanxiangka2, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.bossxuanxiangka2)));

		drawables
				.put(R.drawable.jiatou1, new BitmapDrawable(TestApplication
						.loadBitmap(context, R.drawable.jiatou1)));
		drawables.put(R.drawable.jiantou1_2, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.jiantou1_2)));

		drawables.put(R.drawable.jiantou2, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.jiantou2)));
		drawables.put(R.drawable.jiantou2_2, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.jiantou2_2)));

		drawables.put(R.drawable.star_1_1_1png, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.star_1_1_1png)));
		drawables.put(R.drawable.star_2, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.star_2)));
		drawables.put(R.drawable.star_3, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.star_3)));

		drawables.put(R.drawable.star1, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.star1)));
		drawables.put(R.drawable.star2, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.star2)));

		drawables.put(R.drawable.tujian_daoju_back, new BitmapDrawable(
				TestApplication.loadBitmap(context,
						R.drawable.tujian_daoju_back)));
		drawables.put(R.drawable.tujian_back, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.tujian_back)));

		drawables.put(R.drawable.win_star_m, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.win_star_m)));
		drawables.put(R.drawable.win_star_m1, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.win_star_m1)));

		drawables.put(R.drawable.icon_fanwei, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_fanwei)));
		drawables.put(R.drawable.icon_gongji, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_gongji)));
		drawables.put(R.drawable.icon_jineng, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_jineng)));
		drawables.put(R.drawable.icon_sudu, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_sudu)));
		drawables.put(R.drawable.icon_teji, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_teji)));
		drawables.put(R.drawable.icon_xueliang, new BitmapDrawable(
				TestApplication.loadBitmap(context, R.drawable.icon_xueliang)));
		drawables.put(R.drawable.icon_yidong, new BitmapDrawable(TestApplication
				.loadBitmap(context, R.drawable.icon_yidong)));

		// The entry pictures of all three lists go into the same map; an id already present is
		// replaced.
		for (int i = 0; i < HandbookData.plantImageIds.length; i++) {
			drawables.put(HandbookData.plantImageIds[i], new BitmapDrawable(
					TestApplication.loadBitmap(context, HandbookData.plantImageIds[i])));
		}

		for (int i = 0; i < HandbookData.enemyImageIds.length; i++) {
			drawables.put(HandbookData.enemyImageIds[i], new BitmapDrawable(
					TestApplication.loadBitmap(context, HandbookData.enemyImageIds[i])));
		}

		for (int i = 0; i < HandbookData.propertyImageIds.length; i++) {
			drawables.put(HandbookData.propertyImageIds[i], new BitmapDrawable(
					TestApplication.loadBitmap(context, HandbookData.propertyImageIds[i])));
		}

		// Applies to every cached image: its target density becomes GameConfig.scaleX cast to int,
		// and anti-aliasing is turned on. The raw key set is cast to Set<Integer> so the loop can
		// iterate it.
		for (Integer key : (Set<Integer>) drawables.keySet()) {
			((BitmapDrawable) drawables.get(key))
					.setTargetDensity((int) com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleX);
			((BitmapDrawable) drawables.get(key)).setAntiAlias(true);
		}

		// initViews reads the lists and the filled map built above, and binds the fields the rest
		// of this method uses.
		initViews();
		ImageView img = (ImageView) rootView.findViewById(R.id.img);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		// Widths and left margins scale by scaleY, while heights and top margins scale by
		// heightScale; with scaleY 1.5 the width 526 becomes 789.
		layoutParams.width = (int) (526 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layoutParams.height = (int) (351 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		img.setLayoutParams(layoutParams);

		// This looks up the same view initViews already stored, in order to change its layout
		// params.
		numberText = (TextView) rootView.findViewById(R.id.tujian_number);
		layoutParams = (RelativeLayout.LayoutParams) numberText.getLayoutParams();
		layoutParams.topMargin = (int) (45 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (200 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		// Text size is scaled as base * scaleY / speedScale, so 12 with scaleY 1.5 and speedScale
		// 1.0 gives 18.
		numberText.setTextSize(12
				* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);
		numberText.setLayoutParams(layoutParams);

		itemImage = (ImageView) rootView.findViewById(R.id.tujian_image);
		layoutParams = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
		layoutParams.topMargin = (int) (65 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (220 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layoutParams.width = (int) (90 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layoutParams.height = (int) (90 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		itemImage.setLayoutParams(layoutParams);

		levelText = (TextView) rootView.findViewById(R.id.tujian_level);
		layoutParams = (RelativeLayout.LayoutParams) levelText.getLayoutParams();
		layoutParams.topMargin = (int) (160 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (230 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		levelText.setTextSize(13
				* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);
		levelText.setLayoutParams(layoutParams);

		introTitle = (TextView) rootView.findViewById(R.id.buy_daoju_introduce);
		layoutParams = (RelativeLayout.LayoutParams) introTitle.getLayoutParams();
		layoutParams.topMargin = (int) (45 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (370 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		introTitle.setTextSize(17
				* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);
		introTitle.setLayoutParams(layoutParams);

		introContent = (TextView) rootView
				.findViewById(R.id.buy_daoju_introduce_content);
		layoutParams = (RelativeLayout.LayoutParams) introContent.getLayoutParams();
		layoutParams.topMargin = (int) (95 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.width = (int) (250 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		introContent.setTextSize(12
				* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);
		introContent.setLayoutParams(layoutParams);

		// Container of the plant rows; its icons and label sizes are set in the steps below.
		LinearLayout layout0 = (LinearLayout) rootView
				.findViewById(R.id.layout_gongji);
		layoutParams = (RelativeLayout.LayoutParams) layout0.getLayoutParams();
		layoutParams.topMargin = (int) (210 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (220 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layout0.setLayoutParams(layoutParams);

		rootView.findViewById(R.id.img_icon_gongji).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_gongji));
		((TextView) rootView.findViewById(R.id.text_gongji))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		rootView.findViewById(R.id.img_icon_fanwei).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_fanwei));
		((TextView) rootView.findViewById(R.id.text_fanwei))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		rootView.findViewById(R.id.img_icon_sudu).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_sudu));
		((TextView) rootView.findViewById(R.id.text_gongsu))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		rootView.findViewById(R.id.img_icon_jineng).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_jineng));
		((TextView) rootView.findViewById(R.id.text_jineng))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		// The enemy parameter panel, placed lower and further left than the plant rows.
		LinearLayout layout1 = (LinearLayout) rootView
				.findViewById(R.id.chongzicanshu);
		layoutParams = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
		layoutParams.topMargin = (int) (220 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (150 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layout1.setLayoutParams(layoutParams);

		rootView.findViewById(R.id.img_yidong).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_yidong));
		((TextView) rootView.findViewById(R.id.text_yidong))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		rootView.findViewById(R.id.img_xueliang).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_xueliang));
		((TextView) rootView.findViewById(R.id.text_xueliang))
				.setTextSize(12
						* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		rootView.findViewById(R.id.img_teji).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.icon_teji));
		((TextView) rootView.findViewById(R.id.text_teji)).setTextSize(12
				* com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY / com.velrirex.xinnian.egame.farmTD3.GameConfig.speedScale);

		// The item parameter panel.
		RelativeLayout layout2 = (RelativeLayout) rootView
				.findViewById(R.id.daoju_canshu);
		layoutParams = (RelativeLayout.LayoutParams) layout2.getLayoutParams();
		layoutParams.topMargin = (int) (210 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		layoutParams.leftMargin = (int) (250 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		layout2.setLayoutParams(layoutParams);

		// tabGroup was bound in initViews, which is one reason initViews has to run before this
		// point.
		layoutParams = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
		layoutParams.topMargin = (int) (334 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		System.out.println(layoutParams.topMargin);
		layoutParams.leftMargin = (int) (170 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		tabGroup.setLayoutParams(layoutParams);

		RadioButton radio = (RadioButton) rootView
				.findViewById(R.id.radiobtn_property);
		// Children of a RadioGroup carry RadioGroup.LayoutParams. The left margin of 50 * scaleY
		// spaces the second and third tabs from the tab before each.
		RadioGroup.LayoutParams rp = (RadioGroup.LayoutParams) radio
				.getLayoutParams();
		rp.leftMargin = (int) (50 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		radio.setLayoutParams(rp);

		radio = (RadioButton) rootView.findViewById(R.id.radiobtn_Enemyh);
		rp = (RadioGroup.LayoutParams) radio
				.getLayoutParams();
		rp.leftMargin = (int) (50 * com.velrirex.xinnian.egame.farmTD3.GameConfig.scaleY);
		radio.setLayoutParams(rp);

		// Replaces the tab images set in initViews so the plant tab shows as chosen, matching
		// tabIndex 0 and the showSelected(0) call below.
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.bossxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.zhiwuxuanxiangka1));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(
				(Drawable) drawables.get(R.drawable.daojuxuanxiangka2));

		// The dots row must sit inside a FrameLayout for this cast to hold.
		FrameLayout.LayoutParams fp = (android.widget.FrameLayout.LayoutParams) dotsLayout
				.getLayoutParams();
		fp.topMargin = (int) (10 * com.velrirex.xinnian.egame.farmTD3.GameConfig.heightScale);
		dotsLayout.setLayoutParams(fp);

		// Shows the first plant; the number label keeps its layout text until a tab change or an
		// arrow press sets it.
		showSelected(0);
		return rootView;
	}

	/**
	 * Empties and drops the lists, the dots and the image map. The next onCreateView builds all of
	 * them again, making a new map because the field is then null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (drawables != null) {
			drawables.clear();
			drawables = null;
		}
		if (enemies != null) {
			enemies.clear();
			enemies = null;
		}
		if (dots != null) {
			dots.clear();
			dots = null;
		}
		if (plants != null) {
			plants.clear();
			plants = null;
		}
		if (properties != null) {
			properties.clear();
			properties = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// On each resume the overlay is hidden again and the host's tab bar is repainted. The
		// handbook button gets tujian1, each other button its image with the 2 suffix, and the bar
		// its strip image. Every image is decoded anew and wrapped with getResources, so it takes
		// the resource density instead of the scaleX one used for the cached images.
		TNTnew activity = (TNTnew) getActivity();
		if (activity != null) {
			if (activity.overlayView != null) {
				activity.overlayView.setVisibility(View.GONE);
			}
		}

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitongqianghua2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitongchongzhi2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitongdaojuxuanxiangka2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitong_paihang_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context, R.drawable.tujian1)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_help))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitong_bangzhu_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitong_shezhi_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_about))
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						TestApplication.loadBitmap(context,
								R.drawable.xitong_guanyu_2)));

		// Background of the tab bar strip itself.
		getActivity().findViewById(R.id.xitonganniuback)
				.setBackgroundDrawable(
						new BitmapDrawable(getResources(), TestApplication
								.loadBitmap(context,
										R.drawable.xitong_biaoqianyehengtiao)));
	}

	// 触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only down and up are handled: down shows the pressed arrow image and up the idle one,
		// while any other action leaves the image as it is. The btn_last check picks the arrow,
		// and every other view gets the next-arrow images.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.btn_last) {
				v.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.jiantou1_2));
			} else {
				v.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.jiantou2_2));
			}

			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.btn_last) {
				v.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.jiatou1));
			} else {
				v.setBackgroundDrawable((Drawable) drawables
						.get(R.drawable.jiantou2));
			}
			break;
		}
		// Returning false leaves the touch unconsumed, so the button's own handling still runs and
		// onClick fires on release.
		return false;
	}
}
