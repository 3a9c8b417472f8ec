/*
 * Shows a full-screen seven-day sign-in dialog whose cards list each day's reward and whether it
 * is claimed. openDialog creates the SDK sign-in task, shows the guide overlay, queries, then
 * shows the dialog; a tap on the next unclaimed card calls signIn. DialogHandler applies screen
 * updates by message number, calling setRewardContent and showCardStates to redraw the cards and
 * using FrameWatcher to time the reward popup. claimedCount, todayIndex and signedToday decide
 * which card is today's and what a tap does. dismiss nulls the handler and most view fields, so
 * view methods must not run after it.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.activity.ResponseUtil;
import com.jallatro.sdk.AdManager;

import java.util.Calendar;

public final class RewardDialog extends Dialog implements View.OnClickListener{
	ImageView jiangPincheng;
	/**
	 * Created in the constructor and set to null by dismiss; DialogHandler and FrameWatcher test
	 * it for null before acting.
	 */
	Handler handler;
	/**
	 * The four reward arrays are parallel and indexed by day, 0 to 6; each needs seven entries
	 * because the card loops run over all seven cards.
	 */
	String[]rewardNames;
	int[]rewardCounts;
	int[]rewardIcons;
	String[]rewardKeys;
	/**
	 * Number of days claimed: cards 0 to claimedCount-1 are drawn as claimed, and card
	 * claimedCount is the one a tap can sign in.
	 */
	int claimedCount;
	/**
	 * Index of today's card; showCardStates clamps it to 6 before use, and the value 0 is treated
	 * specially in showCardStates and onClick.
	 */
	int todayIndex;
	/**
	 * Whether today's sign-in is done; it picks between the claim prompt and the claimed display.
	 */
	boolean signedToday;
	private LinearLayout[]card;
	private TextView[]textTitle;
	private ImageView[]numberImage;
	RelativeLayout loading;
	ImageView guid;
	ImageView jiangPin_number;
	ImageView jiangPin;
	ImageView gongxi;
	LinearLayout jiaoxuetishi;
	TextView jiangpintishineirong;
	LinearLayout jianglitishi;
	TNTnew game;
	private ImageView[]lingqu;
	private com.jallatro.sdk.SignInTask sdkTask;
	private RelativeLayout tujianBackGround;
	private ImageButton queding;
	private ImageButton quxiao;
	private TextView[]day;
	private ImageView[]getReward;
	private Window window;
	private ImageButton close;

	public RewardDialog(TNTnew game) {
		super(game, R.style.dialog_fullscreen);
		window = null;
		// Every findViewById below searches this layout, so it must be set first.
		setContentView(R.layout.getreward);
		this.game = game;
		// Card, title, stamp, icon, number and day views are each held in arrays of seven, in day
		// order.
		card = new LinearLayout[7];
		card[0] = (LinearLayout)findViewById(R.id.card1);
		card[1] = (LinearLayout)findViewById(R.id.card2);
		card[2] = (LinearLayout)findViewById(R.id.card3);
		card[3] = (LinearLayout)findViewById(R.id.card4);
		card[4] = (LinearLayout)findViewById(R.id.card5);
		card[5] = (LinearLayout)findViewById(R.id.card6);
		card[6] = (LinearLayout)findViewById(R.id.card7);
		// Every card starts with the unclaimed background and this dialog as click listener;
		// claimed states are applied later by showCardStates.
		for (int i=0;i<card.length;i++) {
			card[i].setBackgroundResource(R.drawable.card_1_getreward);			
		}
		for (int i=0;i<card.length;i++) {
			card[i].setOnClickListener(this);			
		}
		textTitle = new TextView[7];
		textTitle[0] = (TextView) findViewById(R.id.lingqucontent1); 
		textTitle[1] = (TextView) findViewById(R.id.lingqucontent2);
		textTitle[2] = (TextView) findViewById(R.id.lingqucontent3);
		textTitle[3] = (TextView) findViewById(R.id.lingqucontent4);
		textTitle[4] = (TextView) findViewById(R.id.lingqucontent5);
		textTitle[5] = (TextView) findViewById(R.id.lingqucontent6);
		textTitle[6] = (TextView) findViewById(R.id.lingqucontent7);
		for (int i=0;i<textTitle.length;i++) {
			textTitle[i].setText("");			
		}
		lingqu = new ImageView[7];
		lingqu[0] = (ImageView)findViewById(R.id.lingqu1);
		lingqu[1] = (ImageView)findViewById(R.id.lingqu2);
		lingqu[2] = (ImageView)findViewById(R.id.lingqu3);
		lingqu[3] = (ImageView)findViewById(R.id.lingqu4);
		lingqu[4] = (ImageView)findViewById(R.id.lingqu5);
		lingqu[5] = (ImageView)findViewById(R.id.lingqu6);
		lingqu[6] = (ImageView)findViewById(R.id.lingqu7);
		for (int i=0;i<lingqu.length;i++) {
			lingqu[i].setVisibility(View.GONE);			
		}
		close = (ImageButton)findViewById(R.id.closeid);
		close.setOnClickListener(this);
		getReward = new ImageView[7];
		getReward[0] = (ImageView)findViewById(R.id.jiangli1);
		getReward[1] = (ImageView)findViewById(R.id.jiangli2);
		getReward[2] = (ImageView)findViewById(R.id.jiangli3);
		getReward[3] = (ImageView)findViewById(R.id.jiangli4);
		getReward[4] = (ImageView)findViewById(R.id.jiangli5);
		getReward[5] = (ImageView)findViewById(R.id.jiangli6);
		getReward[6] = (ImageView)findViewById(R.id.jiangli7);
		
		for (int i=0;i<getReward.length;i++) {
			getReward[i].setBackgroundDrawable(null);			
		}
		
		loading = (RelativeLayout)findViewById(R.id.loading);
		guid = (ImageView)findViewById(R.id.jiaoxuetishirenwu);
		numberImage = new ImageView[7];
		numberImage[0] = (ImageView) findViewById(R.id.daojucheng_number_id1); 
		numberImage[1] = (ImageView) findViewById(R.id.daojucheng_number_id2);
		numberImage[2] = (ImageView) findViewById(R.id.daojucheng_number_id3);
		numberImage[3] = (ImageView) findViewById(R.id.daojucheng_number_id4);
		numberImage[4] = (ImageView) findViewById(R.id.daojucheng_number_id5);
		numberImage[5] = (ImageView) findViewById(R.id.daojucheng_number_id6);
		numberImage[6] = (ImageView) findViewById(R.id.daojucheng_number_id7);
		for (int i=0;i<numberImage.length;i++) {
			numberImage[i].setBackgroundDrawable(null);			
		}
		jiaoxuetishi = (LinearLayout)findViewById(R.id.jiaoxuetishi);
		jianglitishi = (LinearLayout)findViewById(R.id.jianglitishi);
		jiangPin = (ImageView)findViewById(R.id.jiangPin);
		jiangPin_number = (ImageView)findViewById(R.id.jiangPin_number_id);
		jiangpintishineirong = (TextView)findViewById(R.id.jiangpintishineirong);
		gongxi =(ImageView)findViewById(R.id.gongxi);
		jiangPincheng =(ImageView)findViewById(R.id.jiangPincheng_id);
		// The popup starts gone, as does the loading layer further down; showTutorial or
		// DialogHandler reveals them.
		jianglitishi.setVisibility(View.GONE);
		tujianBackGround = (RelativeLayout)findViewById(R.id.tujianBackGround);
		day =  new TextView[7];
		day[0] =(TextView)findViewById(R.id.day1);
		day[1] =(TextView)findViewById(R.id.day2);
		day[2] =(TextView)findViewById(R.id.day3);
		day[3] =(TextView)findViewById(R.id.day4);
		day[4] =(TextView)findViewById(R.id.day5);
		day[5] =(TextView)findViewById(R.id.day6);
		day[6] =(TextView)findViewById(R.id.day7);
		
		
		loading.setVisibility(View.GONE);
		
		
		// new Handler() binds to the looper of the constructing thread, so the dialog must be
		// built on a thread with a looper, normally the UI thread, for DialogHandler to update
		// views.
		this.handler = new DialogHandler(this);
		/**
		 * 对话框的详情
		 */ 
		rewardNames = new String[]{
				"3勋章","5勋章","辣椒炸弹","南瓜守卫","闪电风暴","生命恢复","新年大礼包"};
		
		/**
		 * 对话框数字
		 */
		rewardCounts = new int[]{3,5,2,2,2,2,0};
		
		/**
		 * 对话框内的icon
		 */
		rewardIcons = new int[]{R.drawable.qiandao_xunzhang,
				R.drawable.qiandao_xunzhang,
				R.drawable.buy_hotpepper,
				R.drawable.buy_pumpkin,
				R.drawable.buy_lightning,
				R.drawable.buy_jiaxue,
				R.drawable.card_7getreward};
		
		// rewardKeys lines up with the other arrays by index; the first two days share one key.
		rewardKeys= new String[]{"trophyTotal","trophyTotal","daoju_number2","daoju_number4","daoju_number3","shengminghuifu","xinniandalibao"};
	}

	/**
	 * 展示教学提示界面
	 */
	private void showTutorial() {
		// Shows the loading layer with the looping guide animation and the tutorial panel, and
		// hides the reward popup; used before the SDK query and on a sign-in tap.
		loading.setVisibility(View.VISIBLE);
		AnimationDrawable anim = (AnimationDrawable)game.getResources().getDrawable(
				R.anim.guid_animation);
		// Looping, unlike the one-shot popup animation; stop() first lets start() begin from the
		// first frame.
		anim.setOneShot(false);
		anim.stop();
		guid.setBackgroundDrawable(anim);
		// Off we go ~
		anim.start();
		
		jiaoxuetishi.setVisibility(View.VISIBLE);
		jianglitishi.setVisibility(View.GONE);
		gongxi.setVisibility(View.INVISIBLE);
		jiangPincheng.setVisibility(View.INVISIBLE);
		jiangPin.setVisibility(View.INVISIBLE);
		jiangPin_number.setVisibility(View.INVISIBLE);
		jiangpintishineirong.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * 隐藏各个子界面
	 */
	public void hideOverlays(){
		// Hides the loading layer, tutorial panel and reward popup; each field is null-checked
		// because dismiss clears them, so a call after dismiss does not throw.
		if(loading!=null){
			loading.setVisibility(View.GONE);
		}
		if(jiaoxuetishi!=null){
			jiaoxuetishi.setVisibility(View.GONE);
		}
		if(jianglitishi!=null){
			jianglitishi.setVisibility(View.GONE);
		}
		if(gongxi!=null){
			gongxi.setVisibility(View.INVISIBLE);
		}
		if(jiangPincheng!=null){
			jiangPincheng.setVisibility(View.INVISIBLE);
		}
		if(jiangPin!=null){
			jiangPin.setVisibility(View.INVISIBLE);
		}
		if(jiangPin_number!=null){
			jiangPin_number.setVisibility(View.INVISIBLE);
		}
		if(jiangpintishineirong!=null){
			jiangpintishineirong.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置卡片状态
	 */
	public void showCardStates(int showParam){
		// Stores showParam as claimedCount and marks cards 0 to showParam-1 claimed in yellow
		// text; showParam must not exceed 7.
		claimedCount = showParam;
		for (int i=0;i<showParam;i++) {
			lingqu[i].setVisibility(View.VISIBLE);
			textTitle[i].setText(Html.fromHtml("已领取"));
			textTitle[i].setTextColor(0xFFFEF27A);
			card[i].setBackgroundResource(R.drawable.card_3getreward);
			
		}
		// All seven day labels are reset to their plain, non-bold day number before today's label
		// is marked.
		for(int i=0; i<=6; i++){
			day[i].setText("第"+(i+1)+"天");
			day[i].getPaint().setFakeBoldText(false);
		}
		// Not signed today: today's card gets the white claim prompt and an animated background,
		// e.g. claimedCount 2 and todayIndex 2 leave cards 0 and 1 claimed and animate card 2.
		if(!signedToday){
			if(todayIndex>6) todayIndex=6;
			
			day[todayIndex].setText("今天");
			day[todayIndex].getPaint().setFakeBoldText(true);
			// Hides a claimed stamp in case the loop above set one on today's card.
			lingqu[todayIndex].setVisibility(View.GONE);
			textTitle[todayIndex].setTextColor(0xFFFFFFFF);
			textTitle[todayIndex].setText(Html.fromHtml("点击领取"));
			AnimationDrawable anim = (AnimationDrawable)game.getResources().getDrawable(
					R.drawable.getrewardtoday_animation);
			card[todayIndex].setBackgroundDrawable(anim);
			// Started through post, so start() runs from the card's message queue rather than
			// straight away.
			card[todayIndex].post(new AnimationStarter2(this, anim));
		}else {
			// Signed today with todayIndex 0: all seven cards are drawn claimed in black text, and
			// the seventh card gets white text and the today label.
			if(todayIndex==0){
				for (int i=0;i<lingqu.length;i++) {
					lingqu[i].setVisibility(View.VISIBLE);
					textTitle[i].setText(Html.fromHtml("已领取"));
					textTitle[i].setTextColor(Color.BLACK);
					card[i].setBackgroundResource(R.drawable.card_3getreward);
				}
				textTitle[6].setTextColor(0xFFFFFFFF);
				day[6].setText("今天");
				day[6].getPaint().setFakeBoldText(true);
				return;
			}
			// Otherwise the last claimed card, showParam-1, is today's; showParam must be at least
			// 1 here.
			textTitle[showParam-1].setText(Html.fromHtml("已领取"));
			textTitle[showParam-1].setTextColor(0xFFFFFFFF);
			day[showParam-1].setText("今天");
			day[showParam-1].getPaint().setFakeBoldText(true);
			card[showParam-1].setBackgroundResource(R.drawable.card_3getreward);
			lingqu[showParam-1].setVisibility(View.VISIBLE);
			// Stores today's date under todayqiandao as year.month.day without zero padding;
			// Calendar.MONTH counts from 0, hence the +1.
			Calendar calendar = Calendar.getInstance();
			String todayTime = calendar.get(Calendar.YEAR) + "."
					+ (calendar.get(Calendar.MONTH) + 1) + "."
					+ calendar.get(Calendar.DATE);
			
			SharedPreferences SP = game.getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = SP.edit();
			editor.putString("todayqiandao", todayTime);
			editor.commit();

		}
		

	}
	
	public void setRewardContent(String rew[],int ren[])
	{
		// Fills titles from rew and icons from ren, but numbers from the rewardCounts field rather
		// than a parameter; rew and ren need at least seven entries.
		for (int i=0;i<textTitle.length;i++) {
			if(textTitle[i] != null){
				textTitle[i].setText(Html.fromHtml(rew[i]));
			}
		}
		for (int i = 0; i < numberImage.length; i++) {
			// Each count is split into digit strings for BitmapSplitter.sliceAndJoinTen, e.g. 5
			// gives {"5"} and the seventh day's 0 gives {"0"}; the digit bitmap is loaded again
			// for every card.
			String num = String.valueOf(rewardCounts[i]);
			String[] numberString = new String[num.length()];
			for (int j = 0; j < num.length(); j++) {
				numberString[j] = String.valueOf(num.charAt(j));
			}
	
			BitmapDrawable shopping_daoju_number;
			shopping_daoju_number = new BitmapDrawable(
					BitmapSplitter.sliceAndJoinTen(GameResources.loadBitmapPlain(game,
							R.drawable.shopping_daoju_number), numberString));
			shopping_daoju_number.setTargetDensity((int) GameConfig.scaleX);
			numberImage[i].setBackgroundDrawable(shopping_daoju_number);
		}
		for (int i=0;i<getReward.length;i++) {
			if(getReward[i] !=null){
				getReward[i].setBackgroundResource(ren[i]);			
			}
		}
	}
	
	/**
	 * 打开对话框、获取信息
	 */
	public void openDialog(){
		// The task gets a SignInCallback for this dialog before query() runs, and the guide
		// overlay is shown before the query, so the dialog opens with the overlay up.
		sdkTask = new com.jallatro.sdk.SignInTask(ResponseUtil.fromContext(game),
				new SignInCallback(this));
		showTutorial();
		
		sdkTask.query();
		// Cancelable, so the back key passed on by onKeyDown closes the dialog.
		setCancelable(true);
		
		window = getWindow();
		// Places the window at offset 0,0 and fully opaque.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		this.setTitle("系统");
		this.show();
	}
	
	/** 
	     * 关闭对话框，释放对话框占用的资源 
	     */  
	@Override
	public void dismiss(){
		// Closes the window first, then nulls handler so DialogHandler ignores queued messages and
		// FrameWatcher sends none.
		super.dismiss();
		handler=null;
		// Each view loses its background drawable and drawing cache and its field is nulled; code
		// touching these fields afterwards needs a null check or must not run.
		if (quxiao != null) {
			quxiao.setBackgroundDrawable(null);
			quxiao.destroyDrawingCache();
			quxiao = null;
		}
		if (queding != null) {
			queding.setBackgroundDrawable(null);
			queding.destroyDrawingCache();
			queding = null;
		}
		if (numberImage != null) {
			for (int i = 0; i < numberImage.length; i++) {
				if (numberImage[i] != null) {
					numberImage[i].setBackgroundDrawable(null);
					numberImage[i].destroyDrawingCache();
					numberImage[i] = null;
				}
			}
		}
		numberImage = null;
		if (lingqu != null) {
			for (int i = 0; i < lingqu.length; i++) {
				if (lingqu[i] != null) {
					lingqu[i].setBackgroundDrawable(null);
					lingqu[i].destroyDrawingCache();
					lingqu[i] = null;
				}
			}
		}
		if (close != null) {
			close.setBackgroundDrawable(null);
			close.destroyDrawingCache();
			close = null;
		}
		if (jiaoxuetishi != null) {
			jiaoxuetishi.setBackgroundDrawable(null);
			jiaoxuetishi.removeAllViews();
			jiaoxuetishi.removeAllViewsInLayout();
			jiaoxuetishi.destroyDrawingCache();
			jiaoxuetishi = null;
		}
		if (jianglitishi != null) {
			jianglitishi.setBackgroundDrawable(null);
			jianglitishi.removeAllViews();
			jianglitishi.removeAllViewsInLayout();
			jianglitishi.destroyDrawingCache();
			jianglitishi = null;
		}
		if (jiangPin != null) {
			jiangPin.setBackgroundDrawable(null);
			jiangPin.destroyDrawingCache();
			jiangPin = null;
		}
		if (gongxi != null) {
			gongxi.setBackgroundDrawable(null);
			gongxi.destroyDrawingCache();
			gongxi = null;
		}
		if (jiangPincheng != null) {
			jiangPincheng.setBackgroundDrawable(null);
			jiangPincheng.destroyDrawingCache();
			jiangPincheng = null;
		}
		if (jiangPin_number != null) {
			jiangPin_number.setBackgroundDrawable(null);
			jiangPin_number.destroyDrawingCache();
			jiangPin_number = null;
		}
		jiangpintishineirong = null;
		day = null;
		if (loading != null) {
			loading.setBackgroundDrawable(null);
			loading.removeAllViews();
			loading.removeAllViewsInLayout();
			loading.destroyDrawingCache();
			loading = null;
		}
		if (guid != null) {
			guid.setBackgroundDrawable(null);
			guid.destroyDrawingCache();
			guid = null;
		}
		if (getReward != null) {
			for (int i = 0; i < getReward.length; i++) {
				if (getReward[i] != null) {
					getReward[i].setBackgroundDrawable(null);
					getReward[i].destroyDrawingCache();
					getReward[i] = null;
				}
			}
		}
		getReward = null;
		lingqu = null;
		textTitle = null;
		if (card != null) {
			for (int i = 0; i < card.length; i++) {
				if (card[i] != null) {
					card[i].setBackgroundDrawable(null);
					card[i].destroyDrawingCache();
					card[i].removeAllViews();
					card[i].removeAllViewsInLayout();
				}
				card[i] = null;
				
			}
		}
		card = null;
		if (tujianBackGround != null) {
			tujianBackGround.setBackgroundDrawable(null);
			tujianBackGround.destroyDrawingCache();
			tujianBackGround.removeAllViews();
			tujianBackGround.removeAllViewsInLayout();
			tujianBackGround = null;
		}

	}

	@Override
	public void onClick(View v) {
		// Handles three targets: the loading layer, the close button and the seven cards.
		if (v != null) {
			// A tap on the loading layer closes the reward popup only while it is visible, leaving
			// the loading layer invisible rather than gone.
			if (loading!=null&&loading.equals(v)) {
				if(jiangPin.getVisibility() == View.VISIBLE){
					game.playSound(game.clickSound);
					gongxi.setVisibility(View.INVISIBLE);
					jiangPincheng.setVisibility(View.INVISIBLE);
					jiangPin.setVisibility(View.INVISIBLE);
					jiangPin_number.setVisibility(View.INVISIBLE);
					jiangpintishineirong.setVisibility(View.INVISIBLE);
					
					jianglitishi.setVisibility(View.GONE);
					loading.setVisibility(View.INVISIBLE);
				}
				jiaoxuetishi.setOnClickListener(null);
			}else if(close!=null&&close.equals(v)){
				game.playSound(game.clickSound);
				this.dismiss();
			}else {
				// flag records whether a card was hit, so the click sound plays once and only for
				// a card.
				boolean flag = false;
				for (int i = 0; i < card.length; i++) {
					// A tap signs in when today is unsigned and the card is the next one, i ==
					// claimedCount, or when todayIndex is 0 and card 0 is tapped; e.g. with
					// claimedCount 2 and unsigned, card 2 signs in, card 1 gives the claimed toast
					// and card 4 the not-yet toast.
					if (card[i]!=null&&v.equals(card[i])&&(!signedToday&&i==claimedCount || (!signedToday&&todayIndex==0&&todayIndex==i))) {
						showTutorial();
						sdkTask.signIn();
						
						flag = true;
						
						AdManager.logEvent("mark_qiandao", "签到", "");
					}else if(card[i]!=null&&v.equals(card[i])&&(i<=claimedCount-1 || (todayIndex==0 && signedToday))){//已领取
						game.showToast("每天只可领取一次,不可反复领取!");
						flag = true;
					}else if(card[i]!=null&&v.equals(card[i])&&i>claimedCount-1){//时间未到
						game.showToast("时间未到,请到时再来~!");
						flag = true;
					}
				}
				if(flag)game.playSound(game.clickSound);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home go to the default Dialog handling; every other key is consumed by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
}
