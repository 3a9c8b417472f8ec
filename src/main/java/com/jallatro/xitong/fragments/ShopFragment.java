/*
 * Shop screen that spends the medal balance stored in TNTnew.prefs on item stacks and on a
 * one-time flag, and draws every number as a row of digit bitmaps. onResume does the setup on
 * every visit: it rebuilds the property list, fills drawableCache, binds views and listeners
 * through initViews, scales the layout by GameConfig factors, and draws the balance and owned
 * counts. In onClick, a tap on an item records the selection in selectedType and currentProperty.
 * A tap on btn_buy then runs the purchase branch for that selection, writing the new count and the
 * reduced balance in one SharedPreferences commit. After every click the detail panel is redrawn
 * from the selection, and a short balance swaps layout_fragment for TestApplication.resourceList
 * entry 2.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.BitmapSplitter;
import com.jallatro.xitong.util.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shop page where medal balance ("trophyTotal" in TNTnew.prefs) buys item stacks or the
 * one-time "jinchan" flag. Each item button sets selectedType and currentProperty, and btn_buy
 * charges for whatever is currently selected.
 */
public final class ShopFragment extends Fragment implements View.OnClickListener {
    /**
     * Application context taken in onCreate and passed to every TestApplication.loadBitmap call in
     * this class.
     */
    private Context appContext;
    /**
     * Host activity cast once in onCreate; the purchase branches use it for sounds, toasts,
     * achievements and adManager events.
     */
    private TNTnew gameActivity;
    /**
     * Inflated in onCreateView; initViews and onResume find every child through it, so they depend
     * on onCreateView having run first, which the fragment lifecycle gives before onResume.
     */
    private View rootView;
    private ImageView btnLibao, btnRecover, btnLeidian, btnPepper, btnPumpkin, btnShovel;
    private TextView propertyNameText, propertyContentText;
    /**
     * Digit images: trophyNumImage shows the balance, needMedalImage the price, usingTimesImage
     * the per-purchase count, and the *BuyNum images the owned counts; shovelBuyNum instead shows
     * one of two cached badges.
     */
    private ImageView propertyHeadImage, trophyNumImage, usingTimesImage, libaoImage, needMedalImage,recoverBuyNum,pumpkinBuyNum,leidianBuyNum,pepperBuyNum,shovelBuyNum;
    private Button buyButton;
    private View propertyContentLayout;
    /**
     * Map from resource id (autoboxed Integer) to BitmapDrawable, filled by loadDrawables and
     * cleared and nulled in onDestroy; a get for an id never put returns null, which
     * setBackgroundDrawable takes as no background.
     */
    private Map drawableCache;
    /**
     * Rebuilt by every onResume; onClick reads it by fixed index to pick the Property for each
     * item button.
     */
    private List properties;
    /**
     * Set only by item taps. The detail panel at the end of onClick reads it whenever selectedType
     * is not typeLibao, and since only item taps move selectedType off 0, an item tap has set it
     * by then.
     */
    private Property currentProperty;
    /**
     * Reset to typeLibao in each onResume, so the page always opens on the gift-pack panel rather
     * than a previous item.
     */
    private int selectedType;
    /**
     * Time in ms of the last accepted btn_buy tap; it starts at 0, so the first tap always passes
     * the interval check.
     */
    private long lastClickTime;
    
    /**
     * selectedType values are the items' indices into GameConfig.medalPrices and itemCounts (2
     * recover, 3 pumpkin, 4 leidian, 5 pepper, 6 shovel), the indices each purchase branch
     * charges, so the price shown for an item is the price charged for it.
     */
    private final int typeLibao=0,typeRecover=2,typeLeidian=4,typePepper=5,typeShovel=6,typePumpkin=3,clickIntervalMs=500;

