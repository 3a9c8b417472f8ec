/*
 * Shows a full-screen dialog in which the player spends medals, stored under the trophyTotal
 * preference, to unlock or strengthen plants grouped seven to a category. setSelection can pick
 * the category and slot first. openDialog then places the window, shows the medal count and calls
 * showPlant, which rebuilds the star rows, cost text, seven slot tiles and upgrade button from the
 * Plant list and the per-plant preference keys. onClick handles the upgrade button by checking and
 * spending medals, storing the new unlock flag or strengthen count, and offering a purchase dialog
 * when medals fall short. Slot clicks only change level and currentSlot and redraw. dismiss drops
 * the views and resumes the paused game, after which this instance cannot be redrawn.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.sdk.AdManager;
import com.jallatro.xitong.util.GameConfig;
import com.jallatro.xitong.util.Plant;

import java.util.HashMap;
import java.util.List;

/**
 * 植物强化对话框
 */
public final class StrengthenPlantDialog extends Dialog implements View.OnClickListener {
	/**
	 * Looping animation given to the overlay of any slot whose plant is at strengthen level 5; one
	 * instance is shared by all seven overlays.
	 */
	private Animation upAnimation;
	/**
	 * Flat list indexed by category * 7 + (level - 1); showPlant reloads it when null or empty,
	 * and dismiss clears it.
	 */
	private List<Plant> plants = null;
	TNTnew game = null;// 上下文对象
	private long lastClickTime;// 上次点击时间
	private View levelPanel;// 强化的view
	private Button upgradeButton;// 强化的按钮
	private ImageButton closeButton;// 关闭的按钮
	private Window window;// 对话框窗口
	private Resources resources;
	private Plant plant;// 植物
	/**
	 * Each star row holds five views; the number shown comes from the level-5 value, rounded.
	 */
	private ImageView rangeStars[];
	private ImageView speedStars[];
	private ImageView skillStars[];
	private ImageView attackStars[];
	/**
	 * Slot views indexed by position within the current category, 0 to 6: plantImages holds the
	 * icon or lock, slotLayouts the highlightable tile, plantOverlays the level-5 animation.
	 */
	private ImageView plantImages[];
	private RelativeLayout slotLayouts[];
	private ImageView plantOverlays[];
	/**
	 * Index in plants of the plant last drawn by showPlant; onClick reuses it to find the
	 * prerequisite plant.
	 */
	private int selectedIndex;
	private int currentSlot = 0;// 当前选择
	private int previousSlot = 0;// 上次选择

	/**
	 * 1-based position of the selected plant within its category, 1 to 7, not its strengthen
	 * count; it builds the preference keys and cost indexes.
	 */
	private int level = 1;// 等级

	/**
	 * Group of seven plants shown together; category c covers plants c * 7 to c * 7 + 6.
	 */
	private int category = 0;// 类型
	/**
	 * True until the first unlocked plant is drawn; while true, blinking stars are started by
	 * posting to the view rather than at once.
	 */
	private boolean animateStars = true;

	/**
	 * Maps a strengthen level from 1 to 5 to the tile background drawn behind the plant icon.
	 */
	private HashMap backgroundByLevel;
	/**
	 * Medal count label, looked up in openDialog; sendTrophyUpdate writes to it, so openDialog
	 * must run first.
	 */
	public TextView trophyTotalView;

