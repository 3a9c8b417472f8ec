/*
 * Shows the plant upgrade screen: four plant types, chosen with radio buttons, each with a page of
 * seven plants. The player spends medals to unlock or upgrade the selected plant, and a purchase
 * dialog opens when medals fall short. onCreateView inflates the layout, fills bitmapCache and
 * binds the view arrays. onResume scales the layout, rebuilds plantList and then renders through
 * showTrophyTotal, showPlant and resetSelection. Clicks and tab changes only update the shared
 * fields type, level and lastPosition, then render again. Medal totals, unlock flags and upgrade
 * levels live in SharedPreferences under keys built from type and level.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import com.jallatro.xitong.util.Plant;
import com.jallatro.xitong.util.PlantData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 强化界面的Fragment */
public final class PlantUpgradeFragment extends Fragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	/** 每页有多少种植物 */
	private final static int PLANT_NUM_PAGE = 7;
	/** 图片缓存 */
	private Map bitmapCache;
	/** 植物图像List */
	private ImageView[] plantImages;
	/** 植物背景List */
	private RelativeLayout[] plantBackgrounds;
	/** 技能星级List */
	private ImageView[] skillStars;
	/** 攻击等级List */
	private ImageView[] attackStars;
	/** 范围星级List */
	private ImageView[] rangeStars;
	/** 速度星级List */
	private ImageView[] speedStars;
	/** 升级按钮 */
	private Button upgradeButton;
	/** 角色升级区域 */
	private View upgradeArea;
	/** 葫芦 */
	private RadioButton calabashButton;
	/** 玉米 */
	private RadioButton cornButton;
	/** 花生 */
	private RadioButton peanutButton;
	/** 番茄 */
	private RadioButton tomatoButton;
	/** 当前植物在本页中的序号(1~7),默认为1 */
	private int level = 1;
	/** 强化类型，默认为0 */
	private int type = 0;
	/** 上一次点击时间 */
	private long lastClickTime;
	/** 第一次运行 */
	private boolean firstRun = true;
	/** Fragment对应的View */
	private View rootView;
	/** 当前选择的位置,0~6 */
	private int lastPosition = 0;
	/** 当前正在选择的 */
	private int selectedIndex;
	/** 上一个选择 */
	private int previousIndex = 0;
	/** 植物特效View */
	private ImageView[] tewei;
	/** 植物列表 */
	private List plantList = null;
	/** 应用的Context */
	private Context appContext;
	/** 往上走的动画 */
	private Animation upAnimation;
	/**
	 * Plant shown in the detail area, set by showPlant from plantList[selectedIndex]. onTouch and
	 * the unlock branch of onClick read it, so showPlant must have run before either of them.
	 */
	private Plant selectedPlant;