    /**
     * Runs before the view exists, so only the activity-level tab button is touched here; this
     * fragment's own views are bound later in onResume.
     */
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    appContext = getActivity().getApplicationContext();
	    gameActivity = (TNTnew) getActivity();
	    // The tab button is in the activity layout, not rootView, so it is found through
	    // getActivity(); onResume sets the same bitmap on it again.
	    RadioButton xitong_chongzhi = (RadioButton)getActivity().findViewById(R.id.btn_xitong_chongzhi);
	    xitong_chongzhi.setBackgroundDrawable(new BitmapDrawable(getResources(),TestApplication.loadBitmap(appContext, R.drawable.xitongchongzhi2)));
	    
	}
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes of the layout's root are not
        // applied against the container.
        rootView = inflater.inflate(R.layout.xitongdaoju, null);
        // The show event is logged only when the activity has an adManager; the buy branches call
        // adManager without this check.
        if (((TNTnew) this.getActivity()).adManager != null) {
            ((TNTnew) this.getActivity()).adManager.logEvent("show_shop", "显示商城页面", "");
        }
        
        TNTnew gameContext = ((TNTnew)this.getActivity());
        // Both the cast result and navBar are checked before hiding; onResume repeats this so the
        // bar stays hidden when the page is shown again.
        if(  gameContext != null && gameContext.navBar != null )
        {
        	gameContext.navBar.setVisibility(View.GONE);
        }
        
        return rootView;
    }
    
    /**
     * Binds the widgets from rootView and registers this fragment as their listener; onResume
     * calls it after loadDrawables and before its layout code, which dereferences these fields.
     */
    private void initViews() {
        btnLibao = (ImageView) rootView.findViewById(R.id.btn_libao);
        btnRecover = (ImageView) rootView.findViewById(R.id.btn_recover);
        btnLeidian = (ImageView) rootView.findViewById(R.id.btn_leidian);
        btnPepper = (ImageView) rootView.findViewById(R.id.btn_pepper);
        btnPumpkin = (ImageView) rootView.findViewById(R.id.btn_pumpkin);
        btnShovel = (ImageView) rootView.findViewById(R.id.btn_shovel);
        buyButton = (Button) rootView.findViewById(R.id.btn_buy);
        needMedalImage = (ImageView) rootView.findViewById(R.id.img_PropertyContent_needMedal);
        usingTimesImage = (ImageView) rootView.findViewById(R.id.img_usingTimes);
        propertyHeadImage = (ImageView) rootView.findViewById(R.id.img_PropertyContent_head);
        propertyNameText = (TextView) rootView.findViewById(R.id.text_PropertyContent_name);
        propertyContentText = (TextView) rootView.findViewById(R.id.text_PropertyContent_Content);
        trophyNumImage = (ImageView) rootView.findViewById(R.id.zongxunzhangnumber);
        // Called as soon as trophyNumImage is bound, since refreshTrophies returns early while
        // that field is null; onResume draws the balance again after layout.
        refreshTrophies();

        libaoImage = (ImageView) rootView.findViewById(R.id.img_libao);
        propertyContentLayout = rootView.findViewById(R.id.layout_PropertyContent);
        leidianBuyNum=(ImageView) rootView.findViewById(R.id.leidian_buy_Num);
        recoverBuyNum=(ImageView) rootView.findViewById(R.id.recover_buy_Num);
        pumpkinBuyNum=(ImageView) rootView.findViewById(R.id.pumpkin_buy_Num);
        pepperBuyNum=(ImageView) rootView.findViewById(R.id.pepper_buy_Num);
        shovelBuyNum=(ImageView) rootView.findViewById(R.id.shovel_buy_Num);
        
        
        // All seven listeners go to onClick, which dispatches on the view id.
        btnLibao.setOnClickListener(this);
        btnLeidian.setOnClickListener(this);
        btnPepper.setOnClickListener(this);
        btnPumpkin.setOnClickListener(this);
        btnRecover.setOnClickListener(this);
        btnShovel.setOnClickListener(this);

        buyButton.setOnClickListener(this);
    }
    
    
	/**
	 * Turns data into its decimal string, splits it into one-character strings and hands them,
	 * with the digit strip and 10, to BitmapSplitter.sliceAndJoinScaled; for data 35 the pieces
	 * are {"3","5"}. A null ImageView makes the call a no-op.
	 */
	private void showNumber(final ImageView pointsIv,final int data){
		if(pointsIv!=null){
			String dataStr =data+"";
			// The digit strip is reloaded on every call; nothing caches it between numbers.
			Bitmap numberBmp = GameResources.loadBitmapPlain(getActivity(), R.drawable.shopping_daoju_number);
			String[] dataTemp = new String[dataStr.length()];
			for(int ni=0;ni<dataTemp.length;ni++){
				dataTemp[ni]= new StringBuilder(String.valueOf(dataStr.charAt(ni))).toString();
			}
			Bitmap pBmp = BitmapSplitter.sliceAndJoinScaled(numberBmp, 10 , dataTemp);
		
			BitmapDrawable pointTemp = new BitmapDrawable(pBmp);
			pointTemp.setAntiAlias(true);
			// The density is GameConfig.scaleX truncated to int, so a scale of 1.9 gives a target
			// density of 1.
			pointTemp.setTargetDensity((int)GameConfig.scaleX);
			pointsIv.setImageDrawable(pointTemp);
		}
}
    /**
     * Iterates properties, so it needs the list built first, which onResume does. An existing map
     * is kept, and the puts then replace entries under the same ids with freshly loaded drawables.
     */
    private void loadDrawables() {
		if (drawableCache == null) {
			drawableCache = new HashMap();
		}
		
        // Six fixed assets used by the badges, the gift-pack panel and the medal icons are loaded
        // before the per-property images.
        drawableCache.put(R.drawable.yigoumai, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.yigoumai)));
		drawableCache.put(R.drawable.shopping_yongjiu, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.shopping_yongjiu)));
		drawableCache.put(R.drawable.bg_btn_libao, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.bg_btn_libao)));
		drawableCache.put(R.drawable.libao_jieshao, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.libao_jieshao)));
		drawableCache.put(R.drawable.tubiao_xunzhang, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.tubiao_xunzhang)));
		drawableCache.put(R.drawable.shopping_cheng, new BitmapDrawable(TestApplication.loadBitmap(appContext, R.drawable.shopping_cheng)));
		// One drawable per property image id; properties sharing an id end up as one map entry.
		for (final Iterator it = properties.iterator(); it.hasNext();) {
			final Property property = (Property) it.next();
            drawableCache.put(property.getImageId(), new BitmapDrawable(TestApplication.loadBitmap(appContext, property.getImageId())));
		}
        // Apply the target density to every cached drawable
        for (final Iterator iterator = drawableCache.keySet().iterator(); iterator.hasNext();
             ((BitmapDrawable) drawableCache.get((Integer)iterator.next())).setTargetDensity((int)GameConfig.scaleX));
	}
    
    /**
     * Returns early until initViews has bound trophyNumImage. It reads trophyTotal with default 0,
     * and the thresholds are cumulative: a balance of 120 passes 50 and 100, so achievements 6 and
     * 7 are unlocked and 8 and 9 are not.
     */
    private void refreshTrophies() {
        if (trophyNumImage == null) {
            return;
        }

        int totalTrophies = TNTnew.prefs.getInt("trophyTotal", 0);
        String dataStr =totalTrophies+"";
        
        if (totalTrophies >= 50)
        	gameActivity.unlockAchievement(6);
        if (totalTrophies >= 100)
        	gameActivity.unlockAchievement(7);
        if (totalTrophies >= 200)
        	gameActivity.unlockAchievement(8);
        if (totalTrophies >= 500)
        	gameActivity.unlockAchievement(9);
		// Uses the game_number1 strip and sliceAndJoinThirteen, unlike showNumber; a balance of
		// 120 becomes the pieces {"1","2","0"}.
		Bitmap numberBmp = GameResources.loadBitmapPlain(getActivity(), R.drawable.game_number1);
		String[] dataTemp = new String[dataStr.length()];
		for(int ni=0;ni<dataTemp.length;ni++){
			dataTemp[ni]= String.valueOf(dataStr.charAt(ni));
		}
		Bitmap pBmp = BitmapSplitter.sliceAndJoinThirteen(numberBmp, dataTemp);
		
		BitmapDrawable TrophiesBd = new BitmapDrawable(pBmp);

        TrophiesBd.setTargetDensity((int)GameConfig.scaleX);
        // The digits go in as the background, where showNumber sets the image drawable.
        trophyNumImage.setBackgroundDrawable(TrophiesBd);
    }

    @Override
	public final void onResume() {
		super.onResume();
		
		TNTnew gameContext = ((TNTnew)this.getActivity());
		// Same navBar guard as onCreateView, so returning to the page hides the bar again.
		if( gameContext != null && gameContext.navBar != null )
		{
			gameContext.navBar.setVisibility(View.GONE);
		}
		
		// Back to the gift-pack selection, matching the panel visibility set just below.
		selectedType = 0;

        if (properties == null) {
        	properties = new ArrayList();
        }
        // A fresh list on every resume; onClick reads indices 0 to 4 of it.
        properties = Property.createList(com.jallatro.xitong.util.PropertyConfig.propertyIdOne,
                com.jallatro.xitong.util.PropertyConfig.propertyIdTwo,
                com.jallatro.xitong.util.PropertyConfig.propertyIdThree,
                com.jallatro.xitong.util.PropertyConfig.propertyIdFour);

        // The order matters: the list must exist before loadDrawables iterates it, and initViews
        // must bind the fields before the layout code below uses them.
        loadDrawables();
        initViews();
        // Gift-pack image visible and item detail hidden, matching selectedType 0.
        libaoImage.setVisibility(View.VISIBLE);
        propertyContentLayout.setVisibility(View.GONE);
        
                // Both sides scale by scaleY, so the 696 by 348 design size keeps its 2:1 ratio;
                // at scaleY 1.5 it becomes 1044 by 522.
                RelativeLayout.LayoutParams backParams=null;
	    		final ImageView xitongBack = (ImageView)rootView.findViewById(R.id.img_back_daoju);
	    		backParams = (RelativeLayout.LayoutParams)xitongBack.getLayoutParams();
	    		backParams.height=(int) (GameConfig.scaleY*348.0F);
	    		backParams.width=(int) (GameConfig.scaleY*696.0F);
	    		xitongBack.setLayoutParams(backParams);
	    		

                // Each margin below is a design pixel value times scaleY, truncated to int; at
                // scaleY 1.5, the left margin of 90 here becomes 135.
                LayoutParams layoutParams=(LayoutParams) libaoImage.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*50);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*90);
                libaoImage.setLayoutParams(layoutParams);
                
                Drawable backgroundDrawable = (Drawable) drawableCache.get(R.drawable.libao_jieshao);
                libaoImage.setBackgroundDrawable(backgroundDrawable);
                
                
                layoutParams=(LayoutParams) buyButton.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*240);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*150);
                buyButton.setLayoutParams(layoutParams);
                
                
                // The animation is set to loop with setOneShot(false), used as the buy button
                // background, and given to FrameAnimationRunnable through post, which runs it on
                // the UI thread after the current message finishes.
                AnimationDrawable mAnimación = (AnimationDrawable)getActivity().getResources().getDrawable(R.anim.buy_animation);
                mAnimación.setOneShot(false);
                buyButton.setBackgroundDrawable(mAnimación);
                buyButton.post(new FrameAnimationRunnable(this,mAnimación));
                
                

                View layoutFirstLineImg = (View) rootView.findViewById(R.id.layout_firstline_img);
                layoutParams=(LayoutParams)layoutFirstLineImg.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*50);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*400);
                layoutFirstLineImg.setLayoutParams(layoutParams);
                
                // Button backgrounds come from drawableCache, where loadDrawables puts the buy_*
                // drawables only as property image ids.
                this.btnLibao.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.bg_btn_libao));
                this.btnLeidian.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.buy_lightning));
                this.btnPepper.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.buy_hotpepper));
                this.btnPumpkin.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.buy_pumpkin));
                
                this.btnRecover.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.buy_jiaxue));
                this.btnShovel.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.buy_shovel));
                
                View layoutFirstLineName = (View) rootView.findViewById(R.id.lsyout_firstline_name);
                layoutParams=(LayoutParams)layoutFirstLineName.getLayoutParams();
                layoutParams.leftMargin=(int) (GameConfig.scaleY*390);
                layoutParams.topMargin=(int) (GameConfig.scaleY*155);
                layoutParams.width=(int) (GameConfig.scaleY*320);
                layoutFirstLineName.setLayoutParams(layoutParams);
                
                View layoutSecondLineImg = (View) rootView.findViewById(R.id.layout_secondLine_img);
                layoutParams = (LayoutParams)layoutSecondLineImg.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*190);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*400);
                layoutSecondLineImg.setLayoutParams(layoutParams);
                
                View layoutSecondLineName= (View) rootView.findViewById(R.id.lsyout_secondline_name);
                layoutParams = (LayoutParams)layoutSecondLineName.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*300);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*390);
                layoutParams.width=(int) (GameConfig.scaleY*320);
                layoutSecondLineName.setLayoutParams(layoutParams);

                layoutParams=(LayoutParams) propertyHeadImage.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*40);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*90);
                propertyHeadImage.setLayoutParams(layoutParams);
                
                ImageView cheng = (ImageView)rootView.findViewById(R.id.img_cheng);
                layoutParams = (LayoutParams) cheng.getLayoutParams();
                // This one top margin scales by GameConfig.heightScale, while the other margins
                // here use scaleY.
                layoutParams.topMargin = (int)(GameConfig.heightScale*95);
                layoutParams.leftMargin = (int)(GameConfig.scaleY*145);
                cheng.setLayoutParams(layoutParams);

                cheng.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.shopping_cheng));
                // Only the left margin of the per-purchase count image is changed; its top margin
                // stays as the layout gives it.
                layoutParams=(LayoutParams) usingTimesImage.getLayoutParams();
                layoutParams.leftMargin=(int) (GameConfig.scaleY*160);
                usingTimesImage.setLayoutParams(layoutParams);
                
                layoutParams=(LayoutParams) propertyNameText.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*60);
                layoutParams.leftMargin=(int) (GameConfig.scaleY*210);
                propertyNameText.setLayoutParams(layoutParams);

                layoutParams=(LayoutParams) needMedalImage.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*10);
                needMedalImage.setLayoutParams(layoutParams);
                ImageView img_PropertyContent_medal=(ImageView) rootView.findViewById(R.id.img_PropertyContent_medal);
                layoutParams=(LayoutParams) img_PropertyContent_medal.getLayoutParams();
                layoutParams.leftMargin=(int) (GameConfig.scaleY*1);
                // Same cached medal icon as the total-balance icon set further down.
                img_PropertyContent_medal.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tubiao_xunzhang));
                img_PropertyContent_medal.setLayoutParams(layoutParams);

                layoutParams=(LayoutParams) propertyContentText.getLayoutParams();
                layoutParams.topMargin=(int) (GameConfig.scaleY*20);
                propertyContentText.setLayoutParams(layoutParams);
                
                LinearLayout layoutZongxunzhang = (LinearLayout) rootView.findViewById(R.id.layout_zongxunzhang);	
                layoutParams=(LayoutParams) layoutZongxunzhang.getLayoutParams();
                layoutParams.leftMargin=(int) (GameConfig.scaleY*60);
                layoutZongxunzhang.setLayoutParams(layoutParams);
                
               
                View zongxunzhang = rootView.findViewById(R.id.zongxunZhang);
                zongxunzhang.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tubiao_xunzhang));
        
            // Balance redrawn after layout. Each owned count is read with default 0 from the prefs
            // key its buy branch increments: shengminghuifu for recover, daoju_number4 for
            // pumpkin, daoju_number2 for pepper and daoju_number3 for leidian.
            refreshTrophies();
            
            showNumber(recoverBuyNum, TNTnew.prefs.getInt("shengminghuifu", 0));
            showNumber(pumpkinBuyNum, TNTnew.prefs.getInt("daoju_number4", 0));
            showNumber(pepperBuyNum, TNTnew.prefs.getInt("daoju_number2", 0));
            showNumber(leidianBuyNum, TNTnew.prefs.getInt("daoju_number3", 0));
            
            // The shovel has no count: the jinchan flag picks between the two cached badges, and
            // its buy branch switches the badge to yigoumai after a purchase.
            if(TNTnew.prefs.getBoolean("jinchan", false)){
            	shovelBuyNum.setImageDrawable(( Drawable)  drawableCache.get(R.drawable.yigoumai));
            }else{
            	shovelBuyNum.setImageDrawable(( Drawable)  drawableCache.get(R.drawable.shopping_yongjiu));
            }

            // Tab backgrounds in the activity layout are reset on each resume; only the daoju tab
            // gets the xitongdaojuxuanxiangka1 asset, the rest keep their own.
            RadioButton xitong_qianghua = (RadioButton)getActivity().findViewById(R.id.btn_xitong_qianghua);
            xitong_qianghua.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitongqianghua2)));

            RadioButton xitong_chongzhi = (RadioButton)getActivity().findViewById(R.id.btn_xitong_chongzhi);
            xitong_chongzhi.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitongchongzhi2)));

            RadioButton xitong_daoju = (RadioButton)getActivity().findViewById(R.id.btn_xitong_daoju);
            xitong_daoju.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitongdaojuxuanxiangka1)));

            RadioButton xitong_paihang = (RadioButton)getActivity().findViewById(R.id.btn_xitong_ranking);
            xitong_paihang.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitong_paihang_2)));

            RadioButton xitong_tujian = (RadioButton)getActivity().findViewById(R.id.btn_xitong_tujian);
            xitong_tujian.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.tujian2)));

            RadioButton xitong_chengjiu = (RadioButton)getActivity().findViewById(R.id.btn_xitong_chengjiu);
            xitong_chengjiu.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.chengjui2)));

            RadioButton xitong_bangzhu = (RadioButton)getActivity().findViewById(R.id.btn_xitong_help);
            xitong_bangzhu.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitong_bangzhu_2)));

            RadioButton xitong_shezhi = (RadioButton)getActivity().findViewById(R.id.btn_xitong_setting);
            xitong_shezhi.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitong_shezhi_2)));

            RadioButton xitong_guanyu = (RadioButton)getActivity().findViewById(R.id.btn_xitong_about);
            xitong_guanyu.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitong_guanyu_2)));

            View xitong_back = getActivity().findViewById(R.id.xitonganniuback);
            xitong_back.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    TestApplication.loadBitmap(appContext, R.drawable.xitong_biaoqianyehengtiao)));
	}
    @Override
	public final void onDestroy() {
		// Clearing and nulling both collections makes the next onResume build them anew;
		// loadDrawables creates a new map when the field is null.
		super.onDestroy();
        if (properties != null) {
        	properties.clear();
        	properties = null;
        }
        if (drawableCache != null) {
        	drawableCache.clear();
        	drawableCache = null;
        }
	}

	@Override
	public final void onClick(View v) {
		// Item ids only update the selection; btn_buy spends the balance; every path then falls
		// through to the shared panel refresh after the switch.
		switch (v.getId()) {
            // The gift pack sets no currentProperty; the panel code below shows the pack image
            // instead of property details.
            case R.id.btn_libao: {
            	this.selectedType = typeLibao;
                break;
            }
            case R.id.btn_recover: {
            	this.selectedType = typeRecover;
            	// Fixed list positions: recover 4, pumpkin 1, leidian 2, pepper 3, shovel 0.
            	currentProperty = (Property) properties.get(4);
                break;
            }            
            case R.id.btn_leidian: {
               this.selectedType = typeLeidian;
               currentProperty = (Property) properties.get(2);
                break;
            }
            case R.id.btn_pepper: {
            	this.selectedType = typePepper;
            	currentProperty = (Property) properties.get(3);
                break;
            }
            case R.id.btn_shovel: {
               this.selectedType = typeShovel;
               currentProperty = (Property) properties.get(0);
                break;
            }
            case R.id.btn_pumpkin: {
               this.selectedType = typePumpkin;
               currentProperty = (Property) properties.get(1);
                break;
            }
            case R.id.btn_buy: {
            	// Ignore repeated taps within the click interval
            	long previousClickTime=System.currentTimeMillis()-lastClickTime;
     			if(previousClickTime<clickIntervalMs){
     				break;
     			}
     			lastClickTime=System.currentTimeMillis();

                switch (this.selectedType) {

                    // The gift pack checks no balance and writes no prefs; when prefs exists it
                    // plays the success sound and logs two events.
                    case typeLibao: {

                    	if(TNTnew.prefs!=null){
                    		gameActivity.playSound(gameActivity.soundSuccess);
                    		gameActivity.adManager.logEvent("pay_tf", "", "");
                    		gameActivity.adManager.logEvent("payLIBAO", "特惠礼包", "014");
                    	}
                        break;
                    }

                    // Price and amount both use index 2, which is typeRecover. With a balance of
                    // 30 and a price of 20, it writes 10 along with the count raised by
                    // itemCounts[2].
                    case typeRecover: {
                       int needMedal=GameConfig.medalPrices[2];
                       if(TNTnew.prefs!=null){
	                   	if(TNTnew.prefs.getInt("trophyTotal",0) >= needMedal){
	
	                   		gameActivity.playSound(gameActivity.soundSuccess);
	                   		gameActivity.showToast("成功购买"+GameConfig.itemCounts[2]+"个生命恢复");
	                   		
	                		// The new count and the reduced balance go into one editor and one
	                		// commit, so both are written together.
	                		Editor ed=TNTnew.prefs.edit();
	            		   int shixue= TNTnew.prefs.getInt("shengminghuifu", 0);
	       				   shixue = GameConfig.itemCounts[2] + shixue;
	       				   
	            		   ed.putInt("shengminghuifu", shixue);

	                	   // The balance is read again from prefs rather than reusing the value
	                	   // checked above; on the UI thread both reads give the same number.
	                	   int updMedal=TNTnew.prefs.getInt("trophyTotal", 0);
	                	   ed.putInt("trophyTotal", updMedal-needMedal);
	                	   
                	   	   // commit() writes synchronously, so refreshTrophies and showNumber
                	   	   // below read the updated values.
                	   	   ed.commit();
                	   	   
                	   	   if(TNTnew.prefs!=null){
                	   		   
                	   		   refreshTrophies();
                	   		   TNTnew.prefs.getInt("shengminghuifu", 0);
                	   		   showNumber(recoverBuyNum, TNTnew.prefs.getInt("shengminghuifu", 0));
                	   		   gameActivity.adManager.logEvent("payRECOVER", "生命回复", "015");
                	   	   }
	                	} else {
	                		
	                		// On a short balance nothing is written: a toast and the failure
	                		// sound, then layout_fragment is replaced with
	                		// TestApplication.resourceList entry 2.
	                		gameActivity.showToast("你的勋章不足请购买...");
	                		gameActivity.playSound(gameActivity.soundFailure);
	                		refreshTrophies();
	                		FragmentTransaction fs=getActivity().getSupportFragmentManager().beginTransaction();
	  			            fs.replace(R.id.layout_fragment,(Fragment)TestApplication.resourceList.get(2));
	  			            fs.commit();
	                	}
	                  }
                        break;
                    }

                    // Pepper uses index 2+3 = 5, equal to typePepper, and stores its count under
                    // daoju_number2.
                    case typePepper: {
                        if(TNTnew.prefs!=null){
                    		int needMedal=GameConfig.medalPrices[2+3];
	     	                if(TNTnew.prefs.getInt("trophyTotal",0) >= needMedal){
	     	                	gameActivity.showToast("成功购买"+GameConfig.itemCounts[2+3]+"个辣椒炸弹");
	     	                	
		                	   Editor ed=TNTnew.prefs.edit();
		                	   
		            		   int shixue= TNTnew.prefs.getInt("daoju_number2", 0);
		            		   
		                	   shixue = shixue + GameConfig.itemCounts[2+3];
		
		 					   ed.putInt("daoju_number2", shixue);
		                	   int updMedal=TNTnew.prefs.getInt("trophyTotal", 0);
		                	   ed.putInt("trophyTotal", updMedal-needMedal);
	                	   	   ed.commit();
	                		
	                	   	   // Unlike the recover and pumpkin branches, the success sound plays
	                	   	   // after the commit here, and the toast comes before the write.
	                	   	   gameActivity.playSound(gameActivity.soundSuccess);
	                	   	   if(TNTnew.prefs!=null){
		                	   	   refreshTrophies();
		                	   	   showNumber(pepperBuyNum, TNTnew.prefs.getInt("daoju_number2", 0));
		                	   	   gameActivity.adManager.logEvent("payPEPPER", "辣椒", "018");
	                	   	   }
		                	
	     	                	} else {
	     	                		
	     	                	gameActivity.showToast("你的勋章不足请购买...");
	     	                	gameActivity.playSound(gameActivity.soundFailure);
	     	                	refreshTrophies();
	     	   	                FragmentTransaction fs=getActivity().getSupportFragmentManager().beginTransaction();
	     	   	                fs.replace(R.id.layout_fragment,(Fragment)TestApplication.resourceList.get(2));
	     	   	                fs.commit();
	     	                		
	     	                	}
	     	                }
                        break;
                    }
                    
                    // Lightning uses index 2+2 = 4, equal to typeLeidian, and stores its count
                    // under daoju_number3.
                    case typeLeidian: {
                        if(TNTnew.prefs!=null){
                    		int needMedal=GameConfig.medalPrices[2+2];
	     	                if(TNTnew.prefs.getInt("trophyTotal",0) >= needMedal){
	                		gameActivity.showToast("成功购买"+GameConfig.itemCounts[2+2]+"个闪电风暴");
	                		
		                	   Editor ed=TNTnew.prefs.edit();
		                	   
							int shixue= TNTnew.prefs.getInt("daoju_number3", 0);
							shixue = shixue + GameConfig.itemCounts[2+2];
							
							ed.putInt("daoju_number3", shixue);
		                	   int updMedal=TNTnew.prefs.getInt("trophyTotal", 0);
		                	   ed.putInt("trophyTotal", updMedal-needMedal);
	                	   	ed.commit();
	                		gameActivity.playSound(gameActivity.soundSuccess);
	                		
	                		if(TNTnew.prefs!=null){
		                		refreshTrophies();
		                		showNumber(leidianBuyNum, TNTnew.prefs.getInt("daoju_number3", 0));
		                		gameActivity.adManager.logEvent("payLIGHTNING", "闪电", "017");
	                		}
	                		
	     	                	}else {
	     	                		gameActivity.playSound(gameActivity.soundFailure);
	     	                		gameActivity.showToast("你的勋章不足请购买...");
	     	   	                // In this branch the fragment swap is committed before the balance
	     	   	                // redraw; pepper redraws first.
	     	   	                FragmentTransaction fs=getActivity().getSupportFragmentManager().beginTransaction();
	     	   	                fs.replace(R.id.layout_fragment,(Fragment)TestApplication.resourceList.get(2));
	     	   	                fs.commit();
	     	   	                refreshTrophies();
	     	                	}
	     	                }
                        break;
                    }
                    
                    // The shovel is bought once. The jinchan flag is checked before the balance,
                    // so an owner is never charged, and a purchase sets the flag instead of adding
                    // to a count.
                    case typeShovel: {
                    	if(TNTnew.prefs!=null){
							
	            		   if(!(TNTnew.prefs.getBoolean("jinchan", false))){
	     		  	    	   // Indexed by typeShovel (6), the same index the price display below
	     		  	    	   // uses.
	     		  	    	   int needMedal=GameConfig.medalPrices[typeShovel];
	     		  	    	   if(TNTnew.prefs.getInt("trophyTotal",0) >= needMedal){
		  			  	    	   gameActivity.showToast("成功购买金铲子");
			  			  	    	   gameActivity.playSound(gameActivity.soundSuccess);
			  			  	                			
		                	   	   	Editor ed=TNTnew.prefs.edit();
		  			  	      			ed.putBoolean("jinchan", true);
		  			  	      			int updMedal=TNTnew.prefs.getInt("trophyTotal", 0);
		  			  	              	ed.putInt("trophyTotal", updMedal-needMedal);
		                	   	   	ed.commit();
		                	   	   	if(TNTnew.prefs!=null){
			  			  	      		refreshTrophies();
			  			  	              // The badge switches at once to the same cached asset
			  			  	              // onResume picks when the flag is true.
			  			  	              shovelBuyNum.setImageDrawable(( Drawable)  drawableCache.get(R.drawable.yigoumai));
			  			  	              gameActivity.adManager.logEvent("paySHOVEL", "金铲", "019");
		                	   	   	}	
		  			  	                                
	     		  			   }else{
	       		  			  		gameActivity.playSound(gameActivity.soundFailure);
	         		  			  		gameActivity.showToast("你的勋章不足请购买...");
		     	   	                FragmentTransaction fs=getActivity().getSupportFragmentManager().beginTransaction();
		     	   	                fs.replace(R.id.layout_fragment,(Fragment)TestApplication.resourceList.get(2));
		     	   	                fs.commit();
		     	   	                refreshTrophies();
			  			  	    	   }
	            		   	}else{
	            		   		// Already owned: failure sound and toast, with no write and no
	            		   		// fragment swap.
	            		   		gameActivity.playSound(gameActivity.soundFailure);
	            		   		gameActivity.showToast("你已经购买过金铲,无需重复购买...");
	            		   		}
                	   	   }
                        break;
                    }

                    // Pumpkin uses index 2+1 = 3, equal to typePumpkin, and stores its count under
                    // daoju_number4.
                    case typePumpkin: {

                        if(TNTnew.prefs!=null){
                    		int needMedal=GameConfig.medalPrices[2+1];
	     	                if(TNTnew.prefs.getInt("trophyTotal",0) >= needMedal){
	     	                	
	     	                	gameActivity.playSound(gameActivity.soundSuccess);
	     	                	gameActivity.showToast("成功购买"+GameConfig.itemCounts[2+1]+"个南瓜卫士");
	 
	                	   Editor ed=TNTnew.prefs.edit();
	                	   
			            	int shixue = TNTnew.prefs.getInt("daoju_number4", 0);
			            	shixue = shixue + GameConfig.itemCounts[2+1];
			            	
		                	   ed.putInt("daoju_number4", shixue);
		                	   int updMedal=TNTnew.prefs.getInt("trophyTotal", 0);
		                	   ed.putInt("trophyTotal", updMedal-needMedal);
	                	   
	                		   
	                	   	   ed.commit();
	                	   	if(TNTnew.prefs!=null){
	                		   refreshTrophies();
	                		   showNumber(pumpkinBuyNum, TNTnew.prefs.getInt("daoju_number4", 0));
	                		   gameActivity.adManager.logEvent("payPUMPKIN", "南瓜", "016");
	                	   	}
	     	                	} else {
	     	                		gameActivity.playSound(gameActivity.soundFailure);
	     	                		gameActivity.showToast("你的勋章不足请购买...");

	     	   	                FragmentTransaction fs=getActivity().getSupportFragmentManager().beginTransaction();
	     	   	                fs.replace(R.id.layout_fragment,(Fragment)TestApplication.resourceList.get(2));
	     	   	                fs.commit();
	     	   	                refreshTrophies();
	     	                	}
	     	                }
                        break;
                    }
                }
                // Ends the btn_buy case; the panel refresh below still runs for the current
                // selection.
                break;
            }
            default: {
                break;
            }
        }

		 // Runs after every click, including buy taps and unmatched ids, so the panel always
		 // matches selectedType; currentProperty has been set by an item tap whenever this branch
		 // runs.
		 if(this.selectedType != typeLibao )
	     {
	        libaoImage.setVisibility(View.GONE);
	        propertyContentLayout.setVisibility(View.VISIBLE);
	        propertyHeadImage.setBackgroundDrawable((Drawable) drawableCache.get(currentProperty.getImageId()));
	        // Integer.parseInt throws NumberFormatException if getUsingTimes does not return a
	        // decimal integer string.
	        usingTimesImage.setBackgroundDrawable((Drawable) drawableCache.get(Integer.parseInt(currentProperty.getUsingTimes())));
	        needMedalImage.setBackgroundDrawable((Drawable) drawableCache.get(2));
	        propertyContentText.setText(currentProperty.getDescription());
	        propertyNameText.setText(currentProperty.getName());
	        
	        // The shovel grants a flag, not a stack, so the per-purchase count and the multiplier
	        // sign are hidden for it and shown again for any other item.
	        if(this.selectedType==typeShovel){
	        	usingTimesImage.setVisibility(View.GONE);
	        	rootView.findViewById(R.id.img_cheng).setVisibility(View.GONE);
	        }else{
	        	usingTimesImage.setVisibility(View.VISIBLE);
	        	rootView.findViewById(R.id.img_cheng).setVisibility(View.VISIBLE);
	        }
	        
	        // The price shown is looked up by selectedType, the index each purchase branch above
	        // charges.
	        showNumber(needMedalImage,GameConfig.medalPrices[this.selectedType]);
	                    // The per-purchase count uses the same itemCounts index that the matching
	                    // buy branch adds, so the number shown is the number granted; the shovel
	                    // shows none.
	                    switch ( this.selectedType  ) {
	                    
	                        case typeRecover: {
	                        	 showNumber(usingTimesImage,GameConfig.itemCounts[2]);
	                            break;
	                        }
	                        case typeLeidian: {
	                        	showNumber(usingTimesImage,GameConfig.itemCounts[2+2]);
	                            break;
	                        }
	                        case typeShovel: {
	                            break;
	                        }case typePepper: {
	                            showNumber(usingTimesImage,GameConfig.itemCounts[2+3]);
	                            break;
	                        }case typePumpkin: {
	                            showNumber(usingTimesImage,GameConfig.itemCounts[2+1]);
	                            break;
	                        }
	                    }
	                } else if ( this.selectedType == typeLibao ) {
	                    // Back on the gift pack: the pack image shows again and the detail layout
	                    // is hidden, as onResume sets them.
	                    libaoImage.setVisibility(View.VISIBLE);
	                    propertyContentLayout.setVisibility(View.GONE);
	                }
	}


}