	/**
	 * 强化植物对话框
	 */
	public StrengthenPlantDialog(TNTnew game) {
		super(game, R.style.dialog_fullscreen);
		setContentView(R.layout.qianghuadialog);
		this.game = game;
		resources = this.game.getResources();
		// The Plant list is built before any view work so showPlant can index it at once.
		loadPlants();
		if (backgroundByLevel == null) {
			backgroundByLevel = new HashMap();
		}
		backgroundByLevel.put(1, R.drawable.streng_tree_back_04);
		backgroundByLevel.put(2, R.drawable.streng_tree_back_05);
		backgroundByLevel.put(3, R.drawable.streng_tree_back_06);
		backgroundByLevel.put(4, R.drawable.streng_tree_back_07);
		backgroundByLevel.put(5, R.drawable.streng_tree_back_08);

		levelPanel = findViewById(R.id.qianghuaquyu);
		upgradeButton = (Button) findViewById(R.id.qianghuabutton);
		upgradeButton.setBackgroundDrawable(resources.getDrawable(R.drawable.streng_bu1));
		upgradeButton.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.closeid);
		closeButton.setOnClickListener(this);
		// 攻击的set
		attackStars = new ImageView[5];
		attackStars[0] = (ImageView) findViewById(R.id.gongji1);
		attackStars[1] = (ImageView) findViewById(R.id.gongji2);
		attackStars[2] = (ImageView) findViewById(R.id.gongji3);
		attackStars[3] = (ImageView) findViewById(R.id.gongji4);
		attackStars[4] = (ImageView) findViewById(R.id.gongji5);
		// 范围的set
		rangeStars = new ImageView[5];
		rangeStars[0] = (ImageView) findViewById(R.id.fanwei1);
		rangeStars[1] = (ImageView) findViewById(R.id.fanwei2);
		rangeStars[2] = (ImageView) findViewById(R.id.fanwei3);
		rangeStars[3] = (ImageView) findViewById(R.id.fanwei4);
		rangeStars[4] = (ImageView) findViewById(R.id.fanwei5);
		// 速度的set
		speedStars = new ImageView[5];
		speedStars[0] = (ImageView) findViewById(R.id.gongsu1);
		speedStars[1] = (ImageView) findViewById(R.id.gongsu2);
		speedStars[2] = (ImageView) findViewById(R.id.gongsu3);
		speedStars[3] = (ImageView) findViewById(R.id.gongsu4);
		speedStars[4] = (ImageView) findViewById(R.id.gongsu5);
		// 技能的set
		skillStars = new ImageView[5];
		skillStars[0] = (ImageView) findViewById(R.id.jineng1);
		skillStars[1] = (ImageView) findViewById(R.id.jineng2);
		skillStars[2] = (ImageView) findViewById(R.id.jineng3);
		skillStars[3] = (ImageView) findViewById(R.id.jineng4);
		skillStars[4] = (ImageView) findViewById(R.id.jineng5);

		plantImages = new ImageView[7];
		plantImages[0] = (ImageView) findViewById(R.id.zhiwu1);// 植物显示
		plantImages[1] = (ImageView) findViewById(R.id.zhiwu2);
		plantImages[2] = (ImageView) findViewById(R.id.zhiwu3);
		plantImages[3] = (ImageView) findViewById(R.id.zhiwu4);
		plantImages[4] = (ImageView) findViewById(R.id.zhiwu5);
		plantImages[5] = (ImageView) findViewById(R.id.zhiwu6);
		plantImages[6] = (ImageView) findViewById(R.id.zhiwu7);

		slotLayouts = new RelativeLayout[7];
		slotLayouts[0] = (RelativeLayout) findViewById(R.id.zhiwuback1);// 第一个底片
		slotLayouts[1] = (RelativeLayout) findViewById(R.id.zhiwuback2);
		slotLayouts[2] = (RelativeLayout) findViewById(R.id.zhiwuback3);
		slotLayouts[3] = (RelativeLayout) findViewById(R.id.zhiwuback4);
		slotLayouts[4] = (RelativeLayout) findViewById(R.id.zhiwuback5);
		slotLayouts[5] = (RelativeLayout) findViewById(R.id.zhiwuback6);
		slotLayouts[6] = (RelativeLayout) findViewById(R.id.zhiwuback7);

