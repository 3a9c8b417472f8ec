/*
 * Decodes and holds the images for three screen groups, ranking, menu and sweep, in one lazily
 * created shared instance. Each loadXAssets method decodes only fields that are still null, so a
 * repeated call reuses what exists. The matching releaseXAssets method recycles and nulls those
 * fields, so the next load decodes them afresh. All decoding goes through the static loaders,
 * which share one stored Activity and one BitmapFactory.Options built from GameConfig.scaleX. A
 * loader that takes an Activity must run before the ones that don't, because those read the stored
 * Activity. Numbers read from the activity's preferences become digit images cut from one strip
 * bitmap.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only getInstance creates an instance, since the constructor is private; the static loaders work
 * without one.
 */
public final class GameResources {

	/**
	 * Created by the first getInstance and cleared by reset; recycleAll does nothing while it is
	 * null.
	 */
	private static GameResources instance = null;

	/**
	 * The activity used to open raw resources
	 */
	private static Activity activity;

	/**
	 * Bitmap loading options
	 */
	private static BitmapFactory.Options opt = null;

	private static BitmapFactory.Options opt2 = null;

	private String resourceName = "GamesResource";

	// Game background
	public BitmapSprite background;
	public BitmapSprite rankBackground;

	// Shop menu
	public FrameAnimation shopMenu;
	public FrameAnimation seedMenu; // 种子菜单
	public FrameAnimation tagMenu; // 标签菜单
	public FrameAnimation achievementMenu; // 成就菜单

	public BitmapSprite exitButton;
	public BitmapSprite moreButton;
	public BitmapSprite moreGamesButton;
	public BitmapSprite extraButton;
	public BitmapSprite helpButton;
	public BitmapSprite buttonCol5Icon;
	public BitmapSprite helpButtonAlt;
	public BitmapSprite settingsButton;
	public BitmapSprite settingsButtonAlt;
	public BitmapSprite windowButton;
	public BitmapSprite windowButtonAlt;
	public BitmapSprite trayButton;
	public BitmapSprite snowGround;

	public BitmapSprite backButton;

	// Sign in, exchange rank stages
	public BitmapSprite signInButton; // 签到
	public BitmapSprite systemButton;
	public BitmapSprite exchangeButton;
	public BitmapSprite rankButton1;
	public BitmapSprite rankButton2;
	public BitmapSprite rankSmallPanel;
	public BitmapSprite rankFullPanel;
	public BitmapSprite achievementIcon;
	public BitmapSprite sweepButton2;

	// Main menu stages
	public BitmapSprite mainMenuFrame;
	public BitmapSprite mainMenuFrame2;
	public BitmapSprite sweepButton;
	public BitmapSprite snowflake5;
	public BitmapSprite snowflake1;
	public BitmapSprite snowflake4;
	public BitmapSprite startButton;
	public BitmapSprite challengeButton;
	public BitmapSprite challengeButton2;
	public BitmapSprite recordButton;
	public BitmapSprite compareButton;
	public BitmapSprite roadStrip;
	public BitmapSprite cloud;
	public BitmapSprite rankMap;
	public BitmapSprite plantIcon;
	public BitmapSprite rewardLine;
	public BitmapSprite medalIcon;
	public BitmapSprite menuButton1;
	public BitmapSprite medalFrame;
	public BitmapSprite menuBackground;

	public BitmapSprite viewRankButton; // 查看人品按钮
	/**
	 * Built from the "zuigaorenpin" preference only while null, so it keeps its first value across
	 * ranking loads until releaseRankingAssets nulls it.
	 */
	public BitmapDrawable bestRankDigits;
	/**
	 * Rebuilt from "trophyTotal" on every loadSweepAssets call.
	 */
	public BitmapDrawable trophyDigits;
	/**
	 * Rebuilt from "trophyTotal" on every loadRankingAssets call, unlike bestRankDigits.
	 */
	public BitmapDrawable trophyDigitsRank;

	public BitmapSprite rankViewButton; // 查看排行按钮
	public BitmapSprite itemHint; // 道具提示

	// Digits
	public BitmapDrawable sweepRecordDigits; // 最高横扫

	// Sweep stages
	public BitmapSprite sweepBackButton;
	public BitmapSprite sweepMedalIcon;
	public BitmapSprite sweepChoiceBackground;
	public FrameAnimation sweepShopMenu;
	public BitmapSprite sweepRankButton;
	public BitmapSprite sweepItemHint;
	public BitmapSprite arrowUp; // 上箭头
	public BitmapSprite arrowDown; // 下箭头
	public BitmapSprite sweepRecordButton;
	public BitmapSprite sweepMedalFrame;

