/*
 * Shows the gold-recharge page with four price images, each of which starts a payManager purchase
 * of a fixed product id. onCreateView loads the button bitmaps into a map keyed by drawable id.
 * onTouch uses that map to swap an image between its normal and pressed picture, and onClick turns
 * the view into an option index and buys. onResume shows the activity overlay, unlocks trophy
 * achievements, draws the trophy total as digits and resets the system tab backgrounds.
 * messageHandler carries messages that update the reward text.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.jallatro.sdk.AdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SystemFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	/** 充值页面 */
	private View rootView;

	/**
	 * Created in the constructor as a SystemMessageHandler: message 1 refreshes the activity's
	 * reward text, and message 2 registers a purchase callback with the SDK.
	 */
	public Handler messageHandler;

	public SystemFragment() {
		super();
		messageHandler = new SystemMessageHandler(this);
	}

	/** 设置编号 */
	private final int opt0 = 0;
	private final int opt1 = 1;
	private final int opt2 = 2;
	private final int opt3 = 3;

	/**
	 * Starts at 0; onClick is attached only to the four price images, so every click sets it
	 * before it is read.
	 */
	private int selectedIndex;

	@Override
	public void onClick(View view) {
		// Maps the clicked view to options 0 to 3 in the order two, five, ten, twenty.
		switch (view.getId()) {
		/** 0,2元档购买金币 */
		case R.id.img_two:
			selectedIndex = opt0;
			break;
		/** 1,5元档购买金币 */
		case R.id.img_five:
			selectedIndex = opt1;
			break;
		/** 2,10元档购买金币 */
		case R.id.img_ten:
			selectedIndex = opt2;
			break;
		/** 3,20元档购买金币 */
		case R.id.img_twenty:
			selectedIndex = opt3;
			break;

		default:
			break;
		}

		// A purchase starts only while TNTnew.prefs is non-null. The product ids are rmb2,
		// rmb5, rmb10 and rmb20. Only rmb5 resets payState to -1 before purchasing.
		int option = selectedIndex;
		// The host activity must be a TNTnew, because payManager and payState live there.
		TNTnew gameContext = (TNTnew) getActivity();
		if (option == opt0) {// 2元
			if (TNTnew.prefs != null) {
				gameContext.payManager.purchase("rmb2");
			}

		} else if (option == opt1) {// 5元
			System.out.println("-----------------充值2");
			if (TNTnew.prefs != null) {
				gameContext.payState = -1;
				gameContext.payManager.purchase("rmb5");
			}

		} else if (option == opt2) {// 10元
			System.out.println("-----------------充值3");
			if (TNTnew.prefs != null) {
				gameContext.payManager.purchase("rmb10");
			}

		} else if (option == opt3) {// 20元
			System.out.println("-----------------充值4");
			if (TNTnew.prefs != null) {
				gameContext.payManager.purchase("rmb20");
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the bitmap loads in onCreateView and onResume.
		context = getActivity().getApplicationContext();
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setChecked(true);
		Drawable _rb_bg = new BitmapDrawable(getResources(),
				TestApplication.loadBitmap(context,
						R.drawable.xitongchongzhi1));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setBackgroundDrawable(_rb_bg);
	}
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view gets no layout params from a container.
		rootView = inflater.inflate(R.layout.xitongbuygold, null);
		// The page view is logged only when the activity has an ad manager.
		if (((TNTnew) getActivity()).adManager != null) {
			AdManager.logEvent("show_chongzhi", "显示充值页面", "");
		}
		// An existing map is reused, and the puts below overwrite its entries.
		if (bitmapDrawables == null) {
			bitmapDrawables = new HashMap();
		}
		
		// Nine images are loaded: the normal and pressed picture of each price button plus the
		// page background. Each goes through TestApplication.loadBitmap, which redraws it scaled
		// by GameConfig.scaleY and heightScale.
		bitmapDrawables.put(R.drawable.buygold1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.buygold1)));
		bitmapDrawables.put(R.drawable.buygold1_2, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_2)));
		bitmapDrawables.put(R.drawable.buygold1_2_2, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_2_2)));
		bitmapDrawables.put(R.drawable.buygold2, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold2)));
		bitmapDrawables.put(R.drawable.buygold1_3, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_3)));
		bitmapDrawables.put(R.drawable.buygold1_3_2, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_3_2)));
		bitmapDrawables.put(R.drawable.buygold1_4, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_4)));
		bitmapDrawables.put(R.drawable.buygold1_4_2, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.buygold1_4_2)));
		bitmapDrawables.put(R.drawable.chongzhibeijing, new BitmapDrawable(TestApplication.loadBitmap(context,R.drawable.chongzhibeijing)));


		// Every drawable gets GameConfig.scaleX as its target density, which sets the size it
		// reports when drawn into the image views.
		final Set<Integer> set = bitmapDrawables.keySet();
		for (final Integer resId : set) {
			((BitmapDrawable) bitmapDrawables.get(resId))
					.setTargetDensity((int) GameConfig.scaleX);
		}

		imgTwo = ((ImageView) rootView.findViewById(R.id.img_two));
		imgFive = ((ImageView) rootView.findViewById(R.id.img_five));
		imgTen = ((ImageView) rootView.findViewById(R.id.img_ten));
		imgTwenty = ((ImageView) rootView.findViewById(R.id.img_twenty));
		trophyNumber = (ImageView) (rootView
				.findViewById(R.id.zongxunzhangnumber));

		// Each image gets both listeners. onTouch returns false, so the touch is not consumed and
		// the click still fires after the image swap.
		imgTwo.setOnClickListener(this);
		imgFive.setOnClickListener(this);
		imgTen.setOnClickListener(this);
		imgTwenty.setOnClickListener(this);
		imgFive.setOnTouchListener(this);
		imgTwo.setOnTouchListener(this);
		imgTen.setOnTouchListener(this);
		imgTwenty.setOnTouchListener(this);

		// Sizes the button row from a 700 by 347 design: width uses scaleY and height uses
		// heightScale, so scaleY 1.5 gives a width of 1050. Left and right padding are 50 and 60
		// design units on the same scale. The cast requires the row's parent to be a
		// RelativeLayout.
		View layout = rootView.findViewById(R.id.layout_buy);
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		rp.height = (int) (GameConfig.heightScale * 347);
		rp.width = (int) (GameConfig.scaleY * 700);
		layout.setLayoutParams(rp);
		layout.setPadding((int) (50 * GameConfig.scaleY), 0,
				(int) (60 * GameConfig.scaleY), 0);

		// The unpressed pictures are shown first; onTouch swaps them on press and release.
		imgTwo.setImageDrawable((Drawable) bitmapDrawables
				.get(R.drawable.buygold1));
		imgTen.setImageDrawable((Drawable) bitmapDrawables
				.get(R.drawable.buygold1_3));
		imgFive.setImageDrawable((Drawable) bitmapDrawables
				.get(R.drawable.buygold1_2));
		imgTwenty.setImageDrawable((Drawable) bitmapDrawables
				.get(R.drawable.buygold1_4));

		// The trophy row's left margin is 60 design units scaled by scaleY.
		LinearLayout layout2 = (LinearLayout) rootView
				.findViewById(R.id.layout_zongxunzhang);
		RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) layout2
				.getLayoutParams();
		rp1.leftMargin = (int) (60 * GameConfig.scaleY);
		layout2.setLayoutParams(rp1);

		getActivity();
		return rootView;
	}

	/** Bitmap储存单元 */
	private Map bitmapDrawables;

	private ImageView imgTwo;

	private ImageView imgFive;

	private ImageView imgTen;

	private ImageView imgTwenty;

	/**
	 * Shows the trophy total as digit images; it is filled in onResume.
	 */
	private ImageView trophyNumber;

	@Override
	public void onDestroy() {
		// Drops the map so its drawables can be collected; onCreateView creates a new map when it
		// next runs.
		super.onDestroy();
		if (bitmapDrawables != null) {
			bitmapDrawables.clear();
			bitmapDrawables = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	
		// This block runs only while the fragment is attached and the overlay exists. hasReward is
		// set to true just before the test, so the reward text is set every time the block runs.
		final TNTnew activity = ((TNTnew) getActivity());
		if (activity != null && activity.overlayView != null) {
			activity.overlayView.setVisibility(View.VISIBLE);
			activity.hasReward = true;
			if (activity.hasReward) {
				activity.rewardText.setText("财神显灵啦！充多少送多少哦！！");
			}
		}
		// trophyNumber stays null until onCreateView runs. TNTnew.prefs must be non-null here,
		// because unlike onClick this code does not check it.
		if (trophyNumber != null) {
			TNTnew gc = (TNTnew) getActivity();
			// Every threshold that is met unlocks its achievement id, so 120 trophies unlocks 6
			// and 7. The calls repeat on every resume.
			int trophy = TNTnew.prefs.getInt("trophyTotal", 0);
			if (trophy >= 50)
				gc.unlockAchievement(6);
			if (trophy >= 100)
				gc.unlockAchievement(7);
			if (trophy >= 200)
				gc.unlockAchievement(8);
			if (trophy >= 500)
				gc.unlockAchievement(9);
			// Splits the total into one-character strings, so 305 gives "3", "0", "5".
			// BitmapSplitter then builds them into one image from the game_number1 bitmap.
			String str = new StringBuilder(String.valueOf(trophy))
					.toString();
			String[] numbers = new String[str.length()];
			for (int i = 0; i < str.length(); i++) {
				numbers[i] = String.valueOf(str.charAt(i));
			}
			BitmapDrawable bd = new BitmapDrawable(BitmapSplitter
					.sliceAndJoinThirteen(GameResources.loadBitmapPlain(
							getActivity(), R.drawable.game_number1), numbers));
			bd.setTargetDensity((int) GameConfig.scaleX);
			trophyNumber.setBackgroundDrawable(bd);
		}
		
		// Resets every system tab and the back bar. The recharge tab gets xitongchongzhi1, the
		// same image onCreate gives it when it checks that tab, and each other tab gets its own
		// image. Each call decodes a new bitmap.
		Drawable _rb_bg = new BitmapDrawable(getResources(),
				TestApplication.loadBitmap(context,
						R.drawable.xitongqianghua2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitongchongzhi1));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitongdaojuxuanxiangka2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitong_paihang_2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.tujian2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.chengjui2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitong_bangzhu_2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_help))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitong_shezhi_2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitong_guanyu_2));
		((RadioButton) getActivity().findViewById(R.id.btn_xitong_about))
				.setBackgroundDrawable(_rb_bg);
		_rb_bg = new BitmapDrawable(getResources(), TestApplication.loadBitmap(
				context, R.drawable.xitong_biaoqianyehengtiao));
		getActivity().findViewById(R.id.xitonganniuback)
				.setBackgroundDrawable(_rb_bg);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// DOWN shows the pressed picture and UP restores the normal one. Other actions, such as
		// CANCEL, leave whichever picture is showing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			case R.id.img_two:
				imgTwo.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold2));
				break;
			case R.id.img_five:
				imgFive.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_2_2));
				break;
			case R.id.img_ten:
				imgTen.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_3_2));
				break;
			case R.id.img_twenty:
				imgTwenty.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_4_2));
				break;

			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (view.getId()) {
			case R.id.img_two:
				imgTwo.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1));
				break;
			case R.id.img_five:
				imgFive.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_2));
				break;
			case R.id.img_ten:
				imgTen.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_3));
				break;
			case R.id.img_twenty:
				imgTwenty.setImageDrawable((Drawable) bitmapDrawables
						.get(R.drawable.buygold1_4));
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view still runs its click handling.
		return false;
	}
}
