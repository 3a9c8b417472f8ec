/*
 * Shows one page of an in-game system menu inside a support Fragment, picked by the number that
 * newInstance stores in the arguments: help (0), about (1 and 2), a ranking board (3) or a
 * settings page with three toggles (4). onCreate reads that number, keeps the application context
 * and hands this fragment's handler to LoginManager. onCreateView inflates the matching layout,
 * sizes its views by GameConfig scale factors and, for the ranking page, fills a list from
 * SharedPrefsObjectStore or starts a RankLoadTask for cloud data. onResume repaints the activity's
 * tab bar to mark the current page. On the ranking page, rankType, rankSource, rankReady and the
 * rankItems list are shared by onCheckedChanged, onClick and updateMyRankView, and images decoded
 * into drawableCache and toggleDrawables are dropped in onDestroy.
 */
package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.data.callback.NicknameCallback;
import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameRecord;
import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.RankAdapter;
import com.velrirex.xinnian.egame.farmTD3.SaveRecord;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.velrirex.xinnian.egame.farmTD3.common.SharedPrefsObjectStore;
import com.jallatro.activity.ResponseUtil;
import com.jallatro.sdk.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own ranking radio group and for clicks on the local and cloud
 * buttons and the player's own rank bar; onClick tells these apart by view id or by comparing
 * against the stored button references.
 */