/**
 * 加载植物列表
 */
	private void loadPlants() {

		// Collects the parallel per-plant arrays from PlantData. Every array is indexed by the
		// global plant index type * PLANT_NUM_PAGE + slot.
		final String[] names = PlantData.names;
		final String[] descriptions = PlantData.descriptions;
		final String[] titles = PlantData.titles;

		final float[] powers1 = PlantData.powers1;
		final float[] powers3 = PlantData.powers3;
		final float[] powers2 = PlantData.powers2;
		final int[] stars = PlantData.plantImageIds;
		final String[] notes = PlantData.plantNotes;

		// Each call replaces plantList with a new list built from the arrays, the unlock-cost and
		// upgrade-cost tables in GameConfig and the activity's private preferences. Any level set
		// on the old Plant objects is dropped.
		plantList = Plant.createList(names, descriptions, titles,
				powers1, powers3, powers2, stars,
				com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts,
				com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable,
				getActivity().getPreferences(Context.MODE_PRIVATE), PlantData.skillValues,
				PlantData.skillNames, PlantData.skillDescriptions, PlantData.speedStrings,
				PlantData.attackStrings);
	}

	/** 显示对应的植物 */
	private void showPlant(final int type, final int level) {

		// Loads the list lazily when it is missing or empty, for example after onDestroy has
		// cleared it.
		if (plantList == null || plantList.size() == 0) {
			loadPlants();
		}
		final SharedPreferences pf = getActivity().getPreferences(
				Context.MODE_PRIVATE);
		// Global index of the selected plant. For example, type 2, level 5 gives 2 * 7 + 5 - 1 =
		// 18.
		selectedIndex = type * PLANT_NUM_PAGE + level - 1;
		// Index of the plant that gates this one. Slots 4 to 6 (levels 5 to 7) point three slots
		// back, and slots 0 to 3 point to the first plant of the page. For example, 18 % 7 = 4 > 3
		// gives 15, while 16 % 7 = 2 gives 14.
		final int parentIndex = selectedIndex % PLANT_NUM_PAGE > 3 ? selectedIndex - 3
				: (selectedIndex / PLANT_NUM_PAGE) * PLANT_NUM_PAGE;
		selectedPlant = (Plant) plantList.get(selectedIndex);
		// The upgrade level is stored under a key made from type and level, for example
		// "qianghuazhiwutype1number3". It defaults to 0, and onClick writes the same key when an
		// upgrade succeeds.
		final int qianghualevel = pf.getInt("qianghuazhiwutype" + type
				+ "number" + level, 0);
		final int plantStars = selectedPlant.getImageId();
		// Copies the stored level into the Plant, so the getLevel calls below and the left-hand
		// grid reflect the preferences.
		selectedPlant.setLevel(qianghualevel);
		final int plantLevel = selectedPlant.getLevel();

		// Level 5 is the maximum. The upgrade area is hidden and the full-level text takes its
		// place, since both share one layout position (see onResume).
		if (plantLevel == 5) {
			upgradeArea.setVisibility(View.GONE);
			rootView.findViewById(R.id.text_manji).setVisibility(
					View.VISIBLE);
		} else {
			upgradeArea.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.text_manji).setVisibility(
					View.GONE);
		}
		// An unlock state of 1 shows the cost of the next upgrade. Any other state takes the
		// unlock branch, which shows the unlock cost and the icon of the gating plant.
		if (selectedPlant.getUnlockState() == 1) {
			rootView.findViewById(R.id.jiesuoneedxunzhang)
					.setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.qianghuatiaojian))
					.setText("强化条件");
			((TextView) rootView.findViewById(R.id.needxunzhanglevel))
					.setText(selectedPlant.getUpgradeCost(selectedPlant.getLevel()) + "");
		} else {
			rootView.findViewById(R.id.jiesuoneedxunzhang)
					.setVisibility(View.VISIBLE);
			// The required-plant icon is the image of the gating plant found at parentIndex.
			rootView.findViewById(R.id.needxunzhangimage)
					.setBackgroundDrawable(
							(Drawable) bitmapCache.get(((Plant) plantList
									.get(parentIndex)).getImageId()));
			((TextView) rootView.findViewById(R.id.qianghuatiaojian))
					.setText("解锁条件");
			((TextView) rootView.findViewById(R.id.needxunzhanglevel))
					.setText(selectedPlant.getUnlockCost() + "");

		}

		/** 名称 */
		final String name = selectedPlant.getName();
		/** 描述 */
		final String js = selectedPlant.getDescription();
		/** 攻击指数 */
		final float attack = selectedPlant.getAttack(qianghualevel);
		/** 射速指数 */
		final float speed = selectedPlant.getSpeed(qianghualevel);
		/** 范围指数 */
		final float fanwei = selectedPlant.getRange(qianghualevel);

		/** 最大攻击指数 */
		final float attackT = selectedPlant.getAttack(5);
		/** 最大射速指数 */
		final float speedT = selectedPlant.getSpeed(5);
		/** 最大范围指数 */
		final float fanweiT = selectedPlant.getRange(5);

		// The skill value is fixed per plant and may be a half value such as 2.5. Such a value
		// gives two full stars and a half star below.
		final float begin_attack_offset = selectedPlant.getSkill();

		/** 最大攻击星级 */
		int int_1 = Math.round(attackT);
		/** 最大射速星级 */
		int int_2 = Math.round(speedT);
		/** 最大范围星级 */
		int int_3 = Math.round(fanweiT);
		/** 技能星级 */
		final int begin_attack_int = Math.round(begin_attack_offset);

		/** 先把所有的都重置掉 */
		for (int i = 0; i < 5; i++) {

			// Clears each star's foreground, so until the fill step below only the outline
			// backgrounds remain.
			skillStars[i].setImageDrawable(null);
			attackStars[i].setImageDrawable(null);
			speedStars[i].setImageDrawable(null);
			rangeStars[i].setImageDrawable(null);

			// Each row's outlines show the level 5 maximum. Stars below the rounded maximum are
			// visible, and the last one uses the half outline when the maximum has a fraction. For
			// example, attackT 3.5 rounds to 4, so slots 0 to 3 show and slot 3 gets star_1_1.
			skillStars[i].setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.star_1));
			// Slots at or past the rounded maximum are made INVISIBLE rather than GONE, so the row
			// keeps its width.
			if (i <= begin_attack_int - 1) {
				if (i == begin_attack_int - 1
						&& begin_attack_offset > (int) begin_attack_offset) {
					skillStars[i].setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.star_1_1));
				}
				skillStars[i].setVisibility(View.VISIBLE);
			} else {
				skillStars[i].setVisibility(View.INVISIBLE);
			}
			// Attack outlines follow the same rule, using attackT for the maximum.
			attackStars[i].setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.star_1));
			if (i <= int_1 - 1) {
				if (i == int_1 - 1 && attackT > (int) attackT) {
					attackStars[i].setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.star_1_1));
				}
				attackStars[i].setVisibility(View.VISIBLE);
			} else {
				attackStars[i].setVisibility(View.INVISIBLE);
			}
			// Range outlines use fanweiT. This is int_3 rather than int_2, which belongs to speed.
			rangeStars[i].setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.star_1));
			if (i <= int_3 - 1) {
				if (i == int_3 - 1 && fanweiT > (int) fanweiT) {
					rangeStars[i].setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.star_1_1));
				}
				rangeStars[i].setVisibility(View.VISIBLE);
			} else {
				rangeStars[i].setVisibility(View.INVISIBLE);
			}
			// Speed outlines use speedT and int_2.
			speedStars[i].setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.star_1));
			if (i <= int_2 - 1) {
				if (i == int_2 - 1 && speedT > (int) speedT) {
					speedStars[i].setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.star_1_1));
				}
				speedStars[i].setVisibility(View.VISIBLE);
			} else {
				speedStars[i].setVisibility(View.INVISIBLE);
			}
		}

		// The filled stars show the current value. Locked plants show outlines only.
		if (selectedPlant.getUnlockState() == 1) {
			// Fills one full star for each whole unit. The loop runs while i <= value, so 2.5
			// fills slots 0 and 1.
			for (int i = 1; i <= begin_attack_offset; i++) {
				skillStars[i - 1].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_2));
			}
			if (begin_attack_offset > (int) begin_attack_offset) {
				// For a half value the half star goes in the slot after the full ones. For
				// example, (int)(2.5 - 0.5) = 2.
				skillStars[(int) (begin_attack_offset - 0.5f)]
						.setImageDrawable((Drawable) bitmapCache
								.get(R.drawable.star_3));
			}

			// Attack uses the value at the stored upgrade level, not the maximum.
			for (int i = 1; i <= attack; i++) {
				attackStars[i - 1].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_2));
			}

			if (attack > (int) attack) {
				attackStars[(int) (attack - 0.5f)].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_3));
			}
			// A blinking preview of the next star appears only below level 5, and only when the
			// next level changes attack.
			if (plantLevel != 5 && attack != selectedPlant.getAttack(plantLevel + 1)) {
				showStars(attackStars, attack, attackT);
			}

			// Range is filled from its value at the current level.
			for (int i = 1; i <= fanwei; i++) {
				rangeStars[i - 1].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_2));
			}

			if (fanwei > (int) fanwei) {
				rangeStars[(int) (fanwei - 0.5f)].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_3));
			}
			// Unlike attack and speed, range shows the blinking preview at every level below 5
			// without comparing the next level's value.
			if (plantLevel != 5) {
				showStars(rangeStars, fanwei, fanweiT);
			}

			// Speed is filled from its value at the current level.
			for (int i = 1; i <= speed; i++) {
				speedStars[i - 1].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_2));
			}
			if (speed > (int) speed) {
				speedStars[(int) (speed - 0.5f)].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_3));
			}
			// The speed preview follows the same rule as attack.
			if (plantLevel != 5 && speed != selectedPlant.getSpeed(plantLevel + 1)) {
				showStars(speedStars, speed, speedT);
			}
			// firstRun is cleared only after the first unlocked render. Until then showStars posts
			// its animations instead of starting them at once.
			if (firstRun) {
				firstRun = false;
			}
		}

		/** 再重新显示左侧的植物 */
		for (int i = type * PLANT_NUM_PAGE; i < (type + 1) * PLANT_NUM_PAGE; i++) {
			// i is the global plant index, and i - type * PLANT_NUM_PAGE maps it to slot 0 to 6 on
			// the page. Every slot is first reset to the plain background, which removes any
			// earlier highlight.
			plantBackgrounds[i - type * PLANT_NUM_PAGE]
					.setBackgroundDrawable(null);
			plantBackgrounds[i - type * PLANT_NUM_PAGE]
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.streng_tree_back_01));
			// Clears the slot's old level background before it is chosen again below.
			plantImages[i - type * PLANT_NUM_PAGE]
					.setBackgroundDrawable(null);
			// The effect overlay is hidden by default and shown again only for plants at level 5.
			tewei[i - type * PLANT_NUM_PAGE].setVisibility(View.GONE);
			// Any unlock state other than 0 shows the plant art. The background comes from the
			// cache keys 1 to 5, which onCreateView maps to level backgrounds. Level 0 matches
			// none of these keys, so the background stays empty.
			if (((Plant) plantList.get(i)).getUnlockState() != 0) {

				plantImages[i - type * PLANT_NUM_PAGE]
						.setImageDrawable((Drawable) bitmapCache.get(PlantData.plantImageIds[i]));
				// The Plant's current level is used as the cache key for the background.
				plantImages[i - type * PLANT_NUM_PAGE]
						.setBackgroundDrawable((Drawable) bitmapCache
								.get(((Plant) plantList.get(i)).getLevel()));
				// At level 5 the level background moves onto the effect overlay (key 5) and the
				// plant's own background is cleared.
				if (((Plant) plantList.get(i)).getLevel() == 5) {
					plantImages[i - type * PLANT_NUM_PAGE]
							.setBackgroundDrawable(null);
					tewei[i - type * PLANT_NUM_PAGE]
							.setVisibility(View.VISIBLE);
					tewei[i - type * PLANT_NUM_PAGE]
							.setBackgroundDrawable((Drawable) bitmapCache.get(5));
					tewei[i - type * PLANT_NUM_PAGE]
							.setImageDrawable((Drawable) bitmapCache
									.get(R.drawable.streng_tree_anim1));
					// One shared upAnimation drives every level 5 slot. Resetting the start offset
					// and starting it again restarts it for all of them.
					tewei[i - type * PLANT_NUM_PAGE].setAnimation(upAnimation);
					upAnimation.setStartOffset(0);
					upAnimation.start();
				} else {
					// Slots below level 5 drop the overlay image and any animation left from an
					// earlier render.
					tewei[i - type * PLANT_NUM_PAGE].setImageDrawable(null);
					tewei[i - type * PLANT_NUM_PAGE].setAnimation(null);
				}
			} else {
				// A locked slot shows the plant art as its background, with a lock image on top.
				tewei[i - type * PLANT_NUM_PAGE].setImageDrawable(null);
				tewei[i - type * PLANT_NUM_PAGE].setAnimation(null);
				plantImages[i - type * PLANT_NUM_PAGE]
						.setBackgroundDrawable((Drawable) bitmapCache
								.get(PlantData.plantImageIds[i]));
				// Finds the gating plant with the same rule as parentIndex. For example, global
				// index 12 (12 % 7 = 5) gives 9.
				final int index = i % PLANT_NUM_PAGE > 3 ? i - 3 : (i / PLANT_NUM_PAGE)
						* PLANT_NUM_PAGE;
				// When the gating plant is unlocked, this one can be unlocked now, so its lock
				// blinks between two frames of 100 ms each. Otherwise it shows the static lock
				// streng_suo_1.
				if (((Plant) plantList.get(index)).getUnlockState() == 1) {
					final AnimationDrawable an = new AnimationDrawable();
					an.addFrame(
							(Drawable) bitmapCache
									.get(R.drawable.streng_suo_3),
							100);
					an.addFrame(
							(Drawable) bitmapCache
									.get(R.drawable.streng_suo_2),
							100);
					an.setOneShot(false);
					// The looping animation is left stopped here. The runnable posted to the view
					// runs later from the view's message queue.
					an.stop();
					plantImages[i - type * PLANT_NUM_PAGE]
							.setImageDrawable(an);
					plantImages[i - type * PLANT_NUM_PAGE]
							.post(new FrameAnimationRunnable2(this, an));
				} else {
					plantImages[i - type * PLANT_NUM_PAGE]
							.setImageDrawable((Drawable) bitmapCache
									.get(R.drawable.streng_suo_1));
				}
			}

		}

		/** 添加监听 */
		for (int i = 0; i < plantBackgrounds.length; i++) {
			// Listeners are set again on every render. Setting the same listener again has no
			// further effect.
			plantBackgrounds[i].setOnClickListener(this);
		}

		/** 格式化技能字符串 */
		final String skills = "<font color=\"#ff0000\">"
				+ selectedPlant.getSkillText() + "</font>";
		// 显示具体内容
		((ImageView) rootView.findViewById(R.id.zhanshi_image))
				.setBackgroundDrawable((Drawable) bitmapCache
						.get(plantStars));
		((TextView) rootView.findViewById(R.id.zhiwuname)).setText(name);
		/** 未强化时不显示等级 */
		String nameAndLevel = name + "   <font color=\"#ff0000\">LV" + plantLevel + "</font>";
		// Level 0 shows the "not upgraded" label in place of "LV0".
		if(plantLevel==0) nameAndLevel = name+"   <font color=\"#ff0000\">未强化</font>";
		((TextView) rootView.findViewById(R.id.mingchengdengji))
				.setText(Html.fromHtml(nameAndLevel));

		((TextView) rootView.findViewById(R.id.jieshao)).setText(js);
		((TextView) rootView.findViewById(R.id.text_jineng))
				.setText(Html.fromHtml("技能:" + skills));

		rootView.findViewById(R.id.needxunzhangnumber);
		rootView.findViewById(R.id.needxunzhanglevel);
		rootView.findViewById(R.id.zhiwucanshu);

		/** 如果该植物必须点击解锁 */
		if (selectedPlant.getUnlockState() == 0) {
			// Unlock state 0 uses the streng_bu3 button art. onTouch also checks for state 0 and
			// leaves this art in place while the button is pressed.
			upgradeButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_bu3));
		} else {
			upgradeButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_bu1));
		}
	}