	// Sweep game stage
	public BitmapSprite[] sweepFrames; // 横扫对战时的背景帧
	public BitmapSprite[] sweepDoorFrames;
	public BitmapSprite sweepFrame; // 横扫选择页面的边框

	private GameResources() {
	}

	/**
	 * Swallows the IOException from close so a failed close never interrupts loading; a null
	 * stream is skipped.
	 */
	public static void closeQuietly(InputStream ins) {
		if (ins != null) {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The first check only prints a notice to standard output and the second creates the instance.
	 * After reset this returns a new, empty instance whose load methods must run again before any
	 * field is usable.
	 */
	public static GameResources getInstance() {
		if (instance == null) {
			System.out.println("resource==null");
		}
		if (instance == null) {
			instance = new GameResources();
		}
		return instance;
	}

	/**
	 * Frees the images of the menu, ranking and sweep screens; the next load of each decodes them
	 * again.
	 */
	public static void recycleAll() {
		// Releases menu, then ranking, then sweep; each release checks its own fields, so a group
		// that was never loaded is skipped.
		if (instance != null) {
			instance.releaseMenuAssets();
			instance.releaseRankingAssets();
			instance.releaseSweepAssets();
		}
	}

	/**
	 * Frees all images and drops the instance, the stored activity and the decode options, so the
	 * next activity that loads an image is the one used and the density is read again.
	 */
	public static void reset() {
		// Recycles before dropping the instance, because once instance is null recycleAll can no
		// longer reach the bitmaps.
		recycleAll();
		instance = null;
		activity = null;
		opt = null;
		opt2 = null;
	}

	/**
	 * Decodes a raw image resource with the shared options and tags the result with
	 * GameConfig.scaleX. The first call of this or loadBitmapPlain stores act. Later calls ignore
	 * their argument and use the stored activity, which the loaders without an Activity parameter
	 * also depend on.
	 */
	public static Bitmap loadBitmapFromActivity(Activity act, int resId) {
		if (activity == null) {
			activity = act;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		if (ins == null) {
			System.out.println("\u56fe\u7247\u8bfb\u53d6\u5931\u8d25");
		}
		// The options are built once, from GameConfig.scaleX at that moment, so the density
		// must be known before the first image loads. opt is shared with loadBitmap,
		// loadBitmapScaled, loadBitmapScaledAlt and loadBitmapQuad; whichever runs first builds
		// it.
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inDensity = 240;
			// Targets the screen scale capped at 240. With scaleX 160, a 240x120 image decodes to
			// 160x80, a factor of 160/240. With scaleX 320 the target is 240, equal to inDensity,
			// so the image keeps its size.
			opt.inTargetDensity = (int) GameConfig.scaleX;
			if (GameConfig.scaleX > 240) {
				opt.inTargetDensity = 240;
			}

			opt.inPurgeable = true; // 让虚拟机通过一个暂时保存Byte数组的方法能够回收并复制位图
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
		}
		Bitmap bp = BitmapFactory.decodeStream(ins, null, opt);// density 240
		closeQuietly(ins);
		// Tags the bitmap with the uncapped scaleX, so above 240 the tag differs from the 240
		// target the pixels were decoded at; density-aware drawing reads this tag, not the decode
		// target.
		bp.setDensity((int) GameConfig.scaleX); // 切记切记切记！！！！！给密度很重要
		return bp;
	}

	/**
	 * Decodes a resource and passes it to BitmapSplitter.joinBitmaps with 3. The stored activity
	 * must already be set by an earlier loadBitmapFromActivity or loadBitmapPlain call. If no
	 * shared options exist yet, this builds them, which fixes their target density for every later
	 * loader.
	 */
	public static Bitmap loadBitmap(int resId) {
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inDensity = 240;
			opt.inTargetDensity = (int) GameConfig.scaleX;
			if (GameConfig.scaleX > 240) {
				opt.inTargetDensity = 240;
			}

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		// At scaleX up to 240 the decode uses default options rather than opt. Above 240 it uses
		// opt, whose target then equals its 240 source density, so the decode does not resize.
		// Unlike loadBitmapFromActivity, no setDensity tag is applied to the result.
		Bitmap image = GameConfig.scaleX <= 240 ? BitmapSplitter.joinBitmaps(null,
				BitmapFactory.decodeStream(ins), 3) : BitmapSplitter
				.joinBitmaps(null, BitmapFactory.decodeStream(ins, null, opt),
						3);// density 240
		closeQuietly(ins);
		return image;
	}

	/**
	 * Returns the resource decoded with default options and no density tag; in this class it is
	 * used only for the game_number digit strip. Like loadBitmapFromActivity, it stores act only
	 * when no activity is stored yet.
	 */
	public static Bitmap loadBitmapPlain(Activity act, int resId) {
		if (activity == null) {
			activity = act;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		if (ins == null) {
			System.out.println("\u56fe\u7247\u8bfb\u53d6\u5931\u8d25");
		}
		if (opt2 == null) {
			opt2 = new BitmapFactory.Options();
			opt2.inDensity = 240;
			opt2.inTargetDensity = 240;

			opt2.inPurgeable = true;
			opt2.inInputShareable = true;
			opt2.inJustDecodeBounds = false;
		}
		Bitmap bp = BitmapFactory.decodeStream(ins);
		closeQuietly(ins);
		return bp;
	}

	/**
	 * Same path as loadBitmap but passes 1 to joinBitmaps; the shop menu frames of both the
	 * ranking and sweep groups come through here. It needs the stored activity.
	 */
	public static Bitmap loadBitmapScaled(int resId) {
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inDensity = 240;
			opt.inTargetDensity = (int) GameConfig.scaleX;
			if (GameConfig.scaleX > 240) {
				opt.inTargetDensity = 240;
			}

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		Bitmap image = GameConfig.scaleX <= 240 ? BitmapSplitter.joinBitmaps(null,
				BitmapFactory.decodeStream(ins), 1) : BitmapSplitter
				.joinBitmaps(null, BitmapFactory.decodeStream(ins, null, opt),
						1);// density 240
		closeQuietly(ins);
		return image;
	}

	/**
	 * Same steps and arguments as loadBitmapScaled, passing 1 to joinBitmaps.
	 */
	public static Bitmap loadBitmapScaledAlt(int resId) {
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inDensity = 240;
			opt.inTargetDensity = (int) GameConfig.scaleX;
			if (GameConfig.scaleX > 240) {
				opt.inTargetDensity = 240;
			}

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		Bitmap image = GameConfig.scaleX <= 240 ? BitmapSplitter.joinBitmaps(null,
				BitmapFactory.decodeStream(ins), 1) : BitmapSplitter
				.joinBitmaps(null, BitmapFactory.decodeStream(ins, null, opt),
						1);// density 240
		closeQuietly(ins);
		return image;
	}

	/**
	 * Same path as loadBitmap but passes 4 to joinBitmaps.
	 */
	public static Bitmap loadBitmapQuad(int resId) {
		if (opt == null) {
			opt = new BitmapFactory.Options();
			opt.inDensity = 240;
			opt.inTargetDensity = (int) GameConfig.scaleX;
			if (GameConfig.scaleX > 240) {
				opt.inTargetDensity = 240;
			}

			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
		}
		InputStream ins = activity.getResources().openRawResource(resId);
		Bitmap image = GameConfig.scaleX <= 240 ? BitmapSplitter.joinBitmaps(null,
				BitmapFactory.decodeStream(ins), 4) : BitmapSplitter
				.joinBitmaps(null, BitmapFactory.decodeStream(ins, null, opt),
						4);// density 240
		closeQuietly(ins);
		return image;
	}

	/**
	 * Loads the ranking group. ctx is also the preference source, read through
	 * getPreferences(MODE_PRIVATE), so the values are those this activity stored. Sprites and
	 * animations are decoded only while their field is null; the digit drawables follow their own
	 * rules below.
	 */
	public final void loadRankingAssets(TNTnew ctx) {
		// The strip is decoded on every call, even when bestRankDigits already exists, because
		// trophyDigitsRank is rebuilt each time from it.
		Bitmap bmp = loadBitmapPlain(ctx, R.drawable.game_number);
		if (bestRankDigits == null) {
			// Each character of the stored number becomes one entry. For example, 407 gives
			// {"4","0","7"}, and sliceAndJoinScaled builds one image from those entries and the
			// strip. Every digit image in this class passes 13 the same way.
			String digits = String.valueOf(ctx.getPreferences(
					Activity.MODE_PRIVATE).getInt("zuigaorenpin", 0));
			String[] refs = new String[digits.length()];
			for (int i = 0; i < refs.length; ++i) {
				refs[i] = String.valueOf(digits.charAt(i));
			}
			bestRankDigits = new BitmapDrawable(BitmapSplitter
					.sliceAndJoinScaled(bmp, 13, refs));
			bestRankDigits.setAntiAlias(true);
			bestRankDigits.setTargetDensity((int) GameConfig.scaleX);
		}
		// Re-read on every call so the image follows the current preference value.
		int trophy = ctx.getPreferences(Activity.MODE_PRIVATE).getInt(
				"trophyTotal", 0);
		// Clamped so the string holds only digits: a stored -5 is shown as 0.
		if (trophy < 0) {
			trophy = 0;
		}
		String digits = String.valueOf(trophy);
		String[] refs = new String[digits.length()];
		for (int i = 0; i < refs.length; ++i) {
			refs[i] = String.valueOf(digits.charAt(i));
		}
		trophyDigitsRank = new BitmapDrawable(BitmapSplitter
				.sliceAndJoinScaled(bmp, 13, refs));
		trophyDigitsRank.setAntiAlias(true);
		trophyDigitsRank.setTargetDensity((int) GameConfig.scaleX);
		if (rankBackground == null) {
			rankBackground = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_beijing)); // renpin_beijing
		}
		if (medalFrame == null) {
			medalFrame = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.xunzhangjia));
		}
		if (rankViewButton == null) {
			rankViewButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.paihangchakan));
		}

		if (recordButton == null) {
			recordButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_jilu)); // renpin_jilu
		}

		if (startButton == null) {
			startButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_kaishi)); // renpin_kaishi
		}

		if (compareButton == null) {
			compareButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_dabipin)); // renpin_dabipin
		}

		if (itemHint == null) {
			itemHint = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.daojutishi));
		}

		if (rankMap == null) {
			rankMap = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_ditune));
		}

		if (plantIcon == null) {
			plantIcon = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_zhiwune));// renpin_zhiwune
		}

		if (rewardLine == null) {
			rewardLine = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_jiangline)); // renpin_jiangline
		}

		if (viewRankButton == null) {
			viewRankButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_kanrenpin)); // renpin_kanrenpin
		}

		if (medalIcon == null) {
			medalIcon = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.tubiao_xunzhang));
		}

		// Four frames, each decoded through loadBitmapScaled with 111 as its entry in the second
		// array. Here restart runs before setLoop(false), the reverse of the order used for
		// seedMenu.
		if (shopMenu == null) {
			int[] id = new int[] { R.drawable.menu_shop1, R.drawable.menu_shop2, R.drawable.menu_shop3,
					R.drawable.menu_shop4 };
			int[] sizes = new int[] { 111, 111, 111, 111 }; 
			BitmapDrawable[] drawables = new BitmapDrawable[id.length];
			for (int i = 0; i < id.length; ++i) {
				drawables[i] = new BitmapDrawable(loadBitmapScaled(id[i]));
				drawables[i].setAntiAlias(true);
				drawables[i].setTargetDensity((int) GameConfig.scaleX);
			}
			shopMenu = new FrameAnimation(id, sizes, drawables, true);
			shopMenu.restart();
			shopMenu.setLoop(false);
		}

		if (seedMenu == null) {
			// zhongzi1 is frame 0 and frame 2, so it is decoded twice into separate drawables.
			int[] id = new int[] { R.drawable.zhongzi1, R.drawable.zhongzi2,
					R.drawable.zhongzi1, R.drawable.zhongzi3 };
			int[] sizes = new int[] { 200, 200, 200, 200 }; // 200
			BitmapDrawable[] drawables = new BitmapDrawable[id.length];
			for (int i = 0; i < id.length; ++i) {
				// loadBitmap reads the stored activity, which the loadBitmapFromActivity calls
				// above have set by this point.
				drawables[i] = new BitmapDrawable(loadBitmap(id[i]));
				drawables[i].setAntiAlias(true);
				drawables[i].setTargetDensity((int) GameConfig.scaleX);
			}
			seedMenu = new FrameAnimation(id, sizes, drawables, false);
			seedMenu.setLoop(false);
			seedMenu.restart();
		}

		if (backButton == null) {
			backButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.back1));
		}

		if (rankSmallPanel == null) {
			rankSmallPanel = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_xiaomiao));
		}

		if (rankFullPanel == null) {
			rankFullPanel = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_yiman));
		}
	}

	/**
	 * Recycles each sprite's bitmap and nulls the field, so the next loadRankingAssets decodes it
	 * again; animations go through FrameAnimation.release instead. The digit drawables are only
	 * nulled, not recycled.
	 */
	public final void releaseRankingAssets() {
		// Release all images to save memories
		if (bestRankDigits != null) {
			bestRankDigits = null;
		}
		// Nulled without a check, since loadRankingAssets recreates it on every call anyway.
		trophyDigitsRank = null;
		if (rankBackground != null) {
			rankBackground.recycleBitmap();
			rankBackground = null;
		}
		if (medalFrame != null) {
			medalFrame.recycleBitmap();
			medalFrame = null;
		}
		if (rankViewButton != null) {
			rankViewButton.recycleBitmap();
			rankViewButton = null;
		}
		if (recordButton != null) {
			recordButton.recycleBitmap();
			recordButton = null;
		}
		if (startButton != null) {
			startButton.recycleBitmap();
			startButton = null;
		}
		if (compareButton != null) {
			compareButton.recycleBitmap();
			compareButton = null;
		}
		if (itemHint != null) {
			itemHint.recycleBitmap();
			itemHint = null;
		}
		if (rankMap != null) {
			rankMap.recycleBitmap();
			rankMap = null;
		}
		if (plantIcon != null) {
			plantIcon.recycleBitmap();
			plantIcon = null;
		}
		if (rewardLine != null) {
			rewardLine.recycleBitmap();
			rewardLine = null;
		}
		if (viewRankButton != null) {
			viewRankButton.recycleBitmap();
			viewRankButton = null;
		}
		if (medalIcon != null) {
			medalIcon.recycleBitmap();
			medalIcon = null;
		}
		if (shopMenu != null) {
			shopMenu.release();
			shopMenu = null;
		}
		if (seedMenu != null) {
			seedMenu.release();
			seedMenu = null;
		}
		if (backButton != null) {
			backButton.recycleBitmap();
			backButton = null;
		}
		if (rankSmallPanel != null) {
			rankSmallPanel.recycleBitmap();
			rankSmallPanel = null;
		}
		if (rankFullPanel != null) {
			rankFullPanel.recycleBitmap();
			rankFullPanel = null;
		}
	}

	/**
	 * Loads the menu group, each field only while null. Every sprite here goes through
	 * loadBitmapFromActivity, which stores ctx if no activity is stored yet. This gives the later
	 * loadBitmap calls for the achievement and tag animations an activity to use.
	 */
	public final void loadMenuAssets(TNTnew ctx) {
		if (mainMenuFrame == null) {
			mainMenuFrame = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidanjia));
		}
		if (mainMenuFrame2 == null) {
			mainMenuFrame2 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidanjian));
		}
		if (exitButton == null) {
			exitButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.tuichu1));
		}
		if (moreButton == null) {
			moreButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.gengduo));
		}
		if (helpButton == null) {
			helpButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.bangzhu));
		}
		if (buttonCol5Icon == null) {
			buttonCol5Icon = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.shezhi));
		}
		if (cloud == null) {
			cloud = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.yun));
		}
		if (roadStrip == null) {
			roadStrip = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.lutiao2));
		}
		if (snowflake5 == null) {
			snowflake5 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_xuehua5));
		}
		if (snowflake1 == null) {
			snowflake1 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_xuehua1));
		}
		if (snowflake4 == null) {
			snowflake4 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_xuehua4));
		}

		if (sweepButton == null) {
			sweepButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.saodang));
		}
		if (signInButton == null) {
			signInButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.xitong_qiandao));
		}
		if (sweepButton2 == null) {
			sweepButton2 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.saodang2));
		}

		if (exchangeButton == null) {
			exchangeButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.xitong_duihuan));
		}
		if (background == null) {
			background = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.beijing)); // beijing
		}
		if (achievementIcon == null) {
			achievementIcon = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.chengjiu_1)); // 成就按钮
		}
		// Two frames with 100 and 1000 as their entries in the second array; setLoop(false) is set
		// before restart.
		if (achievementMenu == null) {
			int[] id = new int[] { R.drawable.chengjiu_2, R.drawable.chengjiu_3 };
			int[] description = new int[] { 100, 1000 };
			BitmapDrawable[] drawables = new BitmapDrawable[id.length];
			for (int i = 0; i < id.length; ++i) {
				drawables[i] = new BitmapDrawable(loadBitmap(id[i]));
				drawables[i].setAntiAlias(true);
				drawables[i].setTargetDensity((int) GameConfig.scaleX);
			}
			achievementMenu = new FrameAnimation(id, description, drawables,
					false);
			achievementMenu.setLoop(false);
			achievementMenu.restart();
		}
		
		if (windowButton == null) {
			windowButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_chuangling));
		}
		if (snowGround == null) {
			snowGround = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_dibuxue));
		}
		if (trayButton == null) {
			trayButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_fuzi));
		}
		if (menuBackground == null) {
			menuBackground = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.mmbgil)); // mmbgil
		}

		if (menuButton1 == null) {
			menuButton1 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.zhucaidan_1));
		}
		if (challengeButton == null) {
			challengeButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.tiaozhan));
		}
		if (challengeButton2 == null) {
			challengeButton2 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.tiaozhan2));
		}
		if (rankButton1 == null) {
			rankButton1 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin1));
		}
		if (rankButton2 == null) {
			rankButton2 = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin2));
		}

		// Two frames, both with 100. This is built last, after the sprite loads above have made
		// sure an activity is stored.
		if (tagMenu == null) {
			int[] id = new int[] { R.drawable.biaoqian1, R.drawable.biaoqian2 }; 
			int[] description = new int[] { 100, 100 };
			BitmapDrawable[] drawables = new BitmapDrawable[id.length];
			for (int i = 0; i < id.length; ++i) {
				drawables[i] = new BitmapDrawable(loadBitmap(id[i]));
				drawables[i].setAntiAlias(true);
				drawables[i].setTargetDensity((int) GameConfig.scaleX);
			}
			tagMenu = new FrameAnimation(id, description, drawables, false);
			tagMenu.setLoop(false);
			tagMenu.restart();
		}
	}

	/**
	 * Recycles and nulls each menu field. It also covers fields that loadMenuAssets never assigns:
	 * systemButton, windowButtonAlt, helpButtonAlt, moreGamesButton, extraButton, settingsButton
	 * and settingsButtonAlt. Their null checks skip them unless they were set.
	 */
	public final void releaseMenuAssets() {
		if (tagMenu != null) {
			tagMenu.release();
			tagMenu = null;
		}

		// Release all unused images
		if (sweepButton != null) {
			sweepButton.recycleBitmap();
			sweepButton = null;
		}
		if (achievementIcon != null) {
			achievementIcon.recycleBitmap();
			achievementIcon = null;
		}
		if (achievementMenu != null) {
			achievementMenu.release();
			achievementMenu = null;
		}
		if (exchangeButton != null) {
			exchangeButton.recycleBitmap();
			exchangeButton = null;
		}
		if (systemButton != null) {
			systemButton.recycleBitmap();
			systemButton = null;
		}
		if (signInButton != null) {
			signInButton.recycleBitmap();
			signInButton = null;
		}
		if (sweepButton2 != null) {
			sweepButton2.recycleBitmap();
			sweepButton2 = null;
		}
		if (background != null) {
			background.recycleBitmap();
			background = null;
		}
		if (windowButton != null) {
			windowButton.recycleBitmap();
			windowButton = null;
		}
		if (windowButtonAlt != null) {
			windowButtonAlt.recycleBitmap();
			windowButtonAlt = null;
		}
		if (trayButton != null) {
			trayButton.recycleBitmap();
			trayButton = null;
		}
		if (snowGround != null) {
			snowGround.recycleBitmap();
			snowGround = null;
		}
		if (menuBackground != null) {
			menuBackground.recycleBitmap();
			menuBackground = null;
		}
		if (menuButton1 != null) {
			menuButton1.recycleBitmap();
			menuButton1 = null;
		}
		if (challengeButton != null) {
			challengeButton.recycleBitmap();
			challengeButton = null;
		}
		if (challengeButton2 != null) {
			challengeButton2.recycleBitmap();
			challengeButton2 = null;
		}
		if (rankButton1 != null) {
			rankButton1.recycleBitmap();
			rankButton1 = null;
		}
		if (rankButton2 != null) {
			rankButton2.recycleBitmap();
			rankButton2 = null;
		}

		if (mainMenuFrame != null) {
			mainMenuFrame.recycleBitmap();
			mainMenuFrame = null;
		}
		if (mainMenuFrame2 != null) {
			mainMenuFrame2.recycleBitmap();
			mainMenuFrame2 = null;
		}
		if (exitButton != null) {
			exitButton.recycleBitmap();
			exitButton = null;
		}
		if (moreButton != null) {
			moreButton.recycleBitmap();
			moreButton = null;
		}
		if (helpButtonAlt != null) {
			helpButtonAlt.recycleBitmap();
			helpButtonAlt = null;
		}
		if (moreGamesButton != null) {
			moreGamesButton.recycleBitmap();
			moreGamesButton = null;
		}
		if (extraButton != null) {
			extraButton.recycleBitmap();
			extraButton = null;
		}
		if (helpButton != null) {
			helpButton.recycleBitmap();
			helpButton = null;
		}
		if (settingsButton != null) {
			settingsButton.recycleBitmap();
			settingsButton = null;
		}
		if (settingsButtonAlt != null) {
			settingsButtonAlt.recycleBitmap();
			settingsButtonAlt = null;
		}
		if (buttonCol5Icon != null) {
			buttonCol5Icon.recycleBitmap();
			buttonCol5Icon = null;
		}
		if (roadStrip != null) {
			roadStrip.recycleBitmap();
			roadStrip = null;
		}
		if (snowflake5 != null) {
			snowflake5.recycleBitmap();
			snowflake5 = null;
		}
		if (snowflake1 != null) {
			snowflake1.recycleBitmap();
			snowflake1 = null;
		}
		if (snowflake4 != null) {
			snowflake4.recycleBitmap();
			snowflake4 = null;
		}
		if (cloud != null) {
			cloud.recycleBitmap();
			cloud = null;
		}
	}

	/**
	 * Loads the sweep group. Several resources here, such as tubiao_xunzhang, back1, xunzhangjia,
	 * paihangchakan, daojutishi, renpin_jilu and the menu_shop frames, are also loaded by
	 * loadRankingAssets. Each group keeps its own fields and its own decodes, so releasing one
	 * group never recycles a bitmap the other still holds.
	 */
	public final void loadSweepAssets(TNTnew ctx) {
		if (sweepChoiceBackground == null) {
			sweepChoiceBackground = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.hengsaochoice_beijing)); //hengsaochoice_beijing
		}
		if (sweepMedalIcon == null) {
			sweepMedalIcon = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.tubiao_xunzhang));
		}
		if (sweepBackButton == null) {
			sweepBackButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.back1));
		}
		// Decoded on each call, because both digit drawables below are rebuilt every time.
		Bitmap bmp = loadBitmapPlain(ctx, R.drawable.game_number);

		int trophy = ctx.getPreferences(Activity.MODE_PRIVATE).getInt(
				"trophyTotal", 0);
		// Clamped as in loadRankingAssets; a stored 12 gives refs {"1","2"}, and a negative value
		// gives {"0"}.
		if (trophy < 0) {
			trophy = 0;
		}
		String digits = String.valueOf(trophy);
		String[] refs = new String[digits.length()];
		for (int i = 0; i < refs.length; ++i) {
			refs[i] = String.valueOf(digits.charAt(i));
		}
		trophyDigits = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaled(bmp, 13,
				refs));
		trophyDigits.setAntiAlias(true);
		trophyDigits.setTargetDensity((int) GameConfig.scaleX);
		// Same per-character split for "zuigaohengsao"; when the key is unset, the default 0 gives
		// the single entry "0".
		String digits2 = String.valueOf(ctx.getPreferences(
				Activity.MODE_PRIVATE).getInt("zuigaohengsao", 0));
		String[] refs2 = new String[digits2.length()];
		for (int i = 0; i < refs2.length; ++i) {
			refs2[i] = String.valueOf(digits2.charAt(i));
		}
		sweepRecordDigits = new BitmapDrawable(BitmapSplitter.sliceAndJoinScaled(bmp, 13,
				refs2));
		sweepRecordDigits.setAntiAlias(true);
		sweepRecordDigits.setTargetDensity((int) GameConfig.scaleX);

		// Same four resources and 111 entries as shopMenu, decoded anew into this group's own
		// animation.
		if (sweepShopMenu == null) {
			int[] id = new int[] { R.drawable.menu_shop1, R.drawable.menu_shop2, R.drawable.menu_shop3,
					R.drawable.menu_shop4 };
			int[] sizes = new int[] { 111, 111, 111, 111 };
			BitmapDrawable[] drawables = new BitmapDrawable[id.length];
			for (int i = 0; i < id.length; ++i) {
				drawables[i] = new BitmapDrawable(loadBitmapScaled(id[i]));
				drawables[i].setAntiAlias(true);
				drawables[i].setTargetDensity((int)GameConfig.scaleX);
			}
			sweepShopMenu = new FrameAnimation(id, sizes, drawables, true);
			sweepShopMenu.restart();
			sweepShopMenu.setLoop(false);
		}

		if (sweepMedalFrame == null) {
			sweepMedalFrame = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.xunzhangjia));
		}

		if (sweepRankButton == null) {
			sweepRankButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.paihangchakan));
		}

		if (arrowUp == null) {
			arrowUp = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.jiatou1));
		}

		if (arrowDown == null) {
			arrowDown = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.jiantou2));
		}

		if (sweepItemHint == null) {
			sweepItemHint = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.daojutishi));
		}

		if (sweepRecordButton == null) {
			sweepRecordButton = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.renpin_jilu));
		}

		// The four slots are filled in index order within one block that runs only while the array
		// is null, so a later call never reloads them.
		if (sweepFrames == null) {
			sweepFrames = new BitmapSprite[4];
			sweepFrames[0] = new BitmapSprite(loadBitmapFromActivity(ctx, 
					R.drawable.csaodangchangjin0));
			sweepFrames[1] = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.csaodangchangjin1));
			sweepFrames[2] = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.csaodangchangjin2));
			sweepFrames[3] = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.csaodangchangjin3));
		}

		// The loop fills every slot from the id array; releaseSweepAssets relies on this when it
		// recycles each element without a null check.
		if (sweepDoorFrames == null) {
			int[] id = new int[] { R.drawable.csaodangchangjinmen0, R.drawable.csaodangchangjinmen1,
					R.drawable.csaodangchangjinmen2, R.drawable.csaodangchangjinmen3 };
			sweepDoorFrames = new BitmapSprite[id.length];
			for (int i = 0; i < sweepDoorFrames.length; ++i) {
				sweepDoorFrames[i] = new BitmapSprite(loadBitmapFromActivity(
						ctx, id[i]));
			}
		}

		if (sweepFrame == null) {
			sweepFrame = new BitmapSprite(loadBitmapFromActivity(ctx,
					R.drawable.hengsaochoice_kuang)); // hengsaochoice_kuang
		}
	}

	/**
	 * Recycles and nulls the sweep group. The two digit drawables are only nulled, and the next
	 * loadSweepAssets rebuilds them anyway.
	 */
	public final void releaseSweepAssets() {
		if (sweepChoiceBackground != null) {
			sweepChoiceBackground.recycleBitmap();
			sweepChoiceBackground = null;
		}
		if (sweepMedalIcon != null) {
			sweepMedalIcon.recycleBitmap();
			sweepMedalIcon = null;
		}
		if (sweepBackButton != null) {
			sweepBackButton.recycleBitmap();
			sweepBackButton = null;
		}
		if (sweepShopMenu != null) {
			sweepShopMenu.release();
			sweepShopMenu = null;
		}
		trophyDigits = null;
		sweepRecordDigits = null;
		if (sweepRankButton != null) {
			sweepRankButton.recycleBitmap();
			sweepRankButton = null;
		}
		if (sweepItemHint != null) {
			sweepItemHint.recycleBitmap();
			sweepItemHint = null;
		}
		if (arrowUp != null) {
			arrowUp.recycleBitmap();
			arrowUp = null;
		}
		if (arrowDown != null) {
			arrowDown.recycleBitmap();
			arrowDown = null;
		}
		if (sweepRecordButton != null) {
			sweepRecordButton.recycleBitmap();
			sweepRecordButton = null;
		}
		if (sweepMedalFrame != null) {
			sweepMedalFrame.recycleBitmap();
			sweepMedalFrame = null;
		}
		if (sweepFrames != null) {
			// Each slot is null-checked, recycled and cleared, then the array itself is dropped so
			// the next load rebuilds all four.
			for (int i = 0; i < sweepFrames.length; ++i) {
				if (sweepFrames[i] != null) {
					sweepFrames[i].recycleBitmap();
					sweepFrames[i] = null;
				}
			}
			sweepFrames = null;
		}
		if (sweepDoorFrames != null) {
			for (int i = 0; i < sweepDoorFrames.length; ++i) {
				// No null check here, since loadSweepAssets fills every slot of this array
				// whenever it creates it.
				sweepDoorFrames[i].recycleBitmap();
				sweepDoorFrames[i] = null;
			}
			sweepDoorFrames = null;
		}
		// Released last; the next loadSweepAssets decodes hengsaochoice_kuang again.
		if (sweepFrame != null) {
			sweepFrame.recycleBitmap();
			sweepFrame = null;
		}
	}
}