		plantOverlays = new ImageView[7];
		plantOverlays[0] = (ImageView) findViewById(R.id.zhiwu1_twwen);// 5等级的动画
		plantOverlays[1] = (ImageView) findViewById(R.id.zhiwu2_twwen);
		plantOverlays[2] = (ImageView) findViewById(R.id.zhiwu3_twwen);
		plantOverlays[3] = (ImageView) findViewById(R.id.zhiwu4_twwen);
		plantOverlays[4] = (ImageView) findViewById(R.id.zhiwu5_twwen);
		plantOverlays[5] = (ImageView) findViewById(R.id.zhiwu6_twwen);
		plantOverlays[6] = (ImageView) findViewById(R.id.zhiwu7_twwen);
		// One animation is shared by all level-5 overlays, with linear pacing so its motion has no
		// easing.
		upAnimation = AnimationUtils.loadAnimation(this.game, R.anim.up_animation);
		upAnimation.setInterpolator(new LinearInterpolator());// 变化为线性
	}

	/**
	 * 释放资源
	 */
	private static void releaseViews(ImageView[] array) {
		// A null array is ignored; otherwise each view loses its background drawable and drawing
		// cache and its entry is set to null.
		if (array != null) {
			for (int j = 0; j < array.length; j++) {
				array[j].setBackgroundDrawable(null);
				array[j].destroyDrawingCache();
				array[j] = null;
			}
		}
	}

	/**
	 * 显示星级
	 */
	private void showStars(ImageView[] array, float myValue, float totalValue) {
		// When the current value equals the level-5 value, the star at index (int) myValue gets a
		// static image: half star star_3 if the value has a fraction, full star star_2 if not.
		if (myValue == totalValue) {
			if (myValue > (int) myValue) {
				array[(int) myValue].setImageDrawable(resources.getDrawable(R.drawable.star_3));
			} else {
				array[(int) myValue].setImageDrawable(resources.getDrawable(R.drawable.star_2));
			}
		} else {
			// Otherwise the star just past the filled ones blinks with a two-frame loop of 400 ms
			// frames. For 2.5 out of 4 that is index 2 with the half-star frames; for 3 out of 5
			// it is index 3 with the full-star frames.
			AnimationDrawable anim = new AnimationDrawable();
			if (myValue > (int) myValue) {
				anim.addFrame(resources.getDrawable(R.drawable.star_2_2), 400);
				anim.addFrame(resources.getDrawable(R.drawable.star_3_3), 400);
			} else {
				anim.addFrame(resources.getDrawable(R.drawable.star_1_1_1png), 400);
				anim.addFrame(resources.getDrawable(R.drawable.star_3_2), 400);
			}
			anim.setOneShot(false);
			anim.stop();
			// Both checks clamp the index to the last star, so a value of 5 or more lands on index
			// 4.
			if (myValue > array.length) {
				myValue = array.length - 1;
			}
			if ((int) myValue >= array.length) {
				myValue = array.length - 1;
			}
			array[(int) myValue].setImageDrawable(anim);

			// On the first display the start is posted to the star view through AnimationStarter;
			// afterwards the animation starts directly.
			if (animateStars) {
				array[(int) myValue].post(new AnimationStarter(StrengthenPlantDialog.this, anim));
			} else {
				anim.start();
			}
		}
	}

	/**
	 * 显示植物
	 * 
	 */
	private void showPlant(int category, int level) {
		{
			// Redraws the whole panel for one plant; plants may have been cleared, so it is
			// rebuilt on demand.
			if (plants == null || plants.size() == 0) {
				loadPlants();// 加载植物
			}
			SharedPreferences shar = game.getPreferences(0);
			// Global plant index; for example category 1, level 6 gives 12.
			selectedIndex = category * 7 + level - 1;
			int indexs = 0;
			// indexs is the prerequisite plant. Positions 4 to 6 need the plant three slots
			// earlier, and positions 0 to 3 need the category's first plant. Category 1, level 6:
			// 12 % 7 = 5, so indexs = 9. Category 1, level 3: 9 % 7 = 2, so indexs = 7.
			if (selectedIndex % 7 > 3) {
				indexs = selectedIndex - 3;
			} else {
				indexs = selectedIndex / 7 * 7;
			}
			plant = plants.get(selectedIndex);
			// The stored strengthen count, 0 when absent, overrides the Plant's level, and that
			// count picks the current stats below.
			int number = shar
					.getInt("qianghuazhiwutype" + category + "number" + level, 0);
			int imageZ = plant.getImageId();
			plant.setLevel(number);
			int jishu = plant.getLevel();
			// At level 5 the cost area is hidden, since onClick only strengthens counts below 5.
			if (jishu == 5) {
				levelPanel.setVisibility(View.GONE);
			} else {
				levelPanel.setVisibility(View.VISIBLE);
			}
			// Unlock state 1 shows the strengthen cost for the current count. Any other state
			// shows the unlock cost, plus the prerequisite's image while that prerequisite is
			// still at state 0.
			if (plant.getUnlockState() == 1) {
				findViewById(R.id.needxunzhangimage).setVisibility(View.GONE);
				findViewById(R.id.needxunzhangnumber).setVisibility(View.GONE);
				((TextView) findViewById(R.id.qianghuatiaojian)).setText("强化条件");
				((TextView) findViewById(R.id.needxunzhanglevel)).setText(plant.getUpgradeCost(plant.getLevel())
						+ "");// 钱
			} else {
				if (plants.get(indexs).getUnlockState() == 0) {
					findViewById(R.id.needxunzhangimage).setVisibility(View.VISIBLE);
					findViewById(R.id.needxunzhangnumber).setVisibility(View.VISIBLE);
					findViewById(R.id.needxunzhangimage).setBackgroundDrawable(
							resources.getDrawable(plants.get(indexs).getImageId()));
				} else {
					findViewById(R.id.needxunzhangimage).setVisibility(View.GONE);
					findViewById(R.id.needxunzhangnumber).setVisibility(View.GONE);
				}
				((TextView) findViewById(R.id.qianghuatiaojian)).setText("解锁条件");
				((TextView) findViewById(R.id.needxunzhanglevel)).setText(plant.getUnlockCost() + "");// 钱
			}
			String name = plant.getName();
			String desbc = plant.getDescription();
			// Current stats come from the stored count; the level-5 totals decide how many star
			// slots are shown.
			float myattck = plant.getAttack(number);
			float myspeed = plant.getSpeed(number);
			float myrange = plant.getRange(number);
			float totalattck = plant.getAttack(5);
			float totalspeed = plant.getSpeed(5);
			float totalrange = plant.getRange(5);
			float myskill = plant.getSkill();
			// Math.round sets the number of visible outline stars: 3.5 rounds to 4, so stars 0 to
			// 3 show and star 3 gets the half outline star_1_1.
			int finalattck = (int) (Math.round(totalattck));
			int finalspeed = (int) (Math.round(totalspeed));
			int finalrange = (int) (Math.round(totalrange));
			int finalskill = (int) (Math.round(myskill));
			int i = 0;
			// Every row is first reset to empty outlines. Filled images are laid on top only for
			// unlocked plants, so locked plants show outlines alone.
			for (i = 0; i < 5; i++) {
				skillStars[i].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1));
				skillStars[i].setImageDrawable(null);
				attackStars[i].setImageDrawable(null);
				speedStars[i].setImageDrawable(null);
				rangeStars[i].setImageDrawable(null);
				if (i <= finalskill - 1) {
					if (i == finalskill - 1 && myskill > (int) myskill) {
						skillStars[i].setBackgroundDrawable(resources
								.getDrawable(R.drawable.star_1_1));
					}
					skillStars[i].setVisibility(View.VISIBLE);
				} else {
					skillStars[i].setVisibility(View.INVISIBLE);
				}
				attackStars[i].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1));
				if (i <= finalattck - 1) {
					if (i == finalattck - 1 && totalattck > (int) totalattck) {
						attackStars[i].setBackgroundDrawable(resources
								.getDrawable(R.drawable.star_1_1));
					}
					attackStars[i].setVisibility(View.VISIBLE);
				} else {
					attackStars[i].setVisibility(View.INVISIBLE);
				}
				rangeStars[i].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1));
				if (i <= finalrange - 1) {
					if (i == finalrange - 1 && totalrange > (int) totalrange) {
						rangeStars[i].setBackgroundDrawable(resources
								.getDrawable(R.drawable.star_1_1));
					}
					rangeStars[i].setVisibility(View.VISIBLE);
				} else {
					rangeStars[i].setVisibility(View.INVISIBLE);
				}
				speedStars[i].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1));
				if (i <= finalspeed - 1) {
					if (i == finalspeed - 1 && totalspeed > (int) totalspeed) {
						speedStars[i].setBackgroundDrawable(resources
								.getDrawable(R.drawable.star_1_1));
					}
					speedStars[i].setVisibility(View.VISIBLE);
				} else {
					speedStars[i].setVisibility(View.INVISIBLE);
				}
			}
			// Full stars fill the whole part of each current value, and a half star goes at index
			// (int) (value - 0.5); for 2.5 that is index 2, right after two full stars.
			if (plant.getUnlockState() == 1) {
				for (i = 1; i <= (int) myskill; i++) {
					skillStars[i - 1].setImageDrawable(resources.getDrawable(R.drawable.star_2));
				}
				if (myskill > (int) myskill) {
					skillStars[(int) (myskill - 0.5)].setImageDrawable(resources
							.getDrawable(R.drawable.star_3));
				}
				for (i = 1; i <= (int) myattck; i++) {
					attackStars[i - 1].setImageDrawable(resources.getDrawable(R.drawable.star_2));
				}
				if (myattck > (int) myattck) {
					attackStars[(int) (myattck - 0.5)].setImageDrawable(resources
							.getDrawable(R.drawable.star_3));
				}
				// Attack and speed blink only when the next level changes the value. Range blinks
				// whenever the plant is below level 5 and its range is below the level-5 value.
				if (jishu != 5) {
					if (myattck != plant.getAttack(jishu + 1)) {
						showStars(attackStars, myattck, totalattck);
					}
				}
				for (i = 1; i <= (int) myrange; i++) {
					rangeStars[i - 1].setImageDrawable(resources.getDrawable(R.drawable.star_2));
				}
				if (myrange > (int) myrange) {
					rangeStars[(int) (myrange - 0.5)].setImageDrawable(resources
							.getDrawable(R.drawable.star_3));
				}
				if (jishu != 5 && myrange != totalrange) {
					showStars(rangeStars, myrange, totalrange);
				}
				for (i = 1; i <= (int) myspeed; i++) {
					speedStars[i - 1].setImageDrawable(resources.getDrawable(R.drawable.star_2));
				}
				if (myspeed > (int) myspeed) {
					speedStars[(int) (myspeed - 0.5)].setImageDrawable(resources
							.getDrawable(R.drawable.star_3));
				}
				if (jishu != 5) {
					if (myspeed != plant.getSpeed(jishu + 1)) {
						showStars(speedStars, myspeed, totalspeed);
					}
				}
				// Cleared after the first unlocked plant is drawn, so later blinking stars start
				// directly.
				if (animateStars) {
					animateStars = false;
				}
			}
			// i walks the global indexes of the current category's seven plants, and i - category
			// * 7 is the slot position. Each tile is first reset to the dark background with its
			// overlay hidden.
			for (i = category * 7; i < 7 * (category + 1); i++) {
				slotLayouts[i - category * 7].setBackgroundDrawable(null);
				slotLayouts[i - category * 7].setBackgroundDrawable(resources
						.getDrawable(R.drawable.streng_tree_back_01));// 暗的背景
				plantImages[i - category * 7].setBackgroundDrawable(null);
				plantOverlays[i - category * 7].setVisibility(View.GONE);// 装备动画显示
				// Any state other than 0 counts as unlocked here. The icon goes in the image, and
				// for levels 1 to 4 the matching level tile goes behind it, taken from the level
				// each Plant holds.
				if (plants.get(i).getUnlockState() != 0) {
					plantImages[i - category * 7].setImageDrawable(resources
							.getDrawable(GameConfig.plantIcons[i]));
					if (plants.get(i).getLevel() != 0) {
						plantImages[i - category * 7].setBackgroundDrawable(resources
								.getDrawable((Integer) (backgroundByLevel.get(plants
										.get(i).getLevel()))));// 显示等级底盘
					}
					// At level 5 the tile moves to the overlay, which shows the level-5
					// background, the streng_tree_anim1 image and the shared rising animation.
					if (plants.get(i).getLevel() == 5) {
						plantOverlays[i - category * 7].setVisibility(View.VISIBLE);// 装备动画显示
						plantImages[i - category * 7].setBackgroundDrawable(null);
						plantOverlays[i - category * 7].setBackgroundDrawable(resources
								.getDrawable((Integer) (backgroundByLevel.get((int) 5))));// 显示等级底盘
						plantOverlays[i - category * 7].setImageDrawable(resources
								.getDrawable(R.drawable.streng_tree_anim1));

						plantOverlays[i - category * 7].setAnimation(upAnimation);
						upAnimation.start();// 动画开始
					} else {
						plantOverlays[i - category * 7].setImageDrawable(null);
						plantOverlays[i - category * 7].setAnimation(null);// 清除动画
					}
				} else {
					// Locked plants show their icon as the background, with a lock image over it.
					plantOverlays[i - category * 7].setImageDrawable(null);
					plantOverlays[i - category * 7].setAnimation(null);// 清除动画
					plantImages[i - category * 7].setBackgroundDrawable(resources
							.getDrawable(GameConfig.plantIcons[i]));
					// Same prerequisite rule as indexs above. The lock blinks with two 100 ms
					// frames when the prerequisite has unlock state 1, and stays a static lock
					// otherwise.
					int indexTemp;
					if (i % 7 > 3) {
						indexTemp = i - 3;
					} else {
						indexTemp = i / 7 * 7;
					}
					if (plants.get(indexTemp).getUnlockState() == 1) {// 判断前一个是否已解锁
						AnimationDrawable lockAnim = new AnimationDrawable();
						lockAnim.addFrame(
								resources.getDrawable(R.drawable.streng_suo_3), 100);
						lockAnim.addFrame(
								resources.getDrawable(R.drawable.streng_suo_2), 100);
						lockAnim.setOneShot(false);
						lockAnim.stop();
						plantImages[i - category * 7].setImageDrawable(lockAnim);
						plantImages[i - category * 7].post(new AnimationStarter(
								StrengthenPlantDialog.this, lockAnim));
					} else {
						plantImages[i - category * 7].setImageDrawable(resources
								.getDrawable(R.drawable.streng_suo_1));// 显示锁
					}
				}
			}
			// Listeners are set again on each redraw; setting the same listener again simply
			// replaces it.
			for (i = 0; i < slotLayouts.length; i++) {
				slotLayouts[i].setOnClickListener(this);
			}
			String text = "<font color=\"#ff0000\">" + plant.getSkillText() + "</font>";
			((ImageView) findViewById(R.id.zhanshi_image)).setBackgroundDrawable(resources
					.getDrawable(imageZ));
			((TextView) findViewById(R.id.zhiwuname)).setText(name);
			// The header shows the name, then LV and the strengthen count in red, or 未强化 in red
			// when the count is 0.
			String ok = name + "   <font color=\"#ff0000\">LV" + jishu + "</font>";
			if (jishu == 0) {
				ok = name + "   <font color=\"#ff0000\">未强化</font>";
			}
			((TextView) findViewById(R.id.mingchengdengji)).setText(Html.fromHtml(ok));
			((TextView) findViewById(R.id.jieshao)).setText(desbc);
			((TextView) findViewById(R.id.text_jineng)).setText(Html.fromHtml("技能:"
					+ text));

			// The button shows streng_bu3 while the plant is at unlock state 0 and streng_bu1
			// otherwise.
			if (plant.getUnlockState() == 0) {
				upgradeButton.setBackgroundDrawable(resources.getDrawable(R.drawable.streng_bu3));
			} else {
				upgradeButton.setBackgroundDrawable(resources.getDrawable(R.drawable.streng_bu1));
			}
		}
	}

	/**
	 * 加载植物
	 */
	private void loadPlants() {
		// Builds a fresh list from the static config tables and the activity's private
		// preferences, replacing any list held before.
		plants = Plant.createList(GameConfig.plantNames, GameConfig.plantDescriptions, GameConfig.skillDescriptions,
				GameConfig.attackValues,
				GameConfig.speedValues, GameConfig.rangeValues,
				GameConfig.plantIcons, com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts,
				com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable,
				game.getPreferences(0),
				GameConfig.displayImages, GameConfig.unlockConditions,
				GameConfig.skillIcons, GameConfig.plantLevels,
				GameConfig.plantTypes);
	}

	/**
	 * 更新槽高亮显示
	 */
	private void updateSlotHighlight() {
		// The old slot is darkened before the new one is highlighted, so when both are the same
		// slot it ends up highlighted; previousSlot then records what to darken next time.
		slotLayouts[previousSlot].setBackgroundDrawable(resources.getDrawable(R.drawable.streng_tree_back_01));
		slotLayouts[currentSlot].setBackgroundDrawable(resources.getDrawable(R.drawable.streng_tree_back_03));
		previousSlot = currentSlot;
	}

	/**
	 * 打开对话框
	 */
	public final void openDialog() {
		// Pins the dialog window to the origin at full opacity before showing it.
		window = this.getWindow();
		WindowManager.LayoutParams dm = window.getAttributes();
		dm.x = 0;
		dm.y = 0;
		dm.alpha = 1f;
		window.setAttributes(dm);
		// Looks up the label that sendTrophyUpdate later writes to and shows the stored medal
		// total, 0 if unset.
		trophyTotalView = (TextView) findViewById(R.id.zongxunzhangnumber);
		trophyTotalView.setText(TNTnew.prefs
				.getInt("trophyTotal", 0) + "");
		// Draws the plant picked by category and level, then highlights currentSlot; all come from
		// setSelection or the defaults 0, 1 and 0.
		showPlant(category, level);
		currentSlot = currentSlot;
		updateSlotHighlight();
		show();
		// Set after show and cleared again in dismiss.
		this.game.dialogShowing = true;
	}

	/**
	 * 设置选择
	 */
	public final void setSelection(int category, int level) {
		// Only stores the choice; nothing is redrawn until openDialog. level is 1-based, so
		// currentSlot is level - 1.
		this.category = category;
		this.level = level;
		currentSlot = level - 1;
	}

	/**
	 * 发送奖杯更新
	 */
	public final void sendTrophyUpdate() {
		// Pushes the stored medal total to the game and the label, then sends event 209 to the
		// panel model when one exists.
		SharedPreferences shar = game.getPreferences(0);
		game.setTrophyTotal(shar.getInt("trophyTotal", 0));
		trophyTotalView.setText(shar.getInt("trophyTotal", 0) + "");
		if (game.panel != null && game.panel.model != null) {
			game.panel.model.sendEvent(209, "");
		}
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public final void dismiss() {
		// The window closes first, then the star, slot and plant references are dropped. The map,
		// resources and game are nulled too, so this instance cannot be reopened or redrawn
		// afterwards.
		super.dismiss();
		releaseViews(rangeStars);
		releaseViews(speedStars);
		releaseViews(skillStars);
		releaseViews(attackStars);
		plantImages = null;
		attackStars = null;
		rangeStars = null;
		speedStars = null;
		if (slotLayouts != null) {
			for (int j = 0; j < slotLayouts.length; j++) {
				slotLayouts[j].setBackgroundDrawable(null);
				slotLayouts[j].destroyDrawingCache();
				slotLayouts[j].removeAllViews();
				slotLayouts[j].removeAllViewsInLayout();
				slotLayouts[j] = null;
			}
			slotLayouts = null;
		}
		if (plants != null) {
			plants.clear();
			plants = null;
		}
		backgroundByLevel.clear();
		backgroundByLevel = null;
		resources = null;
		window = null;
		levelPanel = null;
		// When a panel model exists, the game is unpaused, the overlay hidden, and sound and music
		// restarted if their settings allow and they are not already playing.
		if (game.panel != null && game.panel.model != null) {
			game.panel.model.paused = false;
			game.panel.model.running = true;
			game.overlayView.setVisibility(View.INVISIBLE);
			game.panel.model.resume();
			if (com.velrirex.xinnian.egame.farmTD3.GameConfig.soundEnabled) {
				if (game.soundPlayer != null
						&& !game.soundPlayer.isPlaying()) {
					game.soundPlayer.start();
				}
			}
			if (game.music != null && com.velrirex.xinnian.egame.farmTD3.GameConfig.musicEnabled) {
				if (!game.music.isPlaying()) {
					game.music.start();
				}

			}

		}

		// The flag lives on game, so it is cleared before game is nulled.
		game.dialogShowing = false;
		game = null;
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View ok) {
		boolean isStrengthened = false;
		switch (ok.getId()) {
			case R.id.qianghuabutton:// 强化按钮
				// 距上次点击不足1秒则返回
				if (System.currentTimeMillis() - this.lastClickTime < 1000) {
					return;
				}
				this.game.playSound(this.game.clickSound);
				SharedPreferences shar = game.getPreferences(0);
				int zType = shar.getInt("qianghuazhiwutype" + category + "number"
						+ level, 0);// 植物的强化等级
				// indexs is the prerequisite's position: 5, 6 and 7 need 2, 3 and 4, while
				// positions 1 to 4 map to 1, which is never gated below.
				int indexs = level - 3;
				if (indexs <= 0) {
					indexs = 1;
				}
				if (game.adManager != null) {
					game.adManager.onEvent("click_jiesuo", "点击强化解锁-" + category, "");
				}
				int userPrice = shar.getInt("trophyTotal", 0);
				// A plant counts as unlocked by its jiesuotype preference flag; position 1 in each
				// category needs no flag.
				if ((shar.getBoolean("jiesuotype" + category + "number"
						+ level, false)) || (level == 1)) {// 已解锁或者第一个
					if (zType < 5) {
						AdManager adManager = game.adManager;
						AdManager.onEvent("QianghuaZhiWu",
								"强化植物-" + category, "012");
						// Cost tier: position 1 uses tier 0, positions 2 to 4 tier 1 and positions
						// 5 to 7 tier 2. The cost is towerDamageTable[category][tier][current
						// count].
						int type = 0;
						if (level == 1) {
							type = 0;
						} else if (level >= 2 && level <= 4) {
							type = 1;
						} else if (level >= 5) {
							type = 2;
						}

						// With enough medals, the cost is subtracted and the stored count raised
						// by one in a single commit; a count of 5 never reaches here.
						if (userPrice >= com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[category][type][zType]) {
							SharedPreferences.Editor editor = shar.edit();
							editor.putInt("trophyTotal", userPrice
									- com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[category][type][zType]);
							editor.putInt("qianghuazhiwutype" + category
									+ "number" + level, zType + 1);
							editor.commit();
							this.lastClickTime = System
									.currentTimeMillis();
							game.unlockAchievement(13);
							game.unlockAchievement(18);
							// Achievements 13 and 18 follow any strengthen, plus one of 14 to 17
							// for categories 0 to 3.
							switch (category) {
								case 0:
									game.unlockAchievement(14);
									break;
								case 1:
									game.unlockAchievement(15);
									break;
								case 2:
									game.unlockAchievement(16);
									break;
								case 3:
									game.unlockAchievement(17);
									break;
							}
						} else {
							this.lastClickTime = System
									.currentTimeMillis();
							// The shortfall picks the purchase offer: up to 20 gives rmb2, 21 to
							// 55 gives rmb5 and also sets purchaseType to -1, 56 to 115 gives
							// rmb10, and above 115 gives rmb20. For example, cost 100 with 30
							// medals leaves 70, so rmb10.
							int userPrice5 = com.velrirex.xinnian.egame.farmTD3.GameConfig.towerDamageTable[category][type][zType]
									- userPrice;// 还需要的钱
							String message = null;
							if (userPrice5 <= 20) {
								message = "rmb2";
							} else if (userPrice5 > 20 && userPrice5 <= 55) {
								message = "rmb5";
								game.purchaseType = -1;
							} else if (userPrice5 > 55 && userPrice5 <= 115) {
								message = "rmb10";
							} else if (userPrice5 > 115) {
								message = "rmb20";
							}
							// The offer opens in a CommonDialog whose confirm listener gets the
							// offer code and the dialog, with a medal-shortage toast shown
							// alongside.
							CommonDialog commonDialog = new CommonDialog(
									game);
							commonDialog
									.setConfirmListener(new CodeSubmitClickListener(
											this,
											message, commonDialog));
							commonDialog
									.setCancelListener(new DismissClickListener(
											this,
											commonDialog));
							commonDialog.setMessage("您的当前勋章为"
									+ userPrice
									+ ",还需要勋章"
									+ userPrice5
									+ ",点击确定直接购买!");
							commonDialog.showDialog();
							game.showToast("勋章不足!");
						}
					}
				} else {// 未解锁
					// When the prerequisite's flag is missing and it is not the first plant,
					// nothing is spent; the toast names the prerequisite and the selection moves
					// to it.
					if (!shar.getBoolean("jiesuotype" + category + "number" + indexs, false)
							&& indexs != 1) {
						// 前置植物未解锁，提示并跳转到前置植物
						int previousIndex;
						// previousIndex follows the same rule as showPlant, using selectedIndex
						// from the last redraw, which matches category and level once showPlant
						// has run for them.
						if (selectedIndex % 7 > 3) {
							previousIndex = selectedIndex - 3;
						} else {
							previousIndex = selectedIndex / 7 * 7;
						}
						game.showToast("需要" + plants.get(previousIndex).getName() + "解锁");
						if (selectedIndex % 7 > 3) {
							previousIndex = selectedIndex - 3;
							level -= 3;
						} else {
							level = 1;
						}
						currentSlot = previousIndex % 7;
						// This assignment sets the final level, so the earlier changes to level do
						// not last. Category 0, position 6 moves to position 3 with currentSlot 2.
						level = indexs;
					} else {
						// The unlock cost is indexed by the global plant index.
						int indexss = category * 7 + level - 1;
						// With enough medals, the cost is deducted and the jiesuotype flag
						// committed, and the in-memory Plant is unlocked so the redraw below shows
						// it at once.
						if (userPrice >= com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[indexss]) {
							SharedPreferences.Editor editor = shar.edit();
							editor.putInt("trophyTotal", userPrice
									- com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[indexss]);
							editor.putBoolean("jiesuotype" + category
									+ "number" + level, true);
							editor.commit();
							this.lastClickTime = System
									.currentTimeMillis();
							plant.unlock();

							game.unlockAchievement(36);
							game.unlockAchievement(37);
							game.unlockAchievement(38);
							// Only a successful unlock sets this; a strengthen leaves it false.
							isStrengthened = true;
						} else {
							this.lastClickTime = System
									.currentTimeMillis();
							int userPrice5 = com.velrirex.xinnian.egame.farmTD3.GameConfig.levelUnlockCosts[indexss]
									- userPrice;// 还需要的钱
							String message = null;
							if (userPrice5 <= 20) {
								message = "rmb2";
							} else if (userPrice5 > 20 && userPrice5 <= 55) {
								message = "rmb5";
								game.purchaseType = -1;
							} else if (userPrice5 > 55 && userPrice5 <= 115) {
								message = "rmb10";
							} else if (userPrice5 > 115) {
								message = "rmb20";
							}
							CommonDialog commonDialog = new CommonDialog(
									game);
							commonDialog
									.setConfirmListener(new CodeSubmitClickListenerAlt(
											this,
											message, commonDialog));
							commonDialog
									.setCancelListener(new DialogDismissClickListener(
											this,
											commonDialog));
							commonDialog.setMessage("您的当前勋章为"
									+ userPrice
									+ ",还需要勋章"
									+ userPrice5
									+ ",点击确定直接购买!");
							commonDialog.showDialog();
							game.showToast("勋章不足!");
						}
					}
				}
				// 强化结束后更新界面
				if (isStrengthened) {
					// After an unlock, the slot's icon is set as its background resource before
					// the full redraw.
					plantImages[level - 1].setBackgroundResource(GameConfig.plantIcons[category * 7
							+ level - 1]);
				}
				// 发送奖杯更新
				sendTrophyUpdate();
				// Every upgrade click past the one-second check ends here: medals are resynced,
				// then the panel and highlight are redrawn for the possibly changed level and
				// slot.
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback7:// 第7个槽子
				// Each slot click sets currentSlot to the slot index and level to index + 1, then
				// redraws; the other six slots follow the same pattern.
				currentSlot = 6;
				level = 7;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback6:
				currentSlot = 5;
				level = 6;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback5:

				currentSlot = 4;
				level = 5;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback4:
				currentSlot = 3;
				level = 4;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback3:
				currentSlot = 2;
				level = 3;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback2:
				currentSlot = 1;
				level = 2;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.zhiwuback1:

				currentSlot = 0;
				level = 1;
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
			case R.id.closeid:// 对话框关闭
				dismiss();
				break;
			// Any other clicked view just plays the click sound and redraws the current selection.
			default:
				this.game.playSound(this.game.clickSound);
				showPlant(category, level);
				currentSlot = currentSlot;
				updateSlotHighlight();
				break;
		}

	}
}