/**
 * 动画显示
 */
	private void showStars(final ImageView[] stars, final float num,
			final float num_t) {
		// When the current value already equals the maximum, a static star is drawn in the slot
		// just past the filled stars: star_3 for a half value, star_2 for a whole one.
		if (num == num_t) {
			if (num > (int) num) {
				stars[(int) num].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_3));
			} else {
				stars[(int) num].setImageDrawable((Drawable) bitmapCache
						.get(R.drawable.star_2));
			}
		} else {
			// Otherwise a two-frame loop of 400 ms per frame blinks in that slot. Half values use
			// star_2_2 and star_3_3, and whole values use star_1_1_1png and star_3_2.
			final AnimationDrawable an = new AnimationDrawable();
			if (num > (int) num) {
				an.addFrame(
						(Drawable) bitmapCache.get(R.drawable.star_2_2), 400);
				an.addFrame(
						(Drawable) bitmapCache.get(R.drawable.star_3_3), 400);
			} else {
				an.addFrame((Drawable) bitmapCache
						.get(R.drawable.star_1_1_1png), 400);
				an.addFrame(
						(Drawable) bitmapCache.get(R.drawable.star_3_2), 400);
			}
			an.setOneShot(false);
			an.stop();
			// Works out the slot index. The two checks below map any num of 5 or more to the last
			// slot: 5.5 > 5 gives 4, and 5.0 fails the first check but its index 5 >= 5 also gives
			// 4.
			float time = num;
			if (time > stars.length) {
				time = stars.length - 1;
			}
			final int index = (int) time;
			if (index >= stars.length) {
				time = stars.length - 1;
			}
			stars[(int) time].setImageDrawable(an);
			// During the first render the animation is posted through FrameAnimationRunnable3.
			// Later renders start it directly.
			if (firstRun) {
				stars[(int) time]
						.post(new FrameAnimationRunnable3(this, an));
			} else {
				an.start();
			}
		}
	}

	/** 重置之前选中图像的位置 */
	private void resetSelection() {
		// Restores the plain background of the slot highlighted before, then highlights
		// lastPosition. If both are the same slot, the highlight is applied second and wins.
		plantBackgrounds[previousIndex]
				.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_tree_back_01));
		plantBackgrounds[lastPosition]
				.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_tree_back_03));
		// Remembers the highlighted slot for the next call. Because showPlant already resets every
		// slot, this must run after showPlant.
		previousIndex = lastPosition;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup arg0, final int arg1) {
		// Each tab selects its type (0 calabash, 1 corn, 2 peanut, 3 tomato) and jumps to the
		// first slot. It also gives its own button the selected art and the other three their
		// normal art.
		switch (arg1) {
		case R.id.btn_qianghua_calabash:
			type = 0;
			level = 1;
			lastPosition = 0;

			calabashButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_hulu_2));
			cornButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.corn_attack_1_1_1_1));
			peanutButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.peanut_attack_1_1_1_1));
			tomatoButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.tomato_attack_1_1_1_1));

			break;
		case R.id.btn_qianghua_corn:
			type = 1;
			level = 1;
			lastPosition = 0;

			calabashButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.calabash_attack_1_1_1_1));
			cornButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_yumi_2));
			peanutButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.peanut_attack_1_1_1_1));
			tomatoButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.tomato_attack_1_1_1_1));

			break;
		case R.id.btn_qianghua_peanut:
			type = 2;
			level = 1;
			lastPosition = 0;
			calabashButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.calabash_attack_1_1_1_1));
			cornButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.corn_attack_1_1_1_1));
			peanutButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_huasheng_2));
			tomatoButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.tomato_attack_1_1_1_1));

			break;
		case R.id.btn_qianghua_tomato:
			type = 3;
			level = 1;
			lastPosition = 0;
			calabashButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.calabash_attack_1_1_1_1));
			cornButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.corn_attack_1_1_1_1));
			peanutButton
					.setBackgroundDrawable((Drawable) bitmapCache
							.get(R.drawable.peanut_attack_1_1_1_1));
			tomatoButton.setBackgroundDrawable((Drawable) bitmapCache
					.get(R.drawable.streng_fanqie_2));
			break;
		default:
			break;
		}
		// Always renders again. An unknown id keeps the current type and level.
		showPlant(type, level);
	}

	@Override
	public final void onClick(final View v) {
		// Only a successful unlock sets this flag, and it triggers the unlock animation after the
		// switch.
		boolean canQianghua = false;
		// The slot backgrounds zhiwuback1 to zhiwuback7 set level to 1 to 7 and lastPosition to
		// level - 1. The upgrade button handles unlocks and upgrades. Any other id, including the
		// tab buttons that also use this listener, just falls through to the re-render.
		switch (v.getId()) {
		case R.id.zhiwuback7:
			level = 7;
			lastPosition = 6;
			break;
		case R.id.zhiwuback6:
			level = 6;
			lastPosition = 5;
			break;
		case R.id.zhiwuback5:
			level = 5;
			lastPosition = 4;
			break;
		case R.id.zhiwuback4:
			level = 4;
			lastPosition = 3;
			break;
		case R.id.zhiwuback3:
			level = 3;
			lastPosition = 2;
			break;
		case R.id.zhiwuback2:
			level = 2;
			lastPosition = 1;
			break;
		case R.id.zhiwuback1:
			level = 1;
			lastPosition = 0;
			break;
		case R.id.qianghuabutton:
			// Clicks within one second of lastClickTime are dropped. lastClickTime is set after an
			// unlock, an upgrade or when a buy dialog opens.
			if (System.currentTimeMillis() - lastClickTime < 1000)
				return;
			/** 播放点击音效 */
			((TNTnew) getActivity())
					.playSound(((TNTnew) getActivity()).clickSound);

			SharedPreferences.Editor e;
			final SharedPreferences pf = getActivity().getPreferences(
					Context.MODE_PRIVATE);
			// Reads the current upgrade level from the same key that showPlant reads.
			final int qianghualevel = pf.getInt("qianghuazhiwutype" + type
					+ "number" + level, 0);
			// cc is the level of the gating slot, level - 3 raised to at least 1. For example,
			// level 6 gives 3, and levels 2 to 4 give 1. This matches the parentIndex rule in
			// showPlant.
			int cc = level - 3;
			if (cc <= 0) {
				cc = 1;
			}
			
			
			// Logs the click only when the activity has an adManager.
			if(((TNTnew) getActivity()).adManager !=null){
				((TNTnew) getActivity()).adManager.logEvent("click_jiesuo", "点击强化解锁-"+type,  "");
			}
			
			
			// Medals are spent from the "trophyTotal" balance in the activity's private
			// preferences.
			final int trophy_level = pf.getInt("trophyTotal", 0);

			// The unlock path runs when the "jiesuotype" flag for this plant is false. Slot 1
			// never takes this path, so it counts as unlocked.
			if (!pf.getBoolean("jiesuotype" + type + "number" + level, false)// 当前植物未解锁
					&& level != 1) {
				// The gating plant is locked, and slot 1 never counts as locked here. The player
				// gets a toast naming the plant they need to unlock first.
				if (!pf.getBoolean("jiesuotype" + type + "number" + cc, false)// 前置植物未解锁
						&& cc != 1) {

					int index;
					// Finds the global index of the gating plant with the same rule as
					// parentIndex.
					if (selectedIndex % PLANT_NUM_PAGE > 3) {
						index = selectedIndex - 3;
					} else {
						index = (selectedIndex / PLANT_NUM_PAGE)
								* PLANT_NUM_PAGE;
					}
					((TNTnew) getActivity())
							.showToast("需要" + ((Plant) plantList.get(index)).getName() + "解锁");
					if (selectedIndex % PLANT_NUM_PAGE > 3) {
						index = selectedIndex - 3;
						level -= 3 ;
					} else {
						level = 1;
					}
					// The selection moves to the gating plant. For example, selectedIndex 19 (type
					// 2, level 6) gives index 16, so lastPosition becomes 2 and level becomes cc =
					// 3.
					lastPosition = index % PLANT_NUM_PAGE;
					level = cc;

					/**
					 * 前置植物已解锁，且勋章足够
					 */
				} else if (trophy_level >= com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[type
						* PLANT_NUM_PAGE + level - 1]) {
					// The unlock costs levelUnlockCosts at the global index. For example, a
					// balance of 120 and a cost of 80 leave 40. The deduction and the flag go in
					// one commit.
					e = pf.edit();
					// 扣除勋章
					e.putInt("trophyTotal",
							trophy_level
									- com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[type
											* PLANT_NUM_PAGE + level - 1]);
					// 解锁
					e.putBoolean("jiesuotype" + type + "number" + level, true);
					// commit writes synchronously, so the re-render below reads the new balance
					// and flag.
					e.commit();
					// Starts the one-second lockout for the upgrade button.
					lastClickTime = System.currentTimeMillis();
					// Updates the in-memory Plant as well, so showPlant sees the new unlock state
					// without reloading the list.
					selectedPlant.unlock();

					final TNTnew activity = (TNTnew) getActivity();
					activity.unlockAchievement(36);
					activity.unlockAchievement(37);
					activity.unlockAchievement(38);
					// Marks the unlock so the animation below plays on this slot.
					canQianghua = true;
				} else {

					// The lockout also starts when the buy dialog opens, so a second quick tap
					// cannot open another dialog.
					lastClickTime = System.currentTimeMillis();

					// The shortfall picks the purchase tier. For example, a cost of 80 and a
					// balance of 30 leave 50, which is at most 55 and so gives "rmb5".
					final int terminal = com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[type
							* PLANT_NUM_PAGE + level - 1]
							- trophy_level;
					String s = "";
					// The tiers are: up to 20 gives rmb2, up to 55 gives rmb5, up to 115 gives
					// rmb10, and anything more gives rmb20. Only the rmb5 tier sets purchaseSource
					// to -1.
					if (terminal <= 20) {
						s = "rmb2";
					} else if (terminal <= 55) {
						((TNTnew) getActivity()).purchaseSource = -1;
						s = "rmb5";
					} else if (terminal <= 115) {
						s = "rmb10";
					} else {
						s = "rmb20";
					}
					// 弹出购买对话框
					final CommonDialog cd = new CommonDialog(getActivity());
					// 确定按钮的点击事件
					cd.setConfirmListener(new PurchaseClickListener(this, s, cd));
					// On the unlock path cancelling uses DismissClickListener. The upgrade path
					// below uses CancelClickListener.
					cd.setCancelListener(new DismissClickListener(this, cd));
					cd.setMessage("您的当前勋章为" + trophy_level + ",还需要勋章"
							+ terminal + ",点击确定直接购买!");
					cd.show();
					((TNTnew) getActivity()).showToast("勋章不足!");
				}
			} else if (qianghualevel < 5) {

				((TNTnew) getActivity()).adManager.logEvent("QianghuaZhiWu",  "强化植物-"+type,"012");

				// The column into towerDamageTable depends on the slot: slot 1 uses 0, slots 2 to
				// 4 use 1, and slots 5 to 7 use 2. The last index is the current level, so for
				// type 0, level 3 at upgrade level 2 the cost is towerDamageTable[0][1][2].
				int index = 0;
				/** 0~2 */
				if (level == 1) {
					index = 0;
				} else if (level >= 2 && level <= 4) {
					index = 1;
				} else if (level >= 5) {
					index = 2;
				}
				
				// The upgrade runs only when the balance covers the cost. The qianghualevel < 5
				// check above keeps the last index between 0 and 4.
				if (trophy_level >= com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[type][index][qianghualevel]) {
					// 可以强化
					e = pf.edit();
					// 扣除勋章
					e.putInt("trophyTotal",
							trophy_level
									- com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[type][index][qianghualevel]);
					// 强化
					e.putInt("qianghuazhiwutype" + type + "number" + level,
							qianghualevel + 1);
					// Deducts the cost and raises the stored level by one in a single synchronous
					// commit.
					e.commit();
					lastClickTime = System.currentTimeMillis();

					((TNTnew) getActivity())
							.unlockAchievement(13);
					((TNTnew) getActivity())
							.unlockAchievement(18);
					// Achievements 13 and 18 are unlocked on every upgrade, plus one more for each
					// type: 14 to 17 for types 0 to 3.
					switch (type) {
					case 0:
						((TNTnew) getActivity())
								.unlockAchievement(14);
						break;
					case 1:
						((TNTnew) getActivity())
								.unlockAchievement(15);
						break;
					case 2:
						((TNTnew) getActivity())
								.unlockAchievement(16);
						break;
					case 3:
						((TNTnew) getActivity())
								.unlockAchievement(17);
						break;

					default:
						break;
					}

				} else {

					// The upgrade shortfall starts the same lockout and uses the same purchase
					// tiers as the unlock path.
					lastClickTime = System.currentTimeMillis();

					final int terminal = com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[type][index][qianghualevel]
							- trophy_level;
					String s = "";
					if (terminal <= 20) {
						s = "rmb2";
					} else if (terminal <= 55) {
						((TNTnew) getActivity()).purchaseSource = -1;
						s = "rmb5";
					} else if (terminal <= 115) {
						s = "rmb10";
					} else {
						s = "rmb20";
					}
					// 弹出购买对话框
					final CommonDialog cd = new CommonDialog(getActivity());
					// 确定按钮的点击事件
					cd.setConfirmListener(new PurchaseClickListener(this, s, cd));
					cd.setCancelListener(new CancelClickListener(this, cd));
					cd.setMessage("您的当前勋章为" + trophy_level + ",还需要勋章"
							+ terminal + ",点击确定直接购买!");
					cd.show();
				}
			}

			// After an unlock the slot shows its plant art as background and plays the one-shot
			// unlock animation. The animation is handed to FrameAnimationRunnable through the
			// view's message queue.
			if (canQianghua) {

				plantImages[level - 1]
						.setBackgroundResource(PlantData.plantImageIds[type
								* PLANT_NUM_PAGE + level - 1]);

				// Loads the animation fresh from resources rather than from bitmapCache.
				final AnimationDrawable an = (AnimationDrawable) getResources()
						.getDrawable(R.anim.qianghuajiesuo);
				an.setOneShot(true);

				plantImages[level - 1].setImageDrawable(an);

				plantImages[level - 1].post(new FrameAnimationRunnable(
						this, an));

			}

			break;

		default:
			break;

		}
		((TNTnew) getActivity()).refreshView();
		// Every click that gets past the lockout refreshes the medal total, renders the screen
		// again and applies the slot highlight, in that order.
		showTrophyTotal();
		showPlant(type, level);

		// Called after showPlant, which has reset all slot backgrounds, so that the highlight
		// stays.
		resetSelection();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the application context, which loads every cached bitmap and is not tied to the
		// activity's lifetime.
		appContext = getActivity()
				.getApplicationContext();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The layout is inflated without a parent, so its root layout parameters are not resolved
		// against the container.
		rootView = inflater.inflate(R.layout.xitongqianghuadialog, null);
		
		
		if(((TNTnew) getActivity()).adManager !=null){
			((TNTnew) getActivity()).adManager.logEvent("show_qianghua", "显示强化页面", "");
		}
		// The cache is created once per fragment instance. onDestroy clears it and sets it to
		// null.
		if (bitmapCache == null) {
			bitmapCache = new HashMap();
		}

		// Keys are drawable resource ids, except for the small integers 1 to 5 below. Entries put
		// twice, such as star_1, star_3 and icon_jineng, are simply replaced.
		bitmapCache.put(R.drawable.streng_tree_anim1,
				new BitmapDrawable(TestApplication.loadBitmap(
						appContext,
						R.drawable.streng_tree_anim1)));
		bitmapCache.put(R.drawable.star_3_3, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.star_3_3)));

		bitmapCache.put(R.drawable.star_1_1, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.star_1_1)));
		bitmapCache.put(R.drawable.tubiao_xunzhang,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.tubiao_xunzhang)));

		bitmapCache.put(R.drawable.icon_jineng, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.icon_jineng)));
		bitmapCache.put(R.drawable.star_2_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.star_2_2)));
		bitmapCache.put(R.drawable.star_3, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.star_3)));
		bitmapCache.put(R.drawable.star_1, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.star_1)));
		bitmapCache.put(R.drawable.star_1_1_1png,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.star_1_1_1png)));
		bitmapCache.put(R.drawable.star_3_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.star_3_2)));

		// Keys 1 to 5 map the upgrade levels to tree backgrounds. showPlant looks them up with
		// Plant.getLevel(), and key 5 also backs the level 5 effect overlay.
		bitmapCache.put(1, new BitmapDrawable(TestApplication.loadBitmap(
				appContext, R.drawable.streng_tree_back_04)));
		bitmapCache.put(2, new BitmapDrawable(TestApplication.loadBitmap(
				appContext, R.drawable.streng_tree_back_05)));
		bitmapCache.put(3, new BitmapDrawable(TestApplication.loadBitmap(
				appContext, R.drawable.streng_tree_back_06)));
		bitmapCache.put(4, new BitmapDrawable(TestApplication.loadBitmap(
				appContext, R.drawable.streng_tree_back_07)));
		bitmapCache.put(5, new BitmapDrawable(TestApplication.loadBitmap(
				appContext, R.drawable.streng_tree_back_08)));

		bitmapCache.put(R.drawable.streng_bu3,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_bu3)));

		bitmapCache.put(R.drawable.icon_gongji,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.icon_gongji)));

		bitmapCache.put(R.drawable.icon_jineng,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.icon_jineng)));

		bitmapCache.put(R.drawable.icon_fanwei,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.icon_fanwei)));

		bitmapCache.put(R.drawable.icon_sudu, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.icon_sudu)));

		bitmapCache.put(R.drawable.streng_zhiwu_back,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_zhiwu_back)));

		bitmapCache.put(R.drawable.streng_bu1, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_bu1)));
		bitmapCache.put(R.drawable.streng_bu2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_bu2)));
		bitmapCache.put(R.drawable.streng_tree_back_01,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_tree_back_01)));
		bitmapCache.put(R.drawable.streng_tree_back_03,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_tree_back_03)));
		bitmapCache.put(R.drawable.streng_suo_1,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_suo_1)));
		bitmapCache.put(R.drawable.streng_suo_2,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_suo_2)));
		bitmapCache.put(R.drawable.streng_suo_3,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_suo_3)));
		bitmapCache.put(R.drawable.streng_suo_4,
				new BitmapDrawable(TestApplication.loadBitmap(appContext,
						R.drawable.streng_suo_4)));

		bitmapCache.put(R.drawable.star_1, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.star_1)));
		bitmapCache.put(R.drawable.star_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.star_2)));
		bitmapCache.put(R.drawable.star_3, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.star_3)));

		bitmapCache.put(R.drawable.streng_back, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_back)));

		bitmapCache.put(R.drawable.back1, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.back1)));

		bitmapCache.put(R.drawable.back2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext, R.drawable.back2)));

		bitmapCache.put(R.drawable.streng_fanqie_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_fanqie_2)));
		bitmapCache.put(R.drawable.streng_yumi_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_yumi_2)));
		bitmapCache.put(R.drawable.streng_huasheng_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_huasheng_2)));
		bitmapCache.put(R.drawable.streng_hulu_2, new BitmapDrawable(
				TestApplication.loadBitmap(appContext,
						R.drawable.streng_hulu_2)));

		// Each plant's image is cached under its own resource id. This includes the ids used as
		// star images in showPlant and as icons in the grid.
		final int[] stars = PlantData.plantImageIds;
		for (final Integer resId : stars) {
			bitmapCache.put(resId, new BitmapDrawable(
					TestApplication.loadBitmap(appContext, resId)));
		}

		// Every cached drawable gets GameConfig.scaleX, truncated to an int, as its target
		// density, so each one is drawn at the same scale.
		final Set<Integer> set = bitmapCache.keySet();

		final Iterator<Integer> it = set.iterator();

		while (it.hasNext()) {

			final Integer key = it.next();
			final BitmapDrawable b = (BitmapDrawable) bitmapCache.get(key);

			b.setTargetDensity((int) GameConfig.scaleX);
		}

		upgradeArea = rootView.findViewById(R.id.qianghuaquyu);

		calabashButton = (RadioButton) rootView
				.findViewById(R.id.btn_qianghua_calabash);

		cornButton = (RadioButton) rootView
				.findViewById(R.id.btn_qianghua_corn);

		peanutButton = (RadioButton) rootView
				.findViewById(R.id.btn_qianghua_peanut);

		tomatoButton = (RadioButton) rootView
				.findViewById(R.id.btn_qianghua_tomato);
		((RadioGroup) rootView.findViewById(R.id.linear))
				.setOnCheckedChangeListener(this);
		upgradeButton = (Button) rootView
				.findViewById(R.id.qianghuabutton);
		upgradeButton
				.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_bu1));
		// The upgrade button has both listeners. onTouch returns false, so the click still reaches
		// onClick after the press art changes.
		upgradeButton.setOnClickListener(this);
		upgradeButton.setOnTouchListener(this);

		calabashButton
				.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_hulu_2));
		cornButton.setBackgroundDrawable((Drawable) bitmapCache
				.get(R.drawable.corn_attack_1_1_1_1));
		peanutButton.setBackgroundDrawable((Drawable) bitmapCache
				.get(R.drawable.peanut_attack_1_1_1_1));
		tomatoButton.setBackgroundDrawable((Drawable) bitmapCache
				.get(R.drawable.tomato_attack_1_1_1_1));

		// The tab buttons also send clicks to onClick. Their ids match no case there, so they only
		// cause an extra re-render on top of onCheckedChanged.
		calabashButton.setOnClickListener(this);
		cornButton.setOnClickListener(this);
		peanutButton.setOnClickListener(this);
		tomatoButton.setOnClickListener(this);
		// Each star row has five slots, filled left to right from the layout ids ending in 1 to 5.
		attackStars = new ImageView[5];
		attackStars[0] = (ImageView) rootView
				.findViewById(R.id.gongji1);
		attackStars[1] = (ImageView) rootView
				.findViewById(R.id.gongji2);
		attackStars[2] = (ImageView) rootView
				.findViewById(R.id.gongji3);
		attackStars[3] = (ImageView) rootView
				.findViewById(R.id.gongji4);
		attackStars[4] = (ImageView) rootView
				.findViewById(R.id.gongji5);

		rangeStars = new ImageView[5];
		rangeStars[0] = (ImageView) rootView
				.findViewById(R.id.fanwei1);
		rangeStars[1] = (ImageView) rootView
				.findViewById(R.id.fanwei2);
		rangeStars[2] = (ImageView) rootView
				.findViewById(R.id.fanwei3);
		rangeStars[3] = (ImageView) rootView
				.findViewById(R.id.fanwei4);
		rangeStars[4] = (ImageView) rootView
				.findViewById(R.id.fanwei5);

		speedStars = new ImageView[5];
		speedStars[0] = (ImageView) rootView
				.findViewById(R.id.gongsu1);
		speedStars[1] = (ImageView) rootView
				.findViewById(R.id.gongsu2);
		speedStars[2] = (ImageView) rootView
				.findViewById(R.id.gongsu3);
		speedStars[3] = (ImageView) rootView
				.findViewById(R.id.gongsu4);
		speedStars[4] = (ImageView) rootView
				.findViewById(R.id.gongsu5);

		skillStars = new ImageView[5];
		skillStars[0] = (ImageView) rootView
				.findViewById(R.id.jineng1);
		skillStars[1] = (ImageView) rootView
				.findViewById(R.id.jineng2);
		skillStars[2] = (ImageView) rootView
				.findViewById(R.id.jineng3);
		skillStars[3] = (ImageView) rootView
				.findViewById(R.id.jineng4);
		skillStars[4] = (ImageView) rootView
				.findViewById(R.id.jineng5);

		// The seven plant slots follow the same order as the zhiwuback ids, so slot n matches
		// level n + 1 in onClick.
		plantImages = new ImageView[7];
		plantImages[0] = (ImageView) rootView
				.findViewById(R.id.zhiwu1);
		plantImages[1] = (ImageView) rootView
				.findViewById(R.id.zhiwu2);

		plantImages[2] = (ImageView) rootView
				.findViewById(R.id.zhiwu3);
		plantImages[3] = (ImageView) rootView
				.findViewById(R.id.zhiwu4);
		plantImages[4] = (ImageView) rootView
				.findViewById(R.id.zhiwu5);
		plantImages[5] = (ImageView) rootView
				.findViewById(R.id.zhiwu6);
		plantImages[6] = (ImageView) rootView
				.findViewById(R.id.zhiwu7);

		plantBackgrounds = new RelativeLayout[7];
		plantBackgrounds[0] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback1);

		plantBackgrounds[1] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback2);
		plantBackgrounds[2] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback3);
		plantBackgrounds[3] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback4);
		plantBackgrounds[4] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback5);
		plantBackgrounds[5] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback6);
		plantBackgrounds[6] = (RelativeLayout) rootView
				.findViewById(R.id.zhiwuback7);

		/**
		 * 特效Image
		 */
		tewei = new ImageView[7];
		// Effect overlays, one per slot, used only for plants at level 5.
		tewei[0] = (ImageView) rootView
				.findViewById(R.id.zhiwu1_twwen);
		tewei[1] = (ImageView) rootView
				.findViewById(R.id.zhiwu2_twwen);
		tewei[2] = (ImageView) rootView
				.findViewById(R.id.zhiwu3_twwen);
		tewei[3] = (ImageView) rootView
				.findViewById(R.id.zhiwu4_twwen);
		tewei[4] = (ImageView) rootView
				.findViewById(R.id.zhiwu5_twwen);
		tewei[5] = (ImageView) rootView
				.findViewById(R.id.zhiwu6_twwen);
		tewei[6] = (ImageView) rootView
				.findViewById(R.id.zhiwu7_twwen);

		// One upward animation with a linear interpolator, shared by every level 5 overlay.
		upAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.up_animation);
		LinearInterpolator interpolator = new LinearInterpolator();
		upAnimation.setInterpolator(interpolator);

		final TNTnew gameContext = (TNTnew) getActivity();
		// Hides the activity's overlay view whenever this screen is built, and onResume hides it
		// again.
		if (gameContext != null && gameContext.overlayView != null) {
			gameContext.overlayView.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the cache and the plant list. showPlant can reload the list, but the cache is
		// rebuilt only in onCreateView.
		if (bitmapCache != null) {
			bitmapCache.clear();
			bitmapCache = null;
		}
		if (plantList != null) {
			plantList.clear();
			plantList = null;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Hides the overlay again in case it became visible while the fragment was paused.
		final TNTnew gameContext = (TNTnew) getActivity();
		if (gameContext != null && gameContext.overlayView != null) {
			gameContext.overlayView.setVisibility(View.GONE);
		}

		// Sizes come from design units: the back image is 706 by 348. Widths and left margins use
		// GameConfig.scaleY, and heights and top margins use heightScale.
		final ImageView backImage = (ImageView) rootView.findViewById(R.id.img_back);
		final FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) backImage
				.getLayoutParams();
		backParams.height = (int) (348.0f * GameConfig.heightScale);
		backParams.width = (int) (706.0f * GameConfig.scaleY);
		backImage.setLayoutParams(backParams);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback6).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 160.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback6).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 35.0f);
		// The edited params object is set back on the view so that the new margins trigger a
		// relayout.
		rootView.findViewById(R.id.zhiwuback6).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback6).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback3).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 135.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback3).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 160.0f);

		rootView.findViewById(R.id.zhiwuback3).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback3).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback1).getLayoutParams()).topMargin = (int) (230.0f * GameConfig.heightScale);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback1).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 160.0f);

		rootView.findViewById(R.id.zhiwuback1).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback1).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback5).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 62.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback5).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 35.0f);

		rootView.findViewById(R.id.zhiwuback5).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback5).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback2).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 135.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback2).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 62.0f);

		rootView.findViewById(R.id.zhiwuback2).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback2).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback7).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 35.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback7).getLayoutParams()).leftMargin = (int) (263.0f * GameConfig.scaleY);

		rootView.findViewById(R.id.zhiwuback7).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback7).getLayoutParams()));
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback4).getLayoutParams()).topMargin = (int) (GameConfig.heightScale * 135.0f);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuback4).getLayoutParams()).leftMargin = (int) (263.0f * GameConfig.scaleY);

		rootView.findViewById(R.id.zhiwuback4).setLayoutParams(
				((RelativeLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuback4).getLayoutParams()));

		/** 这里开始是logo部分的信息 */
		rootView.findViewById(R.id.icon_gongji).setBackgroundDrawable(
				(Drawable) bitmapCache.get(R.drawable.icon_gongji));
		// Stat icons and medal icons come from the cache filled in onCreateView, so onResume
		// relies on that cache.
		rootView.findViewById(R.id.icon_fanwei).setBackgroundDrawable(
				(Drawable) bitmapCache.get(R.drawable.icon_fanwei));
		rootView.findViewById(R.id.icon_jineng).setBackgroundDrawable(
				(Drawable) bitmapCache.get(R.drawable.icon_jineng));
		rootView.findViewById(R.id.icon_sudu).setBackgroundDrawable(
				(Drawable) bitmapCache.get(R.drawable.icon_sudu));
		rootView.findViewById(R.id.needxunzhang)
				.setBackgroundDrawable(
						(Drawable) bitmapCache
								.get(R.drawable.tubiao_xunzhang));
		// Starting image for the required-plant icon. showPlant replaces it with the gating
		// plant's image whenever a locked plant is shown.
		rootView.findViewById(R.id.needxunzhangimage)
				.setBackgroundDrawable(
						(Drawable) bitmapCache
								.get(R.drawable.corn_attack_1_1_1_1));
		rootView.findViewById(R.id.zongxunZhang)
				.setBackgroundDrawable(
						(Drawable) bitmapCache
								.get(R.drawable.tubiao_xunzhang));
		((RelativeLayout.LayoutParams) ((TextView) rootView
				.findViewById(R.id.jieshao)).getLayoutParams()).width = (int) (280.0f * GameConfig.scaleY);
		// The description text is limited to a width of 280 design units so that it wraps beside
		// the stat area.
		rootView.findViewById(R.id.jieshao).setLayoutParams(
				(RelativeLayout.LayoutParams) ((TextView) rootView
						.findViewById(R.id.jieshao))
						.getLayoutParams());
		((RelativeLayout.LayoutParams) ((LinearLayout) rootView
				.findViewById(R.id.layout_zongxunzhang))
				.getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 60.0f);
		((LinearLayout) rootView
				.findViewById(R.id.layout_zongxunzhang))
				.setLayoutParams((RelativeLayout.LayoutParams) ((LinearLayout) rootView
						.findViewById(R.id.layout_zongxunzhang))
						.getLayoutParams());
		((RelativeLayout.LayoutParams) ((LinearLayout) rootView
				.findViewById(R.id.zhiwucanshu))
				.getLayoutParams()).topMargin = (int) (120.0f * GameConfig.heightScale);
		((RelativeLayout.LayoutParams) ((LinearLayout) rootView
				.findViewById(R.id.zhiwucanshu))
				.getLayoutParams()).leftMargin = (int) (370.0f * GameConfig.scaleY);
		((RelativeLayout.LayoutParams) ((LinearLayout) rootView
				.findViewById(R.id.zhiwucanshu))
				.getLayoutParams()).width = (int) (350.0f * GameConfig.scaleY);
		// The stat panel starts at (370, 120) in design units and is 350 wide.
		rootView.findViewById(R.id.zhiwucanshu).setLayoutParams(
				(RelativeLayout.LayoutParams) ((LinearLayout) rootView
						.findViewById(R.id.zhiwucanshu))
						.getLayoutParams());
		// 植物名称
		((FrameLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuname).getLayoutParams()).leftMargin = (int) (GameConfig.scaleY * 60.0f);
		((FrameLayout.LayoutParams) rootView
				.findViewById(R.id.zhiwuname).getLayoutParams()).bottomMargin = (int) (90.0f * GameConfig.heightScale);

		rootView.findViewById(R.id.zhiwuname).setLayoutParams(
				((FrameLayout.LayoutParams) rootView.findViewById(
						R.id.zhiwuname).getLayoutParams()));

		((RelativeLayout.LayoutParams) upgradeArea.getLayoutParams()).leftMargin = (int) (370.0f * GameConfig.scaleY);
		((RelativeLayout.LayoutParams) upgradeArea.getLayoutParams()).topMargin = (int) (250.0f * GameConfig.heightScale);
		// upgradeArea and the full-level text share one LayoutParams object, so they sit in the
		// same place. showPlant shows one or the other depending on whether the plant is at level
		// 5.
		upgradeArea.setLayoutParams(upgradeArea.getLayoutParams());
		rootView.findViewById(R.id.text_manji).setLayoutParams(
				upgradeArea.getLayoutParams());

		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.layout_plant_name).getLayoutParams()).leftMargin = (int) (350.0f * GameConfig.scaleY);
		((RelativeLayout.LayoutParams) rootView
				.findViewById(R.id.layout_plant_name).getLayoutParams()).topMargin = (int) (25.0f * GameConfig.heightScale);
		rootView.findViewById(R.id.layout_plant_name)
				.setLayoutParams(
						(RelativeLayout.LayoutParams) rootView
								.findViewById(R.id.layout_plant_name)
								.getLayoutParams());
		((RelativeLayout.LayoutParams) upgradeButton.getLayoutParams()).rightMargin = (int) (GameConfig.scaleY * 60.0f);
		// Only the upgrade button's right margin is set, at 60 design units.
		upgradeButton.setLayoutParams(upgradeButton.getLayoutParams());

		// The plant list is rebuilt on every resume from the data arrays and the current
		// preferences.
		loadPlants();
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitongqianghua1)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitongchongzhi2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitongdaojuxuanxiangka2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitong_paihang_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.tujian2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.chengjui2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_help))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitong_bangzhu_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitong_shezhi_2)));

		((RadioButton) getActivity().findViewById(R.id.btn_xitong_about))
				.setBackgroundDrawable(new BitmapDrawable(
						getResources(), TestApplication
								.loadBitmap(appContext,
										R.drawable.xitong_guanyu_2)));

		// The activity's tab strip gets its background bar. The upgrade tab above uses
		// xitongqianghua1, and every other tab uses its variant ending in 2.
		getActivity().findViewById(R.id.xitonganniuback)
				.setBackgroundDrawable(
						new BitmapDrawable(getResources(),
								TestApplication.loadBitmap(appContext,
										R.drawable.xitong_biaoqianyehengtiao)));

		// The first render after resume happens here, with the type and level that were selected
		// last.
		if (rootView != null) {
			showTrophyTotal();
			showPlant(type, level);

			resetSelection();
		}

	}

	/** Draws the medal total and counts the medal achievements it reaches. */
	private void showTrophyTotal() {
		// Does nothing when the layout has no medal number view.
		ImageView num = (ImageView) rootView
				.findViewById(R.id.zongxunzhangnumber);

		if (num != null) { // 显示总的勋章数量
			final TNTnew gc = (TNTnew) getActivity();

			// The total is read from TNTnew.prefs, while onClick writes through
			// getActivity().getPreferences.
			int parseInt = TNTnew.prefs.getInt("trophyTotal", 0);
			String sInt = String.valueOf(parseInt);

			// 成就
			if (parseInt >= 50)
				gc.unlockAchievement(6);
			// Each threshold is checked on its own and on every refresh. For example, a total of
			// 230 calls unlockAchievement for 6, 7 and 8.
			if (parseInt >= 100)
				gc.unlockAchievement(7);
			if (parseInt >= 200)
				gc.unlockAchievement(8);
			if (parseInt >= 500)
				gc.unlockAchievement(9);

			// Splits the total into its decimal digits, for example 305 gives "3", "0", "5".
			// BitmapSplitter.sliceAndJoinThirteen then joins the matching pieces of game_number1
			// into one bitmap.
			String[] splitedInt = new String[sInt.length()];
			for (int i = 0; i < sInt.length(); i++) {
				splitedInt[i] = String.valueOf(sInt.charAt(i));
			}
			BitmapDrawable someNums = new BitmapDrawable(
					BitmapSplitter.sliceAndJoinThirteen(
							GameResources.loadBitmapPlain(getActivity(),
									R.drawable.game_number1), splitedInt));
			// Uses the same target density as the cached drawables so that the digits match them
			// in scale.
			someNums.setTargetDensity((int) GameConfig.scaleX);
			num.setBackgroundDrawable(someNums);

		}
	}

	@Override
	public final boolean onTouch(final View arg0, final MotionEvent arg1) {
		// Swaps between the pressed art streng_bu2 and the normal art streng_bu1. Unlock state 0
		// is skipped so that its streng_bu3 art stays.
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (selectedPlant.getUnlockState() != 0) {
				arg0.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_bu2));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (selectedPlant.getUnlockState() != 0) {
				arg0.setBackgroundDrawable((Drawable) bitmapCache
						.get(R.drawable.streng_bu1));
			}
			break;
		default:

			break;
		}

		// Returns false so the touch is not consumed and the click still reaches onClick.
		return false;
	}

}