public final class SystemFragment2 extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Application context set in onCreate; every loadBitmap call and the nickname dialog's
	 * inflater use it, so onCreate must run before onCreateView, onResume or onClick.
	 */
	private Context context;
	/**
	 * Page shown when the fragment was created without an arguments bundle.
	 */
	private int defaultPage = 0;
	/**
	 * Chooses the layout in onCreateView and the highlighted tab in onResume: 0 help, 1 and 2
	 * about, 3 ranking, 4 settings. Any other value inflates nothing, so onCreateView returns
	 * whatever rootView already holds, which is null on a first call.
	 */
	private int pageType;
	private View rootView;
	/**
	 * Six toggle images in a fixed order, off before on: vibration at 0 and 1, sound at 2 and 3,
	 * music at 4 and 5. The settings page reads them by these indexes, so the order in
	 * loadToggleDrawables must not change.
	 */
	List toggleDrawables;
	/**
	 * Ranking page images keyed by their R.drawable id. The int ids are boxed to Integer on put
	 * and on get, so a lookup with the same id finds the entry; a missing id yields null, which
	 * setBackgroundDrawable accepts as no background.
	 */
	Map drawableCache;

	/**
	 * Builds a fragment for one page; the value is stored under "number", the key onCreate reads
	 * back, so both places must use the same key.
	 */
	public static SystemFragment2 newInstance(int paramInt) {
		SystemFragment2 localT = new SystemFragment2();
		Bundle localBundle = new Bundle();
		localBundle.putInt("number", paramInt);
		localT.setArguments(localBundle);
		return localT;
	}

	/**
	 * Decodes the six settings toggle images into a new list, in the index order documented on
	 * toggleDrawables, and prepares each for drawing.
	 */
	private void loadToggleDrawables() {
		// A fresh list replaces any earlier one, so calling this again does not append a second
		// set of six entries.
		this.toggleDrawables = new ArrayList();
		List<BitmapDrawable> toggleDrawables = this.toggleDrawables;
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.zhendong_off)));
		
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.zhendong_on)));
		
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.sound_off)));
		
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.sound_on)));
		
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.music_off)));
		
		toggleDrawables.add(new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.music_on)));
		
		// Each drawable gets anti-aliasing and a target density of GameConfig.scaleX cut to an
		// int; for example a scaleX of 1.8 gives a density of 1, as the fraction is dropped by the
		// cast.
		Iterator<BitmapDrawable> localIterator = toggleDrawables.iterator();
		
		while (true) {
			if (!localIterator.hasNext())
				return;
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) localIterator.next();
			localBitmapDrawable.setAntiAlias(true);
			localBitmapDrawable.setTargetDensity((int) GameConfig.scaleX);
		}
	}

	/**
	 * MessageHandler built with this fragment; onCreate publishes it as LoginManager.handler, so
	 * messages sent through that static field reach this instance.
	 */
	public Handler handler = new MessageHandler(this);
	/**
	 * Rank reported for the logged-in user, read in onCreateView. While it is 0 the match on rank
	 * number in updateMyRankView is off and only a record's isSelected flag can pick the player's
	 * row.
	 */
	private int myRank;
	/**
	 * Current board: 0 challenge, 1 renpin, 2 saodang, or typeMatch. It is copied to and restored
	 * from the activity's rankType, and passed to RankLoadTask and SharedPrefsObjectStore to
	 * choose which list is loaded.
	 */
	int rankType;
	/**
	 * Button that switches to the locally stored ranking; found in onCreateView for page 3 and set
	 * to null in onDestroy.
	 */
	private Button localButton;
	/**
	 * Button that switches to the cloud ranking; onClick compares the clicked view to this
	 * reference, so it must be the same view object as in rootView.
	 */
	private Button internetButton;
	/**
	 * Board type codes stored in rankType; rankButtonId and the onCreateView restore code compare
	 * against these values.
	 */
	private final int typeChallenge = 0;
	private final int typeRenpin = 1;
	/**
	 * Data source codes stored in rankSource; sourceInternet is also sent as the second parameter
	 * of RankLoadTask.
	 */
	private final int sourceLocal = 0;
	private final int sourceInternet = 1;
	private final int typeSaodang = 2;
	/**
	 * Takes the value of GameConfig.baseHealth when the fragment is built, not a literal, so its
	 * number depends on that field at that moment.
	 */
	private final int typeMatch = GameConfig.baseHealth;
	private final int stateIdle = 0;

	/**
	 * Fills the fixed bar under the list with the player's own entry: name, place or badge, stage
	 * name and score, or "未上榜" (not on the list) in every column when no matching record is found.
	 * Also makes the bar open the nickname dialog through onClick.
	 */
	final void updateMyRankView() {
		GameRecord myRecord = null;
		int myIndex = 0;
		// Scans every item with no early exit, so the last matching record wins; with matches at
		// indexes 2 and 7, myIndex ends as 7.
		for (int index = 0; index < rankItems.size(); ++index) {
			// By Java precedence this reads (myRank is nonzero and equals the item's rank) or the
			// item is selected, so a selected item matches even when myRank is 0.
			if ((myRank != 0) && (myRank == ((GameRecord) rankItems.get(index)).getRank()) || ((GameRecord) rankItems.get(index)).isSelected()) {
				myRecord = (GameRecord) rankItems.get(index);
				myIndex = index;
			}
		}
		// The bar height is 50 design units times heightScale; for a heightScale of 1.5 that is 75
		// pixels, and the int cast drops any fraction.
		LinearLayout localLinearLayout = (LinearLayout) rootView.findViewById(R.id.include);
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) localLinearLayout.getLayoutParams();
		localLayoutParams.height = (int) (50.0F * GameConfig.heightScale);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.liangtiao));
		localLinearLayout.setOnClickListener(this);
		// No match: the badge is hidden (8 is View.GONE), the place text shown (0 is
		// View.VISIBLE), and every text column shows the not-ranked label.
		if (myRecord == null) {
			TextView nameText = (TextView) rootView.findViewById(R.id.text_rankItem_name);
			TextView sortText = (TextView) rootView.findViewById(R.id.text_rankItem_sort);
			TextView scoreText = (TextView) rootView.findViewById(R.id.text_rankItem_Scrol);
			ImageView topThreeImage = (ImageView) rootView.findViewById(R.id.img_rankItem_TopThree);
			TextView missionText = (TextView) rootView.findViewById(R.id.text_rankItem_Mission);
			ImageView infoImage = (ImageView) rootView.findViewById(R.id.img_rankItem_xinxi);
			nameText.setText(rankAdapter.getGuardName());
			topThreeImage.setVisibility(8);
			sortText.setVisibility(0);
			sortText.setText("未上榜");
			infoImage.setVisibility(0);
			missionText.setText("未上榜");
			scoreText.setText("未上榜");
		} else {
			TextView nameText = (TextView) rootView.findViewById(R.id.text_rankItem_name);
			TextView sortText = (TextView) rootView.findViewById(R.id.text_rankItem_sort);
			TextView scoreText = (TextView) rootView.findViewById(R.id.text_rankItem_Scrol);
			ImageView topThreeImage = (ImageView) rootView.findViewById(R.id.img_rankItem_TopThree);
			TextView missionText = (TextView) rootView.findViewById(R.id.text_rankItem_Mission);
			ImageView infoImage = (ImageView) rootView.findViewById(R.id.img_rankItem_xinxi);
			
			nameText.setText(rankAdapter.getGuardName());
			// The first three list positions get a medal image in place of a number: index 0 uses
			// huizhang1, 1 uses huizhang2, 2 uses huizhang3.
			if (myIndex < 3) {
				topThreeImage.setVisibility(0);
				sortText.setVisibility(8);
				switch (myIndex) {
					case 0: {
						topThreeImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.huizhang1));
						break;
					}
					case 1: {
						topThreeImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.huizhang2));
						break;
					}
					case 2: {
						topThreeImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.huizhang3));
						break;
					}
				}
			} else {
				topThreeImage.setVisibility(8);
				sortText.setVisibility(0);
				// Places from the fourth on show a one-based number; myIndex 4 shows "5".
				sortText.setText(new StringBuilder(String.valueOf(myIndex + 1)).toString());
			}
			infoImage.setVisibility(0);
			// The record's map value is turned into an int and shifted to a zero-based index into
			// seasonNames, then clamped to the array: a map of 3 gives index 2, 0 gives -1 and is
			// raised to 0, and a value past the end falls to the last name.
			int missionIndex = Integer.valueOf(myRecord.getMap()).intValue() - 1;
			if (missionIndex >= GameConfig.seasonNames.length)
				missionIndex = GameConfig.seasonNames.length - 1;
			if (missionIndex < 0)
				missionIndex = 0;
			missionText.setText(GameConfig.seasonNames[missionIndex]);
			scoreText.setText(myRecord.getScore());
		}
	}

	/**
	 * Takes the badge images off the rank rows on screen before the list is loaded again; the
	 * adapter sets them anew when it redraws the rows.
	 */
	final void releaseRankItemImage() {
		// rankList is only set by the ranking page in onCreateView, so on other pages there is
		// nothing to clear.
		if (rankList == null)
			return;
		// getChildCount counts only the row views currently attached to the ListView, not every
		// item in the adapter.
		for (int i = 0; i < rankList.getChildCount(); i++) {
			ImageView badge = (ImageView) rankList.getChildAt(i).findViewById(R.id.img_rankItem_TopThree);
			if (badge != null)
				badge.setImageDrawable(null);
		}
	}

	/**
	 * Decodes every image the ranking page uses into drawableCache and prepares each for drawing;
	 * must run before any code on page 3 looks an image up, which onCreateView ensures by calling
	 * it first.
	 */
	private void loadDrawableCache() {
		// An existing map is reused; each put replaces the entry for that id, so a second call
		// swaps in newly decoded drawables rather than adding more keys.
		if (drawableCache == null)
			drawableCache = new HashMap();
		drawableCache.put(R.drawable.huizhang1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.huizhang1)));
		
		drawableCache.put(R.drawable.huizhang2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.huizhang2)));
		
		drawableCache.put(R.drawable.huizhang3, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.huizhang3)));
		
		drawableCache.put(R.drawable.xinxi, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.xinxi)));
		
		drawableCache.put(R.drawable.liangtiao, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.liangtiao)));
		
		drawableCache.put(R.drawable.paihang1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.paihang1)));
		
		drawableCache.put(R.drawable.guanka1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.guanka1)));
		
		drawableCache.put(R.drawable.jifen1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.jifen1)));
		
		drawableCache.put(R.drawable.nicheng1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.nicheng1)));
		
		drawableCache.put(R.drawable.rank_renpin, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.rank_renpin)));
		
		drawableCache.put(R.drawable.renpinanniu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.renpinanniu1)));
		
		drawableCache.put(R.drawable.renpinanniu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.renpinanniu2)));
		
		drawableCache.put(R.drawable.tiaozhananniu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.tiaozhananniu1)));
		
		drawableCache.put(R.drawable.tiaozhananiu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.tiaozhananiu2)));
		
		drawableCache.put(R.drawable.saodanganniu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.saodanganniu1)));
		
		drawableCache.put(R.drawable.saodanganjiu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.saodanganjiu2)));
		
		drawableCache.put(R.drawable.bendianjiu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.bendianjiu1)));
		
		drawableCache.put(R.drawable.bendianjiu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.bendianjiu2)));
		
		drawableCache.put(R.drawable.yunduananniu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.yunduananniu1)));
		
		drawableCache.put(R.drawable.yunduananniu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.yunduananniu2)));
		
		drawableCache.put(R.drawable.renpindabipinanniu1, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.renpindabipinanniu1)));
		
		drawableCache.put(R.drawable.renpindapipinanniu2, new BitmapDrawable(TestApplication.loadBitmap(context, R.drawable.renpindapipinanniu2)));
		
		// Walks all keys so every cached drawable, whatever was put above, gets the same target
		// density (scaleX cut to an int) and anti-aliasing.
		Iterator localIterator = drawableCache.keySet().iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			Integer localInteger = (Integer) localIterator.next();
			((BitmapDrawable) drawableCache.get(localInteger)).setTargetDensity((int) GameConfig.scaleX);
			((BitmapDrawable) drawableCache.get(localInteger)).setAntiAlias(true);
		}
	}

	/**
	 * Created on the first click of the player's rank bar and kept for later clicks.
	 */
	NicknameCallback nicknameListener = null;

	/**
	 * Last record read from SharedPrefsObjectStore for the current rankType; null when nothing is
	 * stored for that type.
	 */
	private SaveRecord rankResult;
	/**
	 * Where the shown list came from, sourceLocal or sourceInternet; onCreateView resets it to
	 * local each time the ranking view is built.
	 */
	int rankSource;
	/**
	 * List view of the ranking page; stays null on other pages, which releaseRankItemImage relies
	 * on.
	 */
	ListView rankList;
	RankAdapter rankAdapter;
	/**
	 * Items shown by rankAdapter. It is edited in place with clear and addAll, and
	 * notifyDataSetChanged is called afterwards to redraw the rows.
	 */
	List rankItems;
	private final int stateBusy = 1;

	/**
	 * Starts true; while false, cloud requests from onClick and tab switches in onCheckedChanged
	 * are refused with a toast. Nothing in this class sets it.
	 */
	boolean rankReady = true;

	/**
	 * Maps a board type back to its radio button id. typeMatch is tested after 0, 1 and 2, so if
	 * it ever equals one of them the earlier branch wins; any unknown type falls back to the
	 * challenge button.
	 */
	private int rankButtonId(int type) {
		if (type == 0)
			return R.id.radiobtn_rank_challenge;
		if (type == 1)
			return R.id.radiobtn_rank_renpin;
		if (type == 2)
			return R.id.radiobtn_rank_saodang;
		if (type == typeMatch)
			return R.id.radiobtn_rank_renpin_match;
		return R.id.radiobtn_rank_challenge;
	}

	/**
	 * Switches the ranking board when a type button is checked: repaints the four buttons and the
	 * score column header, mirrors rankType to the activity, and reloads rankItems from the
	 * current source.
	 */
	@Override
	public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		// While a cloud load is pending, the click is undone and nothing is changed or requested.
		if (rankItems != null && rankSource == sourceInternet && !rankReady) {
			Toast.makeText(getActivity(), "正在玩命请求数据!请稍后再点击", 0).show();
			// check() would call this method again; removing the listener first lets the previous
			// button be restored without a second pass or another request.
			paramRadioGroup.setOnCheckedChangeListener(null);
			paramRadioGroup.check(rankButtonId(rankType));
			paramRadioGroup.setOnCheckedChangeListener(this);
			return;
		}
		// In each case the chosen button gets its "1" art and the other three their "2" art. The
		// score header shows jifen1 for challenge and saodang, and rank_renpin for the two renpin
		// boards.
		switch (paramInt) {
			case R.id.radiobtn_rank_challenge:
				rankType = 0;
				rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tiaozhananniu1));
				rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpindapipinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.saodanganjiu2));
				((ImageView) rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) drawableCache.get(R.drawable.jifen1));
				break;
			case R.id.radiobtn_rank_renpin:
				rankType = 1;
				rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tiaozhananiu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpinanniu1));
				rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpindapipinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.saodanganjiu2));
				((ImageView) rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) drawableCache.get(R.drawable.rank_renpin));
				break;
			case R.id.radiobtn_rank_renpin_match:
				rankType = typeMatch;
				rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tiaozhananiu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpindabipinanniu1));
				rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.saodanganjiu2));
				((ImageView) rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) drawableCache.get(R.drawable.rank_renpin));
				break;
			case R.id.radiobtn_rank_saodang:
				rankType = 2;
				rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tiaozhananiu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.renpindapipinanniu2));
				rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.saodanganniu1));
				((ImageView) rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) drawableCache.get(R.drawable.jifen1));
				break;
		}
		((TNTnew) getActivity()).rankType = rankType;
		// rankItems is still null when onCreateView checks a button before the list exists, so
		// that first call only repaints and records rankType.
		if (rankItems != null)
			try {
				// Cloud source: the list is emptied at once and filled by RankLoadTask, which gets
				// the board type and source code in that order.
				if (rankSource == sourceInternet) {// 网络排行
					rankItems.clear();
					new RankLoadTask(this).execute(new Integer[]{Integer.valueOf(rankType), Integer.valueOf(sourceInternet)});
					LoginManager.getInstance();
					// When a user is logged in, the adapter's guard name is taken from that user's
					// nickname before the rows are redrawn.
					if (LoginManager.sdk.getUser() != null) {
						LoginManager.getInstance();
						rankAdapter.setGuardName(LoginManager.sdk.getUser().getNickname());
					}
					// Mode 1 for cloud data and mode 0 for local data are passed to the adapter
					// with the list.
					rankAdapter.setMode(1);
				} else {// 本地排行
					rankItems.clear();
					rankAdapter.setMode(0);
					// Local source: the stored record for this board is read; with nothing stored
					// the list stays empty and the player's bar shows the not-ranked label.
					rankResult = SharedPrefsObjectStore.getInstance(getActivity()).loadObject(rankType);
					if (rankResult != null) {
						rankItems.addAll(rankResult.getItems());
					}
					// Only the local branch refreshes the player's bar here.
					updateMyRankView();
				}
				rankAdapter.notifyDataSetChanged();
				// The adapter receives the board type as its selected position after the redraw
				// request.
				rankAdapter.setSelectedPosition(rankType);
			} catch (Exception e) {
				// Any exception is printed and dropped, so the screen keeps whatever changes were
				// made before it was thrown.
				e.printStackTrace();
			}
	}

	/**
	 * Animated image on the ranking page; onCreateView gives it a looping two-frame animation and
	 * hands it to the adapter as topBadge.
	 */
	private ImageView uploadButton;

	/**
	 * Handles three kinds of click: the player's rank bar (id include) opens the nickname dialog,
	 * the cloud button requests the online list, and the local button reloads the stored list. Any
	 * exception is printed and ignored.
	 */
	@Override
	public final void onClick(View paramView) {
		try {
			int i = paramView.getId();
			// The rank bar receives this listener in updateMyRankView, which is why its click
			// arrives here.
			if (i == R.id.include) {
				if (this.nicknameListener == null)
					this.nicknameListener = new NicknameListener(this);

				LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
				View localView = localLayoutInflater.inflate(R.layout.nickname_dialog, null);
				// The dialog is built on the activity with a full-screen style; its content is
				// inflated with the application context.
				Dialog dialog = new Dialog((TNTnew) getActivity(), R.style.dialog_fullscreen);
				dialog.setContentView(localView);
				EditText localEditText = (EditText) localView.findViewById(R.id.edit_nickNameDialog);
				// The edit box starts with the adapter's guard name, replaced by the logged-in
				// user's nickname when a user exists.
				String str1 = this.rankAdapter.getGuardName();
				LoginManager.getInstance();
				if (LoginManager.sdk.getUser() != null) {
					LoginManager.getInstance();
					str1 = LoginManager.sdk.getUser().getNickname();
				}
				localEditText.setText(str1);
				Button localButton1 = (Button) localView.findViewById(R.id.btn_nickNameDialog_close);
				Button localButton2 = (Button) localView.findViewById(R.id.btn_nickNameDialog_sure);
				// Window size is 650 by 350 design units: width uses scaleY and height uses
				// heightScale, so a scaleY of 1.5 gives a width of 975 pixels.
				Window localWindow = dialog.getWindow();
				WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
				localLayoutParams.width = (int) (650.0F * GameConfig.scaleY);
				localLayoutParams.height = (int) (350.0F * GameConfig.heightScale);
				localWindow.setAttributes(localLayoutParams);
				// The dialog is shown before its inner views are resized; each size change below
				// goes through setLayoutParams on the shown views.
				dialog.show();
				RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) localView.findViewById(R.id.img_nickNameDialog_bg).getLayoutParams();
				localLayoutParams1.width = (int) (503.0F * GameConfig.scaleY);
				localLayoutParams1.height = (int) (278.0F * GameConfig.heightScale);
				localView.findViewById(R.id.img_nickNameDialog_bg).setLayoutParams(localLayoutParams1);
				RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) localView.findViewById(R.id.text_nickNameDialog).getLayoutParams();
				localLayoutParams2.topMargin = (int) (60.0F * GameConfig.heightScale);
				localView.findViewById(R.id.text_nickNameDialog).setLayoutParams(localLayoutParams2);
				RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams) localButton2.getLayoutParams();
				localLayoutParams3.topMargin = (int) (180.0F * GameConfig.heightScale);
				localButton2.setLayoutParams(localLayoutParams3);
				RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams) localButton1.getLayoutParams();
				localLayoutParams4.width = (int) (43.0F * GameConfig.scaleY);
				localLayoutParams4.height = (int) (43.0F * GameConfig.heightScale);
				localLayoutParams4.topMargin = (int) (2.0F * GameConfig.heightScale);
				localLayoutParams4.rightMargin = (int) (11.0F * GameConfig.scaleY);
				localButton1.setLayoutParams(localLayoutParams4);
				// The close button gets a CancelClickListener and the confirm button a
				// SureClickListener that receives the edit box and the dialog.
				localButton1.setOnClickListener(new CancelClickListener(this, dialog)); // 取消按钮
				localButton2.setOnClickListener(new SureClickListener(this, localEditText, dialog)); // 确定按钮
				// The animation is set to loop and placed as the image view's background.
				final AnimationDrawable localDrawable = (AnimationDrawable) this.context.getResources().getDrawable(R.anim.guid_animation);
				localDrawable.setOneShot(false);
				ImageView localImageView = (ImageView) localView.findViewById(R.id.img_nickNameDialog_anim);
				localImageView.setBackgroundDrawable(localDrawable);
				// start is posted to the view's queue so it runs after the dialog's views are
				// attached; an AnimationDrawable started before its view is attached to a window
				// may show only its first frame.
				localImageView.post(new Runnable() {
					public void run() {
						localDrawable.start();
					}
				});
			} else {
				// Any click other than the nickname bar empties rankItems only when a new list is
				// about to be loaded.
				if (internetButton != null && internetButton == paramView) { // 云端排行
					// The cloud list is only requested when ResponseUtil reports a network;
					// otherwise the activity shows a toast and nothing changes.
					if (ResponseUtil.isNetworkAvailable(getActivity())) {
						// A request already running leaves rankItems, rankSource and the buttons
						// untouched.
						if (!SystemFragment2.this.rankReady) {
							Toast.makeText(SystemFragment2.this.getActivity(), "正在玩命请求数据!请稍后再点击", 0).show();

						} else {
							// The list is emptied before the task starts, so the rows stay blank
							// until RankLoadTask delivers the cloud data.
							rankItems.clear();
							this.rankSource = sourceInternet;
							// The local button takes its "2" art and the cloud button its "1" art,
							// marking the cloud source as active.
							localButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.bendianjiu2));
							internetButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.yunduananniu1));

							// Same parameters as in onCheckedChanged: current board type, then the
							// cloud source code.
							new RankLoadTask(this).execute(new Integer[] { Integer.valueOf(rankType), Integer.valueOf(sourceInternet) });

							LoginManager.getInstance();
							if (LoginManager.sdk.getUser() != null) {
								// 同步昵称
								LoginManager.getInstance();
								rankAdapter.setGuardName(LoginManager.sdk.getUser().getNickname());
							}
							rankAdapter.notifyDataSetChanged();
						}
					} else
						((TNTnew) getActivity()).showToast("云端排行需要联网,请先连接网络!");

				} else if (localButton != null && localButton == paramView) {
					// Local button: art is swapped the other way, the source set to local, and the
					// list refilled from the stored record for the current board; nothing is
					// requested from the network, so rankReady is not checked here.
					localButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.bendianjiu1));
					internetButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.yunduananniu2));
					this.rankSource = sourceLocal;
					this.rankItems.clear();
					// With no stored record the list stays empty after the clear above.
					this.rankResult = SharedPrefsObjectStore.getInstance(SystemFragment2.this.getActivity()).loadObject(rankType);
					if (this.rankResult != null)
						this.rankItems.addAll(this.rankResult.getItems());
					this.rankAdapter.setMode(0);
					this.rankAdapter.setSelectedPosition(this.rankType);
					this.rankAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public SystemFragment2() {
	}

	/**
	 * Reads the page number, keeps the application context, marks the activity's chongzhi tab with
	 * its "2" art, and hands this fragment's handler to LoginManager.
	 */
	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Bundle localBundle = getArguments();
		// Without arguments, for example when the public constructor is used directly, the default
		// page 0 is shown.
		if (localBundle != null) {
			this.pageType = localBundle.getInt("number");
		} else {
			this.pageType = this.defaultPage;
		}
		this.context = getActivity().getApplicationContext();
		// The button is looked up in the activity's view tree, so the activity layout must already
		// contain btn_xitong_chongzhi when this fragment is created.
		RadioButton localRadioButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi);
		BitmapDrawable localBitmapDrawable1 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2));
		localRadioButton.setBackgroundDrawable(localBitmapDrawable1);
		// A static field, so the most recently created fragment's handler replaces any earlier
		// one.
		LoginManager.handler = this.handler;
	}

	/**
	 * Builds the view for pageType. Each page hides the activity's overlay; most pages log a show
	 * event through AdManager, but only when the activity holds an ad manager.
	 */
	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		TNTnew localVelrirexContext = (TNTnew) getActivity();
		// 8 is View.GONE, so the overlay no longer takes space or draws over this page.
		if ((localVelrirexContext != null) && (localVelrirexContext.overlayView != null)) {
			localVelrirexContext.overlayView.setVisibility(8);
		}
		switch (this.pageType) {
			case 0: {
				if (((TNTnew) getActivity()).adManager != null)
					AdManager.logEvent("show_help", "显示帮助页面", "");
				this.rootView = paramLayoutInflater.inflate(R.layout.xitonginfo, paramViewGroup, false);
				break;
			}
			// Page 1 uses the about layout but fills no version text and leaves the tab bar as it
			// is.
			case 1: {
				this.rootView = paramLayoutInflater.inflate(R.layout.xitongabout, paramViewGroup, false);
				break;
			}
			case 2: {
				if (((TNTnew) getActivity()).adManager != null)
					AdManager.logEvent("show_about", "显示关于页面", "");
				this.rootView = paramLayoutInflater.inflate(R.layout.xitongabout, paramViewGroup, false);
				TextView localTextView2 = (TextView) this.rootView.findViewById(R.id.version);
				try {
					// Only versionName is read from the package info; if the package can't be
					// found, the trace is printed and the version text stays as the layout set it.
					String str = ((TNTnew) getActivity()).getPackageManager().getPackageInfo(((TNTnew) getActivity()).getPackageName(), 16384).versionName;
					localTextView2.setText("版本号：" + str);
				} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
					localNameNotFoundException.printStackTrace();
				}
				// The tab bar lives in the activity: the about tab gets its "1" art and every
				// other tab its "2" art.
				RadioButton localRadioButton10 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua);
				BitmapDrawable localBitmapDrawable14 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongqianghua2));
				localRadioButton10.setBackgroundDrawable(localBitmapDrawable14);
				RadioButton localRadioButton11 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi);
				BitmapDrawable localBitmapDrawable15 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2));
				localRadioButton11.setBackgroundDrawable(localBitmapDrawable15);
				RadioButton localRadioButton12 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju);
				BitmapDrawable localBitmapDrawable16 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongdaojuxuanxiangka2));
				localRadioButton12.setBackgroundDrawable(localBitmapDrawable16);
				RadioButton localRadioButton13 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking);
				BitmapDrawable localBitmapDrawable17 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_paihang_2));
				localRadioButton13.setBackgroundDrawable(localBitmapDrawable17);
				RadioButton localRadioButton14 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian);
				BitmapDrawable localBitmapDrawable18 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.tujian2));
				localRadioButton14.setBackgroundDrawable(localBitmapDrawable18);
				RadioButton localRadioButton15 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu);
				BitmapDrawable localBitmapDrawable19 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.chengjui2));
				localRadioButton15.setBackgroundDrawable(localBitmapDrawable19);
				RadioButton localRadioButton16 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_help);
				BitmapDrawable localBitmapDrawable20 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_bangzhu_2));
				localRadioButton16.setBackgroundDrawable(localBitmapDrawable20);
				RadioButton localRadioButton17 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_setting);
				BitmapDrawable localBitmapDrawable21 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_shezhi_2));
				localRadioButton17.setBackgroundDrawable(localBitmapDrawable21);
				RadioButton localRadioButton18 = (RadioButton) getActivity().findViewById(R.id.btn_xitong_about);
				BitmapDrawable localBitmapDrawable22 = new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_guanyu_1));
				localRadioButton18.setBackgroundDrawable(localBitmapDrawable22);
				break;
			}
			case 3: {
				// Ranking page: loads its images, sizes the views, restores the board type from
				// the activity, reads the stored list, builds the adapter and fills the player's
				// bar.
				this.rootView = paramLayoutInflater.inflate(R.layout.xitong_rank, paramViewGroup, false);
				if (((TNTnew) getActivity()).adManager != null)
					AdManager.logEvent("show_rank", "显示排行", "");
				// Every new ranking view starts on the local source, whatever was shown before.
				this.rankSource = sourceLocal;
				// Must run before any drawableCache lookup below, or those lookups would fail on a
				// null map.
				loadDrawableCache();
				RadioGroup localRadioGroup = (RadioGroup) this.rootView.findViewById(R.id.radio_rank);
				RelativeLayout.LayoutParams localLayoutParams8 = (RelativeLayout.LayoutParams) localRadioGroup.getLayoutParams();
				// Positions and sizes are design units times GameConfig factors: horizontal values
				// use scaleY and vertical ones heightScale, for example a top margin of 333 times
				// heightScale.
				localLayoutParams8.topMargin = (int) (333.0F * GameConfig.heightScale);
				localLayoutParams8.leftMargin = (int) (35.0F * GameConfig.scaleY);
				localRadioGroup.setLayoutParams(localLayoutParams8);
				// The listener is set before the restore step below, so checking a radio button
				// there calls onCheckedChanged.
				localRadioGroup.setOnCheckedChangeListener(this);
				this.rankList = (ListView) this.rootView.findViewById(R.id.list_rank);
				this.localButton = (Button) this.rootView.findViewById(R.id.btn_rank_loacl);
				this.internetButton = (Button) this.rootView.findViewById(R.id.btn_rank_internet);
				this.internetButton.setOnClickListener(this);
				this.localButton.setOnClickListener(this);
				RelativeLayout.LayoutParams localLayoutParams9 = (RelativeLayout.LayoutParams) this.internetButton.getLayoutParams();
				localLayoutParams9.leftMargin = (int) (704.0F * GameConfig.scaleY);
				localLayoutParams9.topMargin = (int) (170.0F * GameConfig.heightScale);
				this.internetButton.setLayoutParams(localLayoutParams9);
				RelativeLayout.LayoutParams localLayoutParams10 = (RelativeLayout.LayoutParams) this.localButton.getLayoutParams();
				localLayoutParams10.leftMargin = (int) (704.0F * GameConfig.scaleY);
				localLayoutParams10.topMargin = (int) (55.0F * GameConfig.heightScale);
				this.localButton.setLayoutParams(localLayoutParams10);
				if (this.rankSource == sourceInternet) {
					this.localButton.setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.bendianjiu2));
					this.internetButton.setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.yunduananniu1));
				} else {
					this.localButton.setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.bendianjiu1));
					this.internetButton.setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.yunduananniu2));
				}

				View localView3 = this.rootView.findViewById(R.id.layout_rank_list);
				RelativeLayout.LayoutParams localLayoutParams11 = (RelativeLayout.LayoutParams) localView3.getLayoutParams();
				localLayoutParams11.width = (int) (629.0F * GameConfig.scaleY);
				localLayoutParams11.height = (int) (351.0F * GameConfig.heightScale);
				localView3.setLayoutParams(localLayoutParams11);
				// Padding is left, top, right, bottom; top and bottom use heightScale and the
				// sides scaleY, matching the rule for margins.
				localView3.setPadding((int) (10.0F * GameConfig.scaleY), (int) (52.0F * GameConfig.heightScale), (int) (15.0F * GameConfig.scaleY), (int) (20.0F * GameConfig.heightScale));
				RelativeLayout.LayoutParams localLayoutParams12 = (RelativeLayout.LayoutParams) this.rootView.findViewById(R.id.linear).getLayoutParams();
				localLayoutParams12.height = (int) (52.0F * GameConfig.heightScale);
				this.rootView.findViewById(R.id.linear).setLayoutParams(localLayoutParams12);
				// The challenge and saodang buttons are given the same LayoutParams object, so a
				// later change to one set of params affects both buttons.
				RadioGroup.LayoutParams localLayoutParams13 = (RadioGroup.LayoutParams) this.rootView.findViewById(R.id.radiobtn_rank_challenge).getLayoutParams();
				localLayoutParams13.width = (int) (135.0F * GameConfig.scaleY);
				localLayoutParams13.height = (int) (62.0F * GameConfig.heightScale);
				this.rootView.findViewById(R.id.radiobtn_rank_challenge).setLayoutParams(localLayoutParams13);
				this.rootView.findViewById(R.id.radiobtn_rank_saodang).setLayoutParams(localLayoutParams13);
				RadioGroup.LayoutParams localLayoutParams14 = (RadioGroup.LayoutParams) this.rootView.findViewById(R.id.radiobtn_rank_renpin).getLayoutParams();
				localLayoutParams14.width = (int) (135.0F * GameConfig.scaleY);
				localLayoutParams14.height = (int) (62.0F * GameConfig.heightScale);
				localLayoutParams14.leftMargin = (int) (6.0F * GameConfig.scaleY);
				this.rootView.findViewById(R.id.radiobtn_rank_renpin).setLayoutParams(localLayoutParams14);
				RadioGroup.LayoutParams localLayoutParams15 = (RadioGroup.LayoutParams) this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).getLayoutParams();
				localLayoutParams15.width = (int) (135.0F * GameConfig.scaleY);
				localLayoutParams15.height = (int) (62.0F * GameConfig.heightScale);
				localLayoutParams15.leftMargin = (int) (6.0F * GameConfig.scaleY);
				localLayoutParams15.rightMargin = (int) (6.0F * GameConfig.scaleY);
				this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).setLayoutParams(localLayoutParams15);

				// The board type is taken from the activity, so reopening the page shows the board
				// chosen last time. setChecked goes through onCheckedChanged, which also repaints
				// and, once rankItems exists, reloads.
				rankType = ((TNTnew) getActivity()).rankType;
				if (rankType == 0) {
					this.rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.tiaozhananniu1));
					((RadioButton) this.rootView.findViewById(R.id.radiobtn_rank_challenge)).setChecked(true);
					this.rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpinanniu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpindapipinanniu2));
					this.rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.saodanganjiu2));
					((ImageView) this.rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.jifen1));
				} else if (rankType == 1) {
					this.rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.tiaozhananiu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpinanniu1));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpindapipinanniu2));
					((RadioButton) this.rootView.findViewById(R.id.radiobtn_rank_renpin)).setChecked(true);
					this.rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.saodanganjiu2));
					((ImageView) this.rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.rank_renpin));
				} else if (rankType == 2) {
					this.rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.tiaozhananiu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpinanniu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpindapipinanniu2));
					this.rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.saodanganniu1));
					((RadioButton) this.rootView.findViewById(R.id.radiobtn_rank_saodang)).setChecked(true);
					((ImageView) this.rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.jifen1));
				} else if (rankType == this.typeMatch) {
					this.rootView.findViewById(R.id.radiobtn_rank_challenge).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.tiaozhananiu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpinanniu2));
					this.rootView.findViewById(R.id.radiobtn_rank_renpin_match).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.renpindabipinanniu1));
					this.rootView.findViewById(R.id.radiobtn_rank_saodang).setBackgroundDrawable((Drawable) this.drawableCache.get(R.drawable.saodanganjiu2));
					((ImageView) this.rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.rank_renpin));
				}
				((ImageView) this.rootView.findViewById(R.id.img_rank_paihang)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.paihang1));
				((ImageView) this.rootView.findViewById(R.id.img_rank_name)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.nicheng1));
				((ImageView) this.rootView.findViewById(R.id.img_rank_guanqia)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.guanka1));
				// Repeats the jifen1 header for every type other than the two renpin boards, which
				// also covers a rankType that matched no branch above.
				if (rankType != 1 && rankType != this.typeMatch)
					((ImageView) this.rootView.findViewById(R.id.img_rank_scrol)).setImageDrawable((Drawable) this.drawableCache.get(R.drawable.jifen1));
				this.uploadButton = ((ImageView) this.rootView.findViewById(R.id.shangchuanbutton));
				RelativeLayout localFrameLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_sort);
				LinearLayout.LayoutParams localLayoutParams5 = (LinearLayout.LayoutParams) localFrameLayout.getLayoutParams();
				localLayoutParams5.rightMargin = (int) (30.0F * GameConfig.scaleY);
				localFrameLayout.setLayoutParams(localLayoutParams5);
				// Two frames of 400 milliseconds each, looping, so one cycle lasts 800
				// milliseconds; both frames use the same density and anti-aliasing as the cached
				// images.
				BitmapDrawable firstFrameDrawable = new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.updadt1));
				firstFrameDrawable.setTargetDensity((int) GameConfig.scaleX);
				firstFrameDrawable.setAntiAlias(true);
				BitmapDrawable secondFrameDrawable = new BitmapDrawable(TestApplication.loadBitmap(this.context, R.drawable.updadt2));
				secondFrameDrawable.setTargetDensity((int) GameConfig.scaleX);
				secondFrameDrawable.setAntiAlias(true);
				final AnimationDrawable animationDrawable = new AnimationDrawable();
				animationDrawable.addFrame(firstFrameDrawable, 400);
				animationDrawable.addFrame(secondFrameDrawable, 400);
				// stop resets the animation and start runs it at once; the posted start below runs
				// it again after the button is attached, when drawing actually begins.
				animationDrawable.stop();
				animationDrawable.setOneShot(false);
				animationDrawable.start();
				this.uploadButton.setBackgroundDrawable(animationDrawable);
				RelativeLayout.LayoutParams localLayoutParams6 = (RelativeLayout.LayoutParams) this.uploadButton.getLayoutParams();
				this.uploadButton.post(new Runnable() {
					public void run() {
						animationDrawable.start();
					}
				});
				localLayoutParams6.topMargin = (int) (55.0F * GameConfig.heightScale);
				this.uploadButton.setLayoutParams(localLayoutParams6);
				// A stored record replaces rankItems with that record's list; with no record, an
				// old non-empty list is emptied instead.
				this.rankResult = SharedPrefsObjectStore.getInstance(getActivity()).loadObject(rankType);
				if (this.rankResult != null) {
					this.rankItems = this.rankResult.getItems();
				} else if (this.rankItems != null && this.rankItems.size() > 0)
					this.rankItems.clear();
				((TNTnew) this.getActivity()).rankScoreText = ((TextView) this.rootView.findViewById(R.id.rankmyscore));
				// With no record and no earlier list, an empty list is created so the adapter
				// never receives null.
				if (this.rankItems == null)
					this.rankItems = new ArrayList();

				if (this.rankItems != null) {
					this.rankAdapter = new RankAdapter(this.rankItems, (TNTnew) getActivity());
					this.rankList.setAdapter(this.rankAdapter);
					this.rankAdapter.setMode(0);
					this.rankAdapter.setSelectedPosition(this.rankType);
				}
				// The adapter receives the animated upload button as topBadge.
				this.rankAdapter.topBadge = this.uploadButton;

				// The guard name comes from the logged-in user only when the nickname is not
				// empty; otherwise the adapter keeps its own default.
				LoginManager.getInstance();
				if (LoginManager.sdk.getUser() != null) {
					LoginManager.getInstance();
					if (!LoginManager.sdk.getUser().getNickname().equals("")) {
						LoginManager.getInstance();
						this.rankAdapter.setGuardName(LoginManager.sdk.getUser().getNickname());
					}
				}
				// When no user is logged in, getUser returns null and getRank throws; the trace is
				// printed and myRank keeps its earlier value, 0 on first use.
				try {
					this.myRank = LoginManager.sdk.getUser().getRank();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs last, after rankItems, rankAdapter and myRank are set, since it reads all
				// three.
				this.updateMyRankView();
				break;
			}
			case 4: {
				this.rootView = paramLayoutInflater.inflate(R.layout.xitongsettings, paramViewGroup, false);
				if (((TNTnew) getActivity()).adManager != null)
					AdManager.logEvent("show_set", "显示设置页面", "");
				// The toggle images are decoded once per fragment and again only after onDestroy
				// has cleared them.
				if ((this.toggleDrawables == null) || (this.toggleDrawables.size() == 0))
					loadToggleDrawables();
				// Each box shows its "on" or "off" image from the index pair documented on
				// toggleDrawables, chosen by a GameConfig flag, and gets its own listener class
				// that receives this fragment and the box.
				CheckBox localCheckBox1 = (CheckBox) this.rootView.findViewById(R.id.game_shake_button);
				if (GameConfig.vibrationEnabled) {
					localCheckBox1.setBackgroundDrawable((Drawable) this.toggleDrawables.get(1));
				} else {
					localCheckBox1.setBackgroundDrawable((Drawable) this.toggleDrawables.get(0));
				}
				localCheckBox1.setOnClickListener(new VibrateToggleListener(this, localCheckBox1));
				CheckBox localCheckBox2 = (CheckBox) this.rootView.findViewById(R.id.sound_effects_button);
				if (GameConfig.musicEnabled) {
					localCheckBox2.setBackgroundDrawable((Drawable) this.toggleDrawables.get(3));
				} else {
					localCheckBox2.setBackgroundDrawable((Drawable) this.toggleDrawables.get(2));
				}
				localCheckBox2.setOnClickListener(new SoundToggleListener(this, localCheckBox2));
				CheckBox localCheckBox3 = (CheckBox) this.rootView.findViewById(R.id.sound_music_button);
				if (GameConfig.soundEnabled) {
					localCheckBox3.setBackgroundDrawable((Drawable) this.toggleDrawables.get(5));
				} else {
					localCheckBox3.setBackgroundDrawable((Drawable) this.toggleDrawables.get(4));
				}
				localCheckBox3.setOnClickListener(new MusicToggleListener(this, localCheckBox3));
			}
		}
		return rootView;
	}

	/**
	 * Drops the fragment's cached drawables, button backgrounds and ranking list so they are no
	 * longer held by this instance; the next onCreateView rebuilds what it needs because the
	 * caches are null again.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Setting the list to null, not only clearing it, makes the settings page decode the
		// toggles again through the null check in onCreateView.
		if (this.toggleDrawables != null) {
			this.toggleDrawables.clear();
			this.toggleDrawables = null;
		}
		if (this.drawableCache != null) {
			this.drawableCache.clear();
			this.drawableCache = null;
		}
		// Each button loses its background and drawing cache before the reference is dropped, so
		// the view no longer holds the cached drawable.
		if (this.localButton != null) {
			this.localButton.setBackgroundDrawable(null);
			this.localButton.destroyDrawingCache();
			this.localButton = null;
		}
		if (this.internetButton != null) {
			this.internetButton.setBackgroundDrawable(null);
			this.internetButton.destroyDrawingCache();
			this.internetButton = null;
		}
		// The list is emptied in place before the field is cleared.
		if (this.rankItems != null) {
			this.rankItems.clear();
			this.rankItems = null;
		}
		if (this.uploadButton != null) {
			this.uploadButton.setBackgroundDrawable(null);
			this.uploadButton.destroyDrawingCache();
			this.uploadButton = null;
		}
	}

	/**
	 * Hides the overlay again and, for pages 0, 2, 3 and 4, repaints the activity's tab bar so the
	 * tab for this page shows its "1" art and the others their "2" art; page 1 leaves the bar
	 * unchanged.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		TNTnew localVelrirexContext = (TNTnew) getActivity();
		if ((localVelrirexContext != null) && (localVelrirexContext.overlayView != null)) {
			localVelrirexContext.overlayView.setVisibility(8);
		}
		// Each resume decodes new bitmaps for every tab and for the bar background; nothing from
		// drawableCache is used here.
		switch (this.pageType) {
			// Help page: only the help tab gets its "1" art.
			case 0:
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongqianghua2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongdaojuxuanxiangka2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_paihang_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.tujian2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.chengjui2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_bangzhu_1)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_shezhi_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_guanyu_2)));
				getActivity().findViewById(R.id.xitonganniuback).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_biaoqianyehengtiao)));
				break;
			// About page: only the about tab gets its "1" art.
			case 2:
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongqianghua2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongdaojuxuanxiangka2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_paihang_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.tujian2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.chengjui2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_bangzhu_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_shezhi_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_guanyu_1)));
				getActivity().findViewById(R.id.xitonganniuback).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_biaoqianyehengtiao)));
				break;
			// Ranking page: only the ranking tab gets its "1" art.
			case 3:
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongqianghua2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongdaojuxuanxiangka2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_paihang_1)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.tujian2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.chengjui2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_bangzhu_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_shezhi_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_guanyu_2)));
				getActivity().findViewById(R.id.xitonganniuback).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_biaoqianyehengtiao)));
				break;
			// Settings page: only the settings tab gets its "1" art.
			case 4:
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongqianghua2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongchongzhi2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitongdaojuxuanxiangka2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_paihang_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.tujian2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.chengjui2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_bangzhu_2)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_shezhi_1)));
				((RadioButton) getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_guanyu_2)));
				getActivity().findViewById(R.id.xitonganniuback).setBackgroundDrawable(new BitmapDrawable(getResources(), TestApplication.loadBitmap(this.context, R.drawable.xitong_biaoqianyehengtiao)));
				break;
		}
	}
}
