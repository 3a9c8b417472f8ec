/*
 * Full-screen dialog that shows one handbook entry at a time for a plant, a property or an enemy.
 * The constructor inflates the layout, caches its views and builds three lists from the
 * GameUtilConfig tables. showFullscreen then displays the dialog. Each of showPlantInfo,
 * showPropertyInfo and showEnemyInfo fills it by choosing which parameter panel is visible and
 * filling rows of five stars. Tapping the background dismisses it, which empties the lists,
 * resumes the paused game model and its sound, and clears the activity's dialogShowing flag. After
 * dismiss the fields are null, so each instance serves a single showing.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.xitong.util.Enemy;
import com.jallatro.xitong.util.GameUtilConfig;
import com.jallatro.xitong.util.Plant;
import com.jallatro.xitong.util.Property;

import java.util.List;

public final class HandbookDialog extends Dialog implements View.OnClickListener {
	/**
	 * Assigned only in showFullscreen.
	 */
	private Window window = null;
	private TNTnew game = null;
	/**
	 * Supplies every image and star drawable; dismiss sets it to null.
	 */
	private Resources resources =  null;
	private ImageView image = null;
	private TextView numberText = null;// 编号
	private TextView levelText = null;// 等级
	private TextView introText = null;// 属性名称
	private TextView introContentText = null;// 属性内容
	/**
	 * Raw lists of Plant, Property and Enemy objects. showPlantInfo reads plants at index minus
	 * one, while the other two show methods use the index as given.
	 */
	private List plants = null;
	private List properties = null;
	private List enemies = null;

	public HandbookDialog(TNTnew activity) {
		super(activity, R.style.dialog_fullscreen);
		this.setContentView(R.layout.zhanshidialog);
		this.game =  activity;
		this.resources = this.game.getResources();
		// A tap on the background view reaches onClick, which closes the dialog.
		findViewById(R.id.tujianBackGround).setOnClickListener(this);
		this.image = ((ImageView) findViewById(R.id.tujian_image));
		this.numberText = ((TextView) findViewById(R.id.tujian_number));
		this.levelText = ((TextView) findViewById(R.id.tujian_level));
		this.introText = ((TextView) findViewById(R.id.buy_daoju_introduce));
		this.introContentText = ((TextView) findViewById(R.id.buy_daoju_introduce_content));
		
		// 加载植物、道具、敌人属性
		String[] plantNames = GameUtilConfig.plantNames;
		String[] descriptions = GameUtilConfig.plantDescriptions;
		String[] skillNames = GameUtilConfig.plantSkillNames;
		float[] attacks = GameUtilConfig.plantAttacks;
		float[] attackSpeeds = GameUtilConfig.plantAttackSpeeds;
		float[] ranges = GameUtilConfig.plantRanges;
		int[] images = GameUtilConfig.plantImages;
		String[] tips = GameUtilConfig.plantTips;
		// Plant entries are built from the config tables plus the activity's private preferences
		// (mode 0), the unlock costs and the damage table; getLevel later supplies the level
		// shown.
		this.plants = Plant.createList(plantNames,descriptions,skillNames,attacks,attackSpeeds,ranges,images,GameConfig.levelUnlockCosts,
				GameConfig.towerDamageTable,this.game.getPreferences(0),GameUtilConfig.plantAttackGrowth,GameUtilConfig.plantSpeedGrowth,GameUtilConfig.plantRangeGrowth,GameUtilConfig.plantSkillLevels,GameUtilConfig.plantLevelKeys);
		this.properties = Property.createList(GameUtilConfig.propertyNames,GameUtilConfig.propertyDescriptions,GameUtilConfig.propertyLevels,GameUtilConfig.propertyImages);
		this.enemies = Enemy.createList(GameUtilConfig.enemyNames,GameUtilConfig.enemyDescriptions,GameUtilConfig.enemyImages,GameUtilConfig.enemySpeeds,GameUtilConfig.enemyHealth,GameUtilConfig.enemySkills);
	}

	public final void showFullscreen(){
		this.window = this.getWindow();
		// Places the window at offset 0,0 with full opacity before showing it.
		WindowManager.LayoutParams params = this.window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.alpha = 1.0F;
		this.window.setAttributes(params);
		this.show();
		// Sends event 42 to the activity and raises dialogShowing, which dismiss lowers again.
		this.game.handleEvent(42);
		this.game.dialogShowing = true;
	}

	// 显示敌人的图鉴
	public final void showEnemyInfo(int index) {
		// The index is used as-is on the list, so No0 names the first enemy; it must be below the
		// enemy count.
		numberText.setText("No" + index);
		Enemy enemy = ((Enemy) this.enemies.get(index));
		// Visibility 8 is View.GONE and 0 is View.VISIBLE, so only the enemy panel stays in the
		// layout.
		findViewById(R.id.zhiwucanshu).setVisibility(8);
		findViewById(R.id.daojucanshu).setVisibility(8);
		findViewById(R.id.chongzicanshu).setVisibility(0);
		// The same image view is reused across calls, so each show replaces the previous picture.
		image.setBackgroundDrawable(this.resources.getDrawable(enemy.getImageId()));
		this.introText.setText(enemy.getName());
		this.introContentText.setText(enemy.getDescription());
		int m = enemy.getMoveRating();
		int i = enemy.getHealthRating();
		int k = enemy.getSpecialRating();
		ImageView[] yidongsudu = { (ImageView) findViewById(R.id.yidong1),
				(ImageView) findViewById(R.id.yidong2),
				(ImageView) findViewById(R.id.yidong3),
				(ImageView) findViewById(R.id.yidong4),
				(ImageView) findViewById(R.id.yidong5) };
		// Each rating fills that many of the five stars; e.g. a move rating of 3 fills stars 1 to
		// 3 and leaves 4 and 5 empty.
		showRating(yidongsudu, m);
		ImageView[] zhanshixuexi = { (ImageView) findViewById(R.id.xueliang1),
				(ImageView) findViewById(R.id.xueliang2),
				(ImageView) findViewById(R.id.xueliang3),
				(ImageView) findViewById(R.id.xueliang4),
				(ImageView) findViewById(R.id.xueliang5) };
		showRating(zhanshixuexi, i);
		ImageView[] zhanshiteji = { (ImageView) findViewById(R.id.teji1),
				(ImageView) findViewById(R.id.teji2),
				(ImageView) findViewById(R.id.teji3),
				(ImageView) findViewById(R.id.teji4),
				(ImageView) findViewById(R.id.teji5) };
		showRating(zhanshiteji, k);
	}

	/** Fills the first rating stars of a row and leaves the rest empty. */
	private void showRating(ImageView[] stars, int rating) {
		// A rating of 2 gives star_2 on stars 1 and 2 and star_1_1_1png on stars 3 to 5. Ratings
		// of 0 or less leave all five empty, ratings above 5 fill all five, and stars must hold
		// five views.
		for (int j = 1; j <= 5; j++) {
			stars[j - 1].setBackgroundDrawable(this.resources
					.getDrawable(j <= rating ? R.drawable.star_2 : R.drawable.star_1_1_1png));
		}
	}

	// 显示道具属性
	public final void showPropertyInfo(int index) {
		// Same zero-based numbering as the enemy entries.
		numberText.setText("No" + index);
		Property property = ((Property) this.properties.get(index));
		// Only the property panel stays in the layout here.
		findViewById(R.id.zhiwucanshu).setVisibility(8);
		findViewById(R.id.daojucanshu).setVisibility(0);
		findViewById(R.id.chongzicanshu).setVisibility(8);
		image.setBackgroundDrawable(this.resources.getDrawable(property.getImageId()));
		this.introText.setText(property.getName());
		this.introContentText.setText(property.getDescription());
		int i = property.getAbilityRating();
		ImageView[] zhuanshinengli = { (ImageView) findViewById(R.id.nengli1),
				(ImageView) findViewById(R.id.nengli2),
				(ImageView) findViewById(R.id.nengli3),
				(ImageView) findViewById(R.id.nengli4),
				(ImageView) findViewById(R.id.nengli5) };
		int j = 1;
		// Same fill rule as showRating but with the win_star_m images; e.g. a rating of 4 fills
		// four stars and leaves the fifth as win_star_m1.
		while (j <= 5) {
			if (j <= i) {
				zhuanshinengli[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.win_star_m));
			} else {
				zhuanshinengli[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.win_star_m1));
			}
			j = j + 1;
		}
	}

	// 显示植物，攻速，范围，射速等信息
	// index is the form number Turret passes, 1 to 28, shown as "No" + index.
	public final void showPlantInfo(int index) {
		numberText.setText("No" + index);
		// The list is zero-based, so index 1 reads the first plant; index 0, or an index past the
		// list size, throws.
		Plant plant = ((Plant) this.plants.get(index - 1));
		findViewById(R.id.zhiwucanshu).setVisibility(0);
		findViewById(R.id.daojucanshu).setVisibility(8);
		findViewById(R.id.chongzicanshu).setVisibility(8);
		// The current level sets how many stars are filled, while the level-5 values set how long
		// each row is.
		int i = plant.getLevel();
		this.image.setBackgroundDrawable(this.resources.getDrawable(plant
				.getImageId()));
		this.levelText.setText("Level" + " " + i);
		this.introText.setText(plant.getName());
		this.introContentText.setText(plant.getDescription());
		((TextView) findViewById(R.id.text_jineng)).setText("技能:"
				+ plant.getSkillText());
		float attack = plant.getAttack(i);// 攻击力
		float attackSpeed = plant.getSpeed(i);// 攻击速度
		float range = plant.getRange(i);// 攻击范围
		float skill = plant.getSkill();// 技能
		float skillMaxStars = Math.round(skill);
		// Row length is the level-5 value rounded to the nearest whole number. Stars past it are
		// hidden, stars within it start empty, and when that maximum has a fraction the last
		// visible star uses star_1_1.
		float attackMax = plant.getAttack(5);
		int attackMaxStars = Math.round(attackMax);
		float speedMax = plant.getSpeed(5);
		int speedMaxStars = Math.round(speedMax);
		float rangeMax = plant.getRange(5);
		int rangeMaxStars = Math.round(rangeMax);
		ImageView[] attackStars = { (ImageView) findViewById(R.id.gongji1),
				(ImageView) findViewById(R.id.gongji2),
				(ImageView) findViewById(R.id.gongji3),
				(ImageView) findViewById(R.id.gongji4),
				(ImageView) findViewById(R.id.gongji5) };
		// Example with attack 2.5 and level-5 attack 3.5: rounding gives 4 visible stars and hides
		// the fifth. Stars 1 to 3 start as star_1_1_1png and star 4 as star_1_1. Stars 1 and 2
		// then become star_2, and the fraction branch below sets star 3 to star_3.
		int j = 1;
		while (j <= 5) {
			if (j <= attackMaxStars) {
				attackStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_1_1_1png));
				if (j == attackMaxStars && attackMax > (int) attackMax) {
					attackStars[j - 1].setBackgroundDrawable(this.resources
							.getDrawable(R.drawable.star_1_1));
				}
				attackStars[j - 1].setVisibility(View.VISIBLE);
			} else {
				attackStars[j - 1].setVisibility(View.INVISIBLE);
			}
			// Each whole unit of the current value fills one star with star_2.
			if (j <= (int) attack) {
				attackStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_2));
			}
			j = j + 1;
		}
		// A fractional current value marks the star at (int)(value + 0.5) with star_3. Values must
		// stay below 5.5, or this index passes the fifth star.
		if (attack > (int) attack) {
			attackStars[(int) (attack + 0.5) - 1].setBackgroundDrawable(this.resources
					.getDrawable(R.drawable.star_3));
		}
		ImageView[] rangeStars = { (ImageView) findViewById(R.id.fanwei1),
				(ImageView) findViewById(R.id.fanwei2),
				(ImageView) findViewById(R.id.fanwei3),
				(ImageView) findViewById(R.id.fanwei4),
				(ImageView) findViewById(R.id.fanwei5) };
		// The range row follows the same rules, using the level-5 range and the current range.
		j = 1;
		while (j <= 5) {
			if (j <= rangeMaxStars) {
				rangeStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_1_1_1png));
				if (j == rangeMaxStars && rangeMax > (int) rangeMax) {
					rangeStars[j - 1].setBackgroundDrawable(this.resources
							.getDrawable(R.drawable.star_1_1));
				}
				rangeStars[j - 1].setVisibility(View.VISIBLE);
			} else {
				rangeStars[j - 1].setVisibility(View.INVISIBLE);
			}
			if (j <= (int) range) {
				rangeStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_2));
			}
			j = j + 1;
		}
		if (range > (int) range) {
			rangeStars[(int) (range + 0.5) - 1].setBackgroundDrawable(this.resources
					.getDrawable(R.drawable.star_3));
		}
		ImageView[] speedStars = { (ImageView) findViewById(R.id.gongsu1),
				(ImageView) findViewById(R.id.gongsu2),
				(ImageView) findViewById(R.id.gongsu3),
				(ImageView) findViewById(R.id.gongsu4),
				(ImageView) findViewById(R.id.gongsu5) };
		// The speed row uses the same rules. Its extra else branch resets stars above the current
		// whole speed to star_1_1_1png, except the fractional last-maximum star, which stays
		// star_1_1.
		j = 1;
		while (j <= 5) {
			if (j <= speedMaxStars) {
				speedStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_1_1_1png));
				if (j == speedMaxStars && speedMax > (int) speedMax) {
					speedStars[j - 1].setBackgroundDrawable(this.resources
							.getDrawable(R.drawable.star_1_1));
				}
				speedStars[j - 1].setVisibility(View.VISIBLE);
			} else {
				speedStars[j - 1].setVisibility(View.INVISIBLE);
			}
			if (j <= (int) attackSpeed) {
				speedStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_2));
			} else if (j != speedMaxStars || speedMax <= (int) speedMax) {
				speedStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_1_1_1png));
			}
			j = j + 1;
		}
		if (attackSpeed > (int) attackSpeed) {
			speedStars[(int) (attackSpeed + 0.5) - 1].setBackgroundDrawable(this.resources
					.getDrawable(R.drawable.star_3));
		}
		ImageView[] skillStars = { (ImageView) findViewById(R.id.jineng1),
				(ImageView) findViewById(R.id.jineng2),
				(ImageView) findViewById(R.id.jineng3),
				(ImageView) findViewById(R.id.jineng4),
				(ImageView) findViewById(R.id.jineng5) };
		// Skill has no level, so one value sets both the row length and the fill; e.g. a skill of
		// 3 shows three filled stars and hides two.
		j = 1;
		while (j <= 5) {
			if (j <= skillMaxStars) {
				skillStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_1_1_1png));
				if (j == skillMaxStars && skill > (int) skill) {
					skillStars[j - 1].setBackgroundDrawable(this.resources
							.getDrawable(R.drawable.star_1_1));
				}
				skillStars[j - 1].setVisibility(View.VISIBLE);
			} else {
				skillStars[j - 1].setVisibility(View.INVISIBLE);
			}
			if (j <= (int) skill) {
				skillStars[j - 1].setBackgroundDrawable(this.resources
						.getDrawable(R.drawable.star_2));
			}
			j = j + 1;
		}
		if (skill > (int) skill) {
			skillStars[(int) (skill + 0.5) - 1].setBackgroundDrawable(this.resources
					.getDrawable(R.drawable.star_3));
		}
	}

	//关闭对话框
	@Override
	public final void dismiss() {
		// The window closes first, and then the view, lists and resources are released. After that
		// neither the show methods nor a second dismiss can run on the null fields.
		super.dismiss();
		if (this.image != null) {
			this.image.setBackgroundDrawable(null);
			this.image.destroyDrawingCache();
			this.image = null;
		}
		this.plants.clear();
		this.plants = null;
		this.properties.clear();
		this.properties = null;
		this.enemies.clear();
		this.enemies = null;
		this.resources = null;
		// The game resumes only when both the game view and the panel model exist. In that case
		// the model is unpaused, the overlay is hidden, and sound and music restart if they are
		// enabled and not already playing.
		if (this.game.gameView != null && this.game.panel.model != null) {
			this.game.panel.model.paused = false;
			this.game.panel.model.resume();
			if (this.game.overlayView != null) {
				this.game.overlayView.setVisibility(View.INVISIBLE);
			}
			if (GameConfig.soundEnabled) {
				if (this.game.soundPlayer != null
						&& !this.game.soundPlayer.isPlaying()) {
					this.game.soundPlayer.start();
				}
			}
			if (this.game.music != null
					&& GameConfig.musicEnabled
					&& !this.game.music.isPlaying()) {
				this.game.music.start();
			}
		}
		// The flag is cleared in every case, even when there was no game to resume; game is nulled
		// last because the steps above still read it.
		this.game.dialogShowing = false;
		this.game = null;
	}

	@Override
	public final void onClick(View view) {
		this.dismiss();
	}
}
