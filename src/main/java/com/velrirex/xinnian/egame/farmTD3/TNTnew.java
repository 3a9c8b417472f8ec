package com.velrirex.xinnian.egame.farmTD3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatro.activity.ResponseUtil;
import com.jallatro.sdk.AdManager;
import com.jallatro.xitong.fragments.AchievementFragment;
import com.jallatro.xitong.fragments.AchievementPrefs;
import com.jallatro.xitong.fragments.HandbookFragment;
import com.jallatro.xitong.fragments.PlantUpgradeFragment;
import com.jallatro.xitong.fragments.ShopFragment;
import com.jallatro.xitong.fragments.SystemFragment;
import com.jallatro.xitong.fragments.SystemFragment2;
import com.jallatro.xitong.fragments.TestApplication;
import com.jallatro.xitong.util.Achievement;
import com.velrirex.xinnian.egame.farmTD3.common.ClaimRewardDialog;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import com.velrirex.xinnian.egame.farmTD3.common.ExchangeCodeDialog;
import com.velrirex.xinnian.egame.farmTD3.common.HandbookDialog;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.velrirex.xinnian.egame.farmTD3.common.MessageDialog;
import com.velrirex.xinnian.egame.farmTD3.common.RewardDialog;
import com.velrirex.xinnian.egame.farmTD3.common.StrengthenPlantDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The game's main Activity. One layout holds every screen: the main menu (CaiDanView), the
 * chapter and level select (GalleryFlow), the play screen (TNTView and its HUD), the renpin screen
 * (RenPinView), the sweep map choice (SaoDangChoiceMapView) and the system panel with its nine
 * tabs. Listeners reach the engine as panel.model; engine events come back through
 * GameMessageHandler into handleGameMessage.
 */
public class TNTnew extends FragmentActivity implements View.OnClickListener {

	/** The running activity; the engine and the sprites reach it here. */
	public static TNTnew instance;
	/** The activity's preferences (getPreferences(0)): progress, items and medals. */
	public static SharedPreferences prefs;
	/** Chapter: 0 to 3 challenge, 4 to 7 renpin, 8 sweep. Maps are numbered map + stage * 6. */
	public static int stage = 0;
	public static int selectedLevel = 1;
	public static int bonusType = 0;
	public static int dialogState = 0;
	public static boolean explosionPlaying = false;
	public static boolean slowdownActive = false;

	// Sound ids in soundPool; 0 plays nothing. The app ships no effect sounds, so all stay 0.
	public int clickSound = 0;
	public int soundSuccess = 0;
	public int soundFailure = 0;
	public int soundReward = 0;
	public int cannonSound = 0;
	public int homingSound = 0;
	public int laserSound = 0;
	public int scatterSound = 0;
	public int huluAttack1 = 0;
	public int huluAttack2 = 0;
	public int huluAttack3 = 0;
	public int cornAttack1 = 0;
	public int cornAttack2 = 0;
	public int cornAttack3 = 0;
	public int peanutAttack1 = 0;
	public int peanutAttack2 = 0;
	public int peanutAttack3 = 0;
	public int tomatoAttack1 = 0;
	public int tomatoAttack2 = 0;
	public int tomatoAttack3 = 0;
	public int attackEvent = 0;
	public int loadingState = 0;
	public int resumeState = 0;
	public int state = 0;
	public int gameState = 0;
	private SoundPool soundPool;
	/** Level music (looped enemy sound) and the looped effect sound of a wave. */
	public MediaPlayer music;
	public MediaPlayer soundPlayer;
	public Vibrator vibrator;

	/**
	 * Main-thread messages: Bundle events ("key", "text", "viz") from the engine and the runnables,
	 * and the numbered messages of GameHandler (0 tick, 3 icon swing, 1002, 1003), which
	 * handleGameMessage passes on to gameHandler.
	 */
	public Handler handler;
	private GameHandler gameHandler;
	public AdManager adManager = new AdManager();
	/** Every screen's purchases go through here; answers come to onPurchaseResult. */
	public PayManager payManager = new PayManager(this);
	public Resources resources;

	// Views of the layout
	public CaiDanView menuView;
	public RenPinView renPinView;
	public SaoDangChoiceMapView sweepView;
	public GalleryFlow mapGallery;
	public TNTView gameView;
	public GamePanel panel = new GamePanel();
	public View chapterView;
	public View levelSelectView;
	public View playView;
	public View systemView;
	public View hintView;
	public View overlayView;
	public View resultView;
	public View infoView;
	public View guideView;
	public View menuPanel;
	public View dialogPanel;
	public View trophyView;
	public View navBar;
	public View itemView;
	public View frame1;
	public View frame2;
	public View frame3;
	public View lock1;
	public View lock2;
	public View lock3;
	public TextView rewardText;
	public TextView rankScoreText;
	public Spinner levelSpinner;
	public Dialog progressDialog;
	public int iconViewId = R.id.img_icon;
	public int iconResId = R.drawable.xinxi;
	public BitmapDrawable img1a;
	public BitmapDrawable img1b;
	public BitmapDrawable img2a;
	public BitmapDrawable img2b;
	public BitmapDrawable img3a;
	public BitmapDrawable img3b;
	public BitmapDrawable lockDrawable;
	/** The lightning storm's cloud, drawn over the map while the storm lasts. */
	public Drawable overlayDrawable;
	public float scrollX = 0.0F;
	public TileTag currentTile;
	private TextView goldText;
	private TextView livesText;
	private TextView waveText;
	private TextView scoreText;
	private TextView medalText;
	private TextView speedText;
	private TextView guideText;
	private TextView resultText;
	private TextView lightningCount;
	private TextView pumpkinCount;
	private TextView pepperCount;
	private TextView lifeCount;
	private LevelAdapter levelAdapter;
	/** The system panel's tabs in showMode's order. */
	private static final int[] TABS = { R.id.btn_xitong_qianghua, R.id.btn_xitong_daoju,
			R.id.btn_xitong_chongzhi, R.id.btn_xitong_ranking, R.id.btn_xitong_tujian,
			R.id.btn_xitong_help, R.id.btn_xitong_setting, R.id.btn_xitong_about,
			R.id.btn_xitong_chengjiu };
	/** Screen the system panel's back button returns to: 0 menu, 2 level select, 3 play, 4 renpin, 5 sweep. */
	private int panelReturn = 0;

	// Progress and mode state
	/** Difficulty 1 to 3 of the selected map. */
	public int difficulty = 1;
	/** Selected difficulty per chapter and map, 1 to 3. */
	public int[][] levelStatus = new int[9][6];
	/** Selected map position per chapter. */
	public int[] selectedPositions = new int[9];
	/** Map number in its chapter (1 to 6), or the sweep map index (0 based) on the sweep screen. */
	public int mapIndex = 0;
	public int levelNumber = 1;
	public int levelIndex = 1;
	public int levelCode = 0;
	public int mode = 0;
	public int extraLevel = 0;
	public int extraValue = 0;
	public int stageFlag = 0;
	public int saveSlot = 0;
	public int pressedIndex = -1;
	public float downX;
	public float downY;
	public long lastClickTime = 0L;
	public long lastHintTime = 0L;
	public boolean isEndless = false;
	public boolean sweepMode = false;
	public boolean isChallengeMode = false;
	public boolean activityMode = false;
	public boolean hardMode = false;
	public boolean freeMode = false;
	public boolean trialMode = false;
	public boolean skillFlash = false;
	public boolean itemPending = false;
	public boolean loadComplete = true;
	public boolean challengeStarted = false;
	public boolean pendingRefresh = false;
	public boolean tutorialActive = false;
	public boolean lightningTutorial = false;
	public boolean watermelonTutorial = false;
	public boolean dialogShowing = false;
	public boolean newRecord = false;
	public boolean addTurretHuLu = false;
	public boolean addTurretYuMi = false;
	public boolean addTurretHuaSheng = false;
	public boolean addTurretFanQie = false;
	/** Free renpin tries, three at most, one back per hour ("renpinmianfeicishu"). */
	public int freeItemCount = 3;
	public int hearts = 0;
	public int bonusPoints = 0;
	public int coinCount = 0;
	public int slowCount = 0;
	public int bishaCount = 0;
	public long remainTime = 0L;
	public int remainingChances = 0;
	public int resetFlag = 0;
	public boolean energy = false;
	public long lastExplosionTime = 0L;
	public long slowdownStart = 0L;
	public int rewardType = 0;
	public boolean hasReward = false;
	public boolean isSmsEnabled = false;
	public int payState = 0;
	public int purchaseSource = 0;
	public int purchaseType = 0;
	public int rankType = 0;
	public List achievementList = new ArrayList();
	// HUD values the engine reads while drawing
	public int currentWave = 0;
	public int totalWaves = 0;
	public long waveElapsed = 0L;
	public long waveDuration = 1L;
	public boolean waveBarVisible = false;
	public boolean bossStage = false;
	public boolean placementShown = false;
	public float cursorX;
	public float cursorY;
	// Renpin difficulty ramp, run by the engine
	public long currentTimeMillis = 0L;
	public long currentHardMillis = 60000L;
	public long tempTimeMillis = 0L;
	public int currentLevel = 1;
	public int maxLevel = 10;
	public int shellA = 0;
	public int shellB = 1;
	public int shellC = 2;
	public long bombTimer = 0L;
	public long lastPauseMillis = 0L;
	// Progress ticker (message 206) and the icon swing (message 3)
	public volatile boolean running = false;
	private Thread ticker;
	public int progress = R.drawable.startlogo1_1;
	public long lastTickMillis = 0L;
	public int rotation = 0;
	public boolean swingForward = true;
	public float weatherIntensity = 0.0F;
	public int weatherType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		// Set by LogActivity; a process restarted straight into this activity sets it here.
		if (GameConfig.screenWidth == 0) {
			GameConfig.initScreen(this);
		}
		prefs = getPreferences(0);
		resources = getResources();
		// The settings page keeps the sound toggle ("yinxiao") in musicEnabled and the music
		// toggle ("yinyue") in soundEnabled.
		GameConfig.musicEnabled = prefs.getBoolean("yinxiao", true);
		GameConfig.soundEnabled = prefs.getBoolean("yinyue", true);
		GameConfig.vibrationEnabled = prefs.getBoolean("zhendong", true);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		handler = new GameMessageHandler(this);
		gameHandler = new GameHandler(this);
		LoginManager.activity = this;
		LoginManager.getInstance().registerCallbacks();
		LoginManager.getInstance().loginAsync(getAccount(this));
		GameResources.getInstance().loadMenuAssets(this);
		freeItemCount = prefs.getInt("renpinmianfeicishu", 3);
		achievementList = Achievement.createList(this);
		setContentView(R.layout.main);
		findViews();
		TestApplication.resourceList = new ArrayList();
		TestApplication.resourceList.add(new PlantUpgradeFragment());
		TestApplication.resourceList.add(new ShopFragment());
		TestApplication.resourceList.add(new SystemFragment());
		TestApplication.resourceList.add(SystemFragment2.newInstance(3));
		TestApplication.resourceList.add(new HandbookFragment());
		TestApplication.resourceList.add(new AchievementFragment());
		menuView.setGameRecord(this);
		menuView.setHandler(handler);
		menuView.setVisible(true);
		menuView.setTouchCallbacks(new IdleTouchListener(this), new ModeSelectListener(this));
		renPinView.setGame(this);
		renPinView.setHandler(handler);
		renPinView.setTouchListener(new BlankTouchListener(this), new MenuActionHandler(this));
		sweepView.setGame(this);
		sweepView.setHandler(handler);
		mapGallery.setHost(this);
		panel.model = gameView.renderer;
		GameEngine.setGameContext(this);
		panel.model.setGame(this);
		panel.model.setHandler(handler);
		gameView.setOnTouchListener(new PlayTouchListener(this));
		showScreen(menuView);
		new UpdateCheckThread(this).start();
	}

	private void findViews() {
		menuView = (CaiDanView) findViewById(R.id.caidan_view);
		renPinView = (RenPinView) findViewById(R.id.renpin_view);
		sweepView = (SaoDangChoiceMapView) findViewById(R.id.saodang_view);
		chapterView = findViewById(R.id.layout_chapter);
		levelSelectView = findViewById(R.id.layout_level_select);
		mapGallery = (GalleryFlow) findViewById(R.id.map_gallery);
		playView = findViewById(R.id.layout_play);
		gameView = (TNTView) findViewById(R.id.tnt_view);
		systemView = findViewById(R.id.layout_system);
		hintView = findViewById(R.id.layout_hint);
		overlayView = findViewById(R.id.overlay_view);
		resultView = findViewById(R.id.layout_result);
		infoView = findViewById(R.id.layout_info);
		guideView = findViewById(R.id.layout_guide);
		menuPanel = findViewById(R.id.layout_pause_menu);
		dialogPanel = findViewById(R.id.layout_dialog_panel);
		trophyView = findViewById(R.id.img_trophy_hint);
		navBar = findViewById(R.id.layout_nav_bar);
		itemView = findViewById(R.id.btn_item_life);
		frame1 = findViewById(R.id.img_nandu1);
		frame2 = findViewById(R.id.img_nandu2);
		frame3 = findViewById(R.id.img_nandu3);
		lock1 = findViewById(R.id.img_lock1);
		lock2 = findViewById(R.id.img_lock2);
		lock3 = findViewById(R.id.img_lock3);
		rewardText = (TextView) findViewById(R.id.text_reward);
		levelSpinner = (Spinner) findViewById(R.id.spinner_level);
		goldText = (TextView) findViewById(R.id.text_gold);
		livesText = (TextView) findViewById(R.id.text_lives);
		waveText = (TextView) findViewById(R.id.text_wave);
		scoreText = (TextView) findViewById(R.id.text_score);
		medalText = (TextView) findViewById(R.id.text_medal);
		speedText = (TextView) findViewById(R.id.text_speed);
		guideText = (TextView) findViewById(R.id.text_guide);
		resultText = (TextView) findViewById(R.id.text_result);
		lightningCount = (TextView) findViewById(R.id.text_item_lightning);
		pumpkinCount = (TextView) findViewById(R.id.text_item_pumpkin);
		pepperCount = (TextView) findViewById(R.id.text_item_pepper);
		lifeCount = (TextView) findViewById(R.id.text_item_life);
		int[] clickable = { R.id.btn_chapter_back, R.id.btn_level_back, R.id.btn_xitong_back,
				R.id.img_nandu1, R.id.img_nandu2, R.id.img_nandu3, R.id.btn_pause,
				R.id.btn_speed, R.id.btn_resume, R.id.btn_item_lightning, R.id.btn_item_pumpkin,
				R.id.btn_item_life, R.id.layout_guide, R.id.btn_result_back, R.id.btn_give_up,
				R.id.btn_weapon, R.id.btn_strengthen, R.id.btn_item_pepper };
		for (int i = 0; i < clickable.length; i++) {
			findViewById(clickable[i]).setOnClickListener(this);
		}
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setOnClickListener(this);
		}
		findViewById(R.id.btn_chapter1).setOnClickListener(new ModeClickListener(this, 0));
		findViewById(R.id.btn_chapter2).setOnClickListener(new ModeClickListener(this, 1));
		findViewById(R.id.btn_chapter3).setOnClickListener(new ModeClickListener(this, 2));
		findViewById(R.id.btn_chapter4).setOnClickListener(new ModeClickListener(this, 3));
		findViewById(R.id.btn_level_shop).setOnClickListener(new ModeTwoTwoClickListener(this));
		findViewById(R.id.btn_play_shop).setOnClickListener(new ModeTwoThreeClickListener(this));
		findViewById(R.id.btn_shop).setOnClickListener(new ShopOpenListener(this));
		findViewById(R.id.btn_save_quit).setOnClickListener(new StartChallengeClickListener(this));
		findViewById(R.id.btn_restart).setOnClickListener(new RestartClickListener(this));
		ImageView freeItem = (ImageView) findViewById(R.id.btn_free_item);
		freeItem.setOnClickListener(new FreeItemClickListener(this, freeItem));
	}

	// ------------------------------------------------------------------ screens

	/** Shows one top-level screen of the layout and hides the others. */
	private void showScreen(View screen) {
		View[] screens = { menuView, chapterView, levelSelectView, playView, renPinView,
				sweepView, systemView };
		for (int i = 0; i < screens.length; i++) {
			screens[i].setVisibility(screens[i] == screen ? View.VISIBLE : View.GONE);
		}
		menuView.setVisible(screen == menuView);
		if (screen == menuView) {
			menuView.invalidate();
		}
	}

	/** Menu code 1: the challenge mode's chapter choice. */
	public final void startChallenge() {
		isChallengeMode = true;
		isEndless = false;
		sweepMode = false;
		showScreen(chapterView);
	}

	/** Menu code 12: the renpin screen. */
	public final void enterPersonMode() {
		isEndless = true;
		sweepMode = false;
		GameResources.getInstance().loadRankingAssets(this);
		freeItemCount = prefs.getInt("renpinmianfeicishu", 3);
		showScreen(renPinView);
		renPinView.invalidate();
	}

	/** Menu code 14: the sweep map choice. */
	public final void enterSweepMode() {
		sweepMode = true;
		isEndless = false;
		GameResources.getInstance().loadSweepAssets(this);
		showScreen(sweepView);
		sweepView.invalidate();
	}

	/** Back to the main menu (renpin back button, sweep back button, chapter back). */
	public final void startCampaign() {
		prepareNavigation();
		if (renPinView.getVisibility() == View.VISIBLE) {
			GameResources.getInstance().releaseRankingAssets();
		} else if (sweepView.getVisibility() == View.VISIBLE) {
			GameResources.getInstance().releaseSweepAssets();
		}
		isEndless = false;
		sweepMode = false;
		showScreen(menuView);
	}

	/** Level select of the chapter in stage. */
	public final void returnToLevelSelect() {
		isEndless = false;
		sweepMode = false;
		hardMode = stage >= 4;
		for (int i = 0; i < 6; i++) {
			if (levelStatus[stage][i] == 0) {
				levelStatus[stage][i] = 1;
			}
		}
		levelAdapter = new LevelAdapter(this);
		mapGallery.setAdapter(levelAdapter);
		mapGallery.setSelection(selectedPositions[stage]);
		difficulty = levelStatus[stage][selectedPositions[stage]];
		showScreen(levelSelectView);
	}

	/** Hides the hint and overlay and stops the level music before another screen opens. */
	public final void prepareNavigation() {
		if (hintView != null) {
			hintView.setVisibility(View.INVISIBLE);
		}
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		}
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.release();
			soundPlayer = null;
		}
	}

	/**
	 * Opens the system panel on one tab and remembers where back returns to. Tabs: 0 upgrade, 1
	 * shop, 2 recharge, 3 rank, 4 handbook, 5 help, 6 settings, 7 about, 8 achievements. from: 0
	 * menu, 2 level select, 3 play, 4 renpin, 5 sweep.
	 */
	public final void showMode(int tab, int from) {
		if (from == 3 && panel.model != null) {
			panel.model.pause();
		}
		panelReturn = from;
		showScreen(systemView);
		((RadioButton) findViewById(TABS[tab])).setChecked(true);
		Fragment fragment;
		switch (tab) {
		case 5:
			fragment = SystemFragment2.newInstance(0);
			break;
		case 6:
			fragment = SystemFragment2.newInstance(4);
			break;
		case 7:
			// Page 2 is the about page that shows the version; page 1 leaves it out.
			fragment = SystemFragment2.newInstance(2);
			break;
		case 8:
			fragment = (Fragment) TestApplication.resourceList.get(5);
			break;
		default:
			fragment = (Fragment) TestApplication.resourceList.get(tab);
			break;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.layout_fragment, fragment);
		transaction.commit();
	}

	/** Leaves the system panel for the screen it was opened from. */
	private void closePanel() {
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
		if (current != null) {
			getSupportFragmentManager().beginTransaction().remove(current).commit();
		}
		// The shop hides the play HUD's bar while it shows.
		navBar.setVisibility(View.VISIBLE);
		switch (panelReturn) {
		case 2:
			returnToLevelSelect();
			break;
		case 3:
			// Back to the paused level: the recharge page's banner goes (it holds the clock), and
			// the pause menu's 继续游戏 runs the level again.
			overlayView.setVisibility(View.GONE);
			menuPanel.setVisibility(View.VISIBLE);
			showScreen(playView);
			refreshView();
			break;
		case 4:
			enterPersonMode();
			break;
		case 5:
			enterSweepMode();
			break;
		default:
			showScreen(menuView);
			break;
		}
	}

	static void openMenu(TNTnew game, int tab) {
		game.showMode(tab, 0);
	}

	static void openSettings(TNTnew game) {
		game.showMode(6, 0);
	}

	static void openRanking(TNTnew game) {
		game.showMode(3, 0);
	}

	static void openShop(TNTnew game) {
		game.showMode(1, 0);
	}

	static void openRecord(TNTnew game) {
		game.showMode(4, 0);
	}

	/** Menu code 9: the help page. */
	public final void showHint(TNTnew game) {
		game.showMode(5, 0);
	}

	/** Menu code 4: the about page with the version. */
	public final void showIntro() {
		showMode(7, 0);
	}

	/** Menu code 10: the seven-day sign-in. */
	public final void refreshTick() {
		new RewardDialog(this).openDialog();
	}

	/** Menu code 11: the exchange-code dialog. */
	public final void loadExchange(TNTnew game) {
		ExchangeCodeDialog dialog = new ExchangeCodeDialog(game);
		dialog.setConvertListener(new RedeemCodeListener(game, dialog, game));
		dialog.setCancelListener(new CloseDialogListener(game, dialog));
		dialog.show();
	}

	/**
	 * Sends an exchange code to the code server (farmtd3.server.url) off the main thread. Its answer,
	 * "1,message" for an accepted code or "0,message", is shown on the main thread: an accepted code
	 * closes the dialog, a refused one leaves it open. Nothing says what a code grants, so nothing is.
	 */
	public final void redeemCode(final String code, final Context context, final ExchangeCodeDialog dialog) {
		new Thread(new Runnable() {
			public void run() {
				String answer;
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(new URL(LoginManager.serverUrl()
							+ "?code=" + URLEncoder.encode(code, "UTF-8")).openStream(), "UTF-8"));
					answer = in.readLine();
					in.close();
				} catch (IOException e) {
					answer = "0,网络连接错误,请检查网络重新提交.";
				}
				final String[] reply = answer.split(",", 2);
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(context, reply[1], Toast.LENGTH_SHORT).show();
						if (reply[0].equals("1")) {
							dialog.dismiss();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Opens the shop, back to the renpin screen: 7 from that screen, 1 from a renpin round's retry
	 * offer, whose music stops and whose score the renpin screen shows anew.
	 */
	public final void startGame(int code) {
		prepareNavigation();
		GameResources.getInstance().releaseRankingAssets();
		showMode(1, 4);
	}

	@Override
	public void onClick(View view) {
		playSound(clickSound);
		int id = view.getId();
		if (id == R.id.btn_chapter_back) {
			startCampaign();
		} else if (id == R.id.btn_level_back) {
			showScreen(chapterView);
		} else if (id == R.id.btn_xitong_back) {
			closePanel();
		} else if (id == R.id.img_nandu1 || id == R.id.img_nandu2 || id == R.id.img_nandu3) {
			chooseDifficulty(id == R.id.img_nandu1 ? 1 : id == R.id.img_nandu2 ? 2 : 3);
		} else if (id == R.id.btn_pause) {
			panel.model.pause();
			menuPanel.setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_resume) {
			menuPanel.setVisibility(View.GONE);
			panel.model.resume();
		} else if (id == R.id.btn_speed) {
			panel.model.toggleSpeed();
		} else if (id == R.id.btn_item_lightning) {
			offerItem("daoju_number3", 4, "闪电风暴");
		} else if (id == R.id.btn_item_pumpkin) {
			offerItem("daoju_number4", 3, "南瓜卫士");
		} else if (id == R.id.btn_item_life) {
			offerItem("shengminghuifu", 2, "生命恢复");
		} else if (id == R.id.btn_item_pepper && prefs.getInt("daoju_number2", 0) > 0) {
			// A held chili bomb is armed: the next touch on the board places it.
			panel.model.placing = 1;
		} else if (id == R.id.btn_item_pepper) {
			offerItem("daoju_number2", 5, "辣椒炸弹");
		} else if (id == R.id.layout_guide) {
			guideView.setVisibility(View.GONE);
		} else if (id == R.id.btn_result_back) {
			leaveLevel();
		} else if (id == R.id.btn_give_up) {
			CommonDialog dialog = new CommonDialog(this);
			dialog.setMessage("放弃本局并结算得分?");
			dialog.setConfirmListener(new ModeEnterNoCloseListener(this, dialog,
					String.valueOf(mapIndex)));
			dialog.setCancelListener(new DismissDialogListener(this, dialog));
			dialog.showDialog();
		} else if (id == R.id.btn_weapon) {
			nextWeapon();
		} else if (id == R.id.btn_strengthen) {
			// The pause menu's plant strengthening: play goes on when the dialog closes.
			menuPanel.setVisibility(View.GONE);
			new StrengthenPlantDialog(this).openDialog();
		} else {
			for (int i = 0; i < TABS.length; i++) {
				if (TABS[i] == id) {
					showMode(i, panelReturn);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (systemView.getVisibility() == View.VISIBLE) {
				closePanel();
			} else if (playView.getVisibility() == View.VISIBLE) {
				if (resultView.getVisibility() == View.VISIBLE) {
					leaveLevel();
				} else {
					panel.model.pause();
					menuPanel.setVisibility(View.VISIBLE);
				}
			} else if (levelSelectView.getVisibility() == View.VISIBLE) {
				showScreen(chapterView);
			} else if (menuView.getVisibility() != View.VISIBLE) {
				startCampaign();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives back the free renpin tries that came due while the game was away.
		gameHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (music != null && music.isPlaying()) {
			music.pause();
		}
		if (soundPlayer != null && soundPlayer.isPlaying()) {
			soundPlayer.pause();
		}
		if (playView != null && playView.getVisibility() == View.VISIBLE
				&& resultView.getVisibility() != View.VISIBLE) {
			panel.model.pause();
			menuPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		prepareNavigation();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		running = false;
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// ------------------------------------------------------------------ sound

	public final void playSound(int soundId) {
		if (soundId != 0 && soundPool != null && GameConfig.musicEnabled) {
			soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}

	/** Hit sound of a peanut shell: index 0, 1 or 2. */
	public final void playHit(int index) {
		playSound(index == 0 ? peanutAttack1 : index == 1 ? peanutAttack2 : peanutAttack3);
	}

	// ------------------------------------------------------------------ level select

	/** Difficulty frame clicked: selects that difficulty of the centred map if it is unlocked. */
	private void chooseDifficulty(int choice) {
		View lock = choice == 1 ? lock1 : choice == 2 ? lock2 : lock3;
		if (lock.getVisibility() == View.VISIBLE) {
			showToast("该难度尚未解锁");
			return;
		}
		int position = mapGallery.getSelectedItemPosition();
		levelStatus[stage][position] = choice;
		difficulty = choice;
		// The gallery's next pass highlights the chosen difficulty's frame.
		mapGallery.lastPosition = 0;
		refresh();
	}

	/** Redraws the centred tile for the current difficulty (GalleryFlow calls it on selection). */
	public final void refresh() {
		int position = mapGallery.getSelectedItemPosition();
		View tile = mapGallery.getSelectedView();
		if (tile != null && levelAdapter != null && position >= 0) {
			levelAdapter.updateLevelView(tile, position, levelStatus[stage][position]);
		}
		if (levelAdapter != null) {
			levelAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A locked map was chosen: in chapter 0 a difficulty opens with 5 stars on the one before it
	 * (difficulty 1 on the previous map's difficulty 3); the other chapters open with their
	 * maplock flag. Either way the map stays locked until its condition is met.
	 */
	public final void openLevel(int level, int difficulty) {
		CommonDialog dialog = new CommonDialog(this);
		if (stage == 0) {
			dialog.setMessage("前一难度获得5颗星后开启第" + level + "关的这个难度");
		} else {
			dialog.setMessage("完成上一章节后开启本章节");
		}
		dialog.setConfirmListener(new DismissDialogListener(this, dialog));
		dialog.setCancelListener(new DismissOnlyClickListener(this, dialog));
		dialog.showDialog();
	}

	// ------------------------------------------------------------------ play

	/**
	 * Starts map level of the chapter in stage on the current difficulty. fresh starts a new game;
	 * otherwise the game saved for this map and difficulty is loaded. The loading dialog shows
	 * until the level is set up.
	 */
	public final void enterLevel(final boolean fresh, final int level) {
		prepareNavigation();
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.dialog_fullscreen);
			progressDialog.setContentView(R.layout.loading);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		progress = R.drawable.startlogo1_1;
		running = true;
		// A ticker still looping from an earlier entry serves this one, so progress has one writer.
		if (ticker == null || !ticker.isAlive()) {
			ticker = new Thread(new ProgressTicker(this));
			ticker.start();
		}
		handler.post(new Runnable() {
			public void run() {
				loadLevel(fresh, level);
				// ProgressTicker sees this and closes the loading dialog.
				running = false;
			}
		});
	}

	private void loadLevel(boolean fresh, int level) {
		if (!sweepMode) {
			mapIndex = level;
		}
		levelNumber = level + stage * 6;
		levelIndex = sweepMode ? level - 1 : difficulty;
		hardMode = stage >= 4 && !sweepMode;
		// A sweep round's turret, shells and charge bar are drawn under bossStage.
		bossStage = sweepMode;
		GameEngine engine = gameView.renderer;
		panel.model = engine;
		GameEngine.setGameContext(this);
		engine.setGame(this);
		engine.setHandler(handler);
		engine.setLevel(level);
		engine.loadStage(level);
		lightningTutorial = prefs.getBoolean("shandianfengbaojiaoxue", true);
		watermelonTutorial = prefs.getBoolean("nanguaweishijiaoxue", true);
		tutorialActive = prefs.getBoolean("shengminghuifujiaoxue", true);
		bonusPoints = 0;
		newRecord = false;
		// A game is continued only when one was saved for this map and difficulty (saveState
		// writes fNewGame false); otherwise the map starts afresh.
		boolean saved = !prefs.getBoolean("fNewGame" + levelNumber + "difficulty" + difficulty, true);
		if (fresh || sweepMode || isEndless || !saved) {
			engine.loadState(prefs, difficulty);
			engine.startLevel(difficulty);
			engine.reset();
			// The round is under way: a save from here on is a game to continue.
			engine.respawnWave();
			if (!sweepMode && !isEndless) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("win" + levelNumber + "difficulty" + difficulty, false);
				editor.putBoolean("fail" + levelNumber + "difficulty" + difficulty, false);
				editor.commit();
			}
		} else {
			engine.loadProgress(prefs, level);
			engine.resume();
		}
		findViewById(R.id.btn_replay).setOnClickListener(new StartLevelClickListener(this,
				String.valueOf(level)));
		// The pause menu's picker starts on this map and offers the maps up to the next one the
		// level select keeps locked.
		LevelAdapter locks = new LevelAdapter(this);
		int open = level;
		while (open < 6 && !locks.isLocked(open)) {
			open++;
		}
		String[] levels = new String[open];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = "第" + (i + 1) + "关";
		}
		levelSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, levels));
		levelSpinner.setSelection(level - 1);
		findViewById(R.id.btn_weapon).setVisibility(sweepMode ? View.VISIBLE : View.GONE);
		resultView.setVisibility(View.GONE);
		menuPanel.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		hintView.setVisibility(View.INVISIBLE);
		overlayView.setVisibility(View.GONE);
		showScreen(playView);
		refreshView();
	}

	/** Starts a renpin round on a map chosen by luck, after a free try was spent. */
	public final void updateFreeItemCount() {
		Random random = new Random();
		isEndless = true;
		sweepMode = false;
		stage = 4 + random.nextInt(4);
		difficulty = 1;
		renPinView.invalidate();
		enterLevel(true, 1 + random.nextInt(6));
	}

	/** Starts sweep map level (1 based). */
	public final void loadMap(int level) {
		sweepMode = true;
		isEndless = false;
		stage = 8;
		difficulty = 1;
		mapIndex = level - 1;
		GameEngine engine = gameView.renderer;
		engine.setGame(this);
		engine.setLevel(level);
		// the obstacles of the map played before go
		engine.effects.clear();
		engine.loadMapLayers(level);
		enterLevel(true, level);
	}

	/** Renpin: no free try left. */
	public final void showNoFreeItems() {
		showToast("体力不足,每小时恢复1点体力");
	}

	/** Renpin retry with no free try: offers the medal shop. */
	public final void showRetryPurchase() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage("体力不足,去商店看看吗?");
		dialog.setConfirmListener(new ItemUseListener(this, levelNumber, dialog));
		dialog.setCancelListener(new DismissDialogListener(this, dialog));
		dialog.showDialog();
	}

	/** Leaves a finished or abandoned level for the screen of its mode. */
	private void leaveLevel() {
		resultView.setVisibility(View.GONE);
		menuPanel.setVisibility(View.GONE);
		prepareNavigation();
		if (isEndless) {
			// Reloaded so that the screen shows a new best score.
			GameResources.getInstance().releaseRankingAssets();
			enterPersonMode();
		} else if (sweepMode) {
			GameResources.getInstance().releaseSweepAssets();
			enterSweepMode();
		} else {
			returnToLevelSelect();
		}
	}

	/**
	 * In-game item button: with items held, confirms their use; without, offers five for 20
	 * medals.
	 */
	private void offerItem(String key, int type, String name) {
		CommonDialog dialog = new CommonDialog(this);
		rewardType = type;
		if (prefs.getInt(key, 0) > 0) {
			dialog.setMessage("使用" + name + "?");
			if (type == 4) {
				dialog.setConfirmListener(new LightningUseClickListener(this, dialog));
				dialog.setCancelListener(new CancelDialogClickListener(this, dialog));
			} else if (type == 3) {
				dialog.setConfirmListener(new WatermelonUseClickListener(this, dialog));
				dialog.setCancelListener(new SkipDialogClickListener(this, dialog));
			} else {
				dialog.setConfirmListener(new UseLifeConfirmListener(this, dialog));
				dialog.setCancelListener(new DismissClickListener(this, dialog));
			}
		} else if (getTrophyCount() >= 20) {
			dialog.setMessage(name + "不足,花费20勋章购买" + (type == 2 ? 2 : 5) + "个?");
			dialog.setConfirmListener(new BuyTrophyItemListener(this, dialog));
			dialog.setCancelListener(new CancelPurchaseListener(this, dialog));
		} else {
			dialog.setMessage(name + "不足,购买道具礼包?");
			dialog.setConfirmListener(new PurchaseItemClickListener(this, "rmb2daoju", dialog));
			dialog.setCancelListener(new CancelPurchaseClickListener(this, dialog));
		}
		dialog.showDialog();
	}

	/** Lives ran out: offers a life recovery (or its purchase), or ends the level. */
	private void offerRevive() {
		if (panel.offerShown) {
			return;
		}
		panel.offerShown = true;
		panel.model.pause();
		MessageDialog dialog = new MessageDialog(this);
		if (prefs.getInt("shengminghuifu", 0) > 0) {
			dialog.setMessage("生命耗尽,使用生命恢复继续游戏?");
			dialog.setConfirmListener(tutorialActive ? new UseLifeDirectListener(this, dialog)
					: new UseLifeQuickListener(this, dialog));
		} else {
			dialog.setMessage("生命耗尽,花费20勋章购买生命恢复?");
			rewardType = 2;
			dialog.setConfirmListener(new BuyTrophyItemListener(this, dialog));
		}
		String level = String.valueOf(mapIndex);
		dialog.setCancelListener(isEndless ? new ModeEnterCloseListener(this, dialog, level)
				: sweepMode ? new ModeEnterDismissListener(this, dialog, level)
						: new ModeEnterListener(this, dialog, level));
		dialog.showDialog();
	}

	/**
	 * A life-recovery dialog closed: with lives again play goes on; with none left the revive
	 * offer comes back (a purchase may have added recoveries).
	 */
	static void clearPending(TNTnew game) {
		game.itemPending = false;
		if (GameConfig.towerLimit > 0) {
			game.panel.model.resume();
		} else if (game.resultView.getVisibility() != View.VISIBLE) {
			game.panel.offerShown = false;
			game.offerRevive();
		}
	}

	/** Challenge level given up after the revive offer: its score goes to the rank. */
	static void openLevel(TNTnew game, String gold, String heartCount, String hearts) {
		game.panel.model.submitScore();
	}

	/** Renpin or sweep round given up after the revive offer: its score goes to the rank. */
	public final void startLevel(String gold, String score, String heartCount, String hearts,
			String extra) {
		panel.model.submitScore();
	}

	/** The map number the result screen's listeners use. */
	public final int getCurrentLevel() {
		return mapIndex;
	}

	/**
	 * The end of a level, after the engine submitted its score (event 217): writes the result,
	 * stars and unlocks, and shows the result screen with its buttons.
	 */
	private void finishLevel(int score) {
		panel.model.pause();
		// Won only when the last wave ended with lives left; a round given up is lost.
		boolean won = panel.model.ended2 && GameConfig.towerLimit > 0;
		SharedPreferences.Editor editor = prefs.edit();
		String key = levelNumber + "difficulty" + difficulty;
		int stars = 0;
		if (!isEndless && !sweepMode) {
			editor.putBoolean("win" + key, won);
			editor.putBoolean("fail" + key, !won);
			editor.putBoolean("fNewGame" + key, true);
			if (won) {
				for (int i = 0; i <= 5; i++) {
					unlockAchievement(i);
				}
				stars = Math.min(5, Math.max(1, (GameConfig.towerLimit + 1) / 2));
				if (stars > prefs.getInt("winstar" + key, 0)) {
					editor.putInt("winstar" + key, stars);
				}
				if (stars >= 5 && difficulty < 3) {
					editor.putBoolean("nandulock" + (difficulty + 1) + levelNumber, false);
				}
				// The last map with 5 stars (in chapter 0 on difficulty 3, the other chapters
				// play difficulty 1 only) opens the next chapter.
				if (mapIndex == 6 && stars >= 5 && (stage != 0 || difficulty == 3) && stage < 3) {
					editor.putBoolean("maplock" + (stage + 1), true);
				}
			}
		}
		// The best renpin and sweep scores show on their screens.
		String bestKey = isEndless ? "zuigaorenpin" : sweepMode ? "zuigaohengsao" : null;
		if (bestKey != null && score > prefs.getInt(bestKey, 0)) {
			editor.putInt(bestKey, score);
			newRecord = true;
		}
		editor.commit();
		playSound(won ? soundSuccess : soundFailure);
		StringBuilder text = new StringBuilder();
		if (isEndless || sweepMode) {
			text.append("本局得分: ").append(score);
		} else {
			text.append(won ? "胜利! " : "失败! ");
			for (int i = 0; i < stars; i++) {
				text.append('★');
			}
			text.append("\n得分: ").append(score);
		}
		if (newRecord) {
			text.append("\n新纪录!");
		}
		if (bonusPoints > 0) {
			text.append("\n获得勋章: ").append(bonusPoints);
		}
		resultText.setText(text.toString());
		View next = findViewById(R.id.btn_result_next);
		View harder = findViewById(R.id.btn_result_harder);
		View again = findViewById(R.id.btn_result_again);
		next.setVisibility(View.GONE);
		harder.setVisibility(View.GONE);
		if (isEndless || sweepMode) {
			again.setOnClickListener(new RetryClickListener(this));
		} else {
			again.setOnClickListener(new LevelClickListener(this, mapIndex));
			if (won) {
				next.setVisibility(View.VISIBLE);
				next.setOnClickListener(new LevelClickListener2(this, stage,
						String.valueOf(mapIndex)));
				if (difficulty < 3) {
					harder.setVisibility(View.VISIBLE);
					harder.setOnClickListener(new DifficultyClickListener(this,
							String.valueOf(mapIndex)));
				}
			}
		}
		if (isEndless || sweepMode) {
			int first = isEndless ? 22 : 25;
			for (int i = first; i < first + 3; i++) {
				unlockAchievement(i);
			}
		}
		if (ResponseUtil.shouldUpload(this)) {
			mode = saveSlot;
			new LoadLevelTask(this, levelNumber, score).execute();
		}
		menuPanel.setVisibility(View.GONE);
		findViewById(R.id.layout_result_buttons).setVisibility(View.INVISIBLE);
		resultView.setVisibility(View.VISIBLE);
		View animation = findViewById(R.id.img_result_anim);
		handler.post(new ScheduleAnimationRunnable(this,
				(AnimationDrawable) animation.getBackground()));
	}

	/** The platform took the best score of rank board (0 challenge, 1 luck, 2 sweep, 3 match). */
	public final void onItemUploaded(int board) {
		unlockAchievement(42);
	}

	/** Takes selectedLevel as the map of the round about to start. */
	public final void applySelectedLevel() {
		mapIndex = selectedLevel;
	}

	/** Sets the map picked for a restart. */
	public final void selectLevel(int level) {
		mapIndex = level;
		selectedPositions[stage] = level - 1;
	}

	/** The save-and-quit button: back to the level select (mode 1 is the challenge). */
	static void enterMode(TNTnew game, int mode) {
		game.mode = mode;
		game.menuPanel.setVisibility(View.GONE);
		game.leaveLevel();
	}

	static void resetProgress(TNTnew game) {
		game.panel.model.newGame = true;
	}

	/** Remembers the map an unfinished game was saved on. */
	public final void saveMapIndex(int map) {
		prefs.edit().putInt("savedmap" + stage, map).commit();
	}

	/** A number for the saved record: 1 while a level runs, 0 otherwise. */
	public final int getStageState() {
		return playView.getVisibility() == View.VISIBLE ? 1 : 0;
	}

	public final int getTrophyCount() {
		return prefs.getInt("trophyTotal", 0);
	}

	/** Stores the medal total and shows it. */
	public final void setTrophyTotal(int total) {
		prefs.edit().putInt("trophyTotal", total).commit();
		handler.post(new Runnable() {
			public void run() {
				refreshView();
			}
		});
	}

	/** Adds experience (points), e.g. 25 for a used life recovery. */
	public final void addScore(int points) {
		panel.model.addScore((double) points);
	}

	/**
	 * Sweep mode: the bottom turret takes its next weapon; the locked corn weapon is offered, the
	 * locked peanut and laser are passed over.
	 */
	private void nextWeapon() {
		GameEngine engine = panel.model;
		int next = (engine.currentShellType + 1) % 4;
		while (next == 2 && engine.iconBActive || next == 3 && engine.iconCActive) {
			next = (next + 1) % 4;
		}
		if (next == 1 && engine.gateLocked) {
			engine.itemUsed = true;
			CommonDialog dialog = new CommonDialog(this);
			if (getTrophyCount() >= 20) {
				dialog.setMessage("花费20勋章解锁玉米武器?");
				dialog.setConfirmListener(new ConsumeTrophiesClickListener(this, dialog));
				dialog.setCancelListener(new CloseDialogClickListener(this, dialog));
			} else {
				dialog.setMessage("勋章不足,购买道具礼包解锁玉米武器?");
				dialog.setConfirmListener(new ConsumeTrophiesClickListener(this, dialog));
				dialog.setCancelListener(new DeclineClickListener(this, dialog));
			}
			dialog.showDialog();
			return;
		}
		engine.currentShellType = next;
	}

	/** The sweep corn weapon was unlocked with medals: it becomes the turret's weapon. */
	public final void unlockGate() {
		showToast("玉米武器已解锁");
		panel.model.currentShellType = 1;
		refreshView();
	}

	/** Event 221 in sweep mode: asks to start the next wave. */
	private void offerWave(int wave) {
		ClaimRewardDialog dialog = new ClaimRewardDialog(this);
		dialog.setMessage("第" + wave + "波虫子即将来袭!");
		dialog.setConfirmListener(new SelectOptionClickListener(this, wave, dialog));
		dialog.setCancelListener(new DismissOptionDialogListener(this, dialog));
		dialog.showDialog();
	}

	/** Starts the sweep wave chosen in the option dialog. */
	public final void applyOption(int option) {
		new ApplyOptionTask(this, option).execute();
	}

	// ------------------------------------------------------------------ purchases

	/**
	 * The billing answer for productId. Only a paid answer grants: medals for rmb2/5/10/20, the
	 * item pack of rewardType for rmb2daoju (8: the sweep corn weapon), two life recoveries for
	 * rmb0.1. Any other answer grants nothing and lets the waiting screen go on.
	 */
	public final void onPurchaseResult(String productId, boolean paid) {
		if (paid) {
			SharedPreferences.Editor editor = prefs.edit();
			int[] medals = { 20, 55, 115, 240 };
			String[] products = { "rmb2", "rmb5", "rmb10", "rmb20" };
			for (int i = 0; i < products.length; i++) {
				if (products[i].equals(productId)) {
					editor.putInt("trophyTotal", getTrophyCount() + medals[i]);
				}
			}
			if ("rmb2daoju".equals(productId) && rewardType == 8) {
				panel.model.gateLocked = false;
				editor.putBoolean("hengsaoyumisuo", false);
				unlockGate();
			} else if ("rmb2daoju".equals(productId)) {
				String key = rewardType == 3 ? "daoju_number4" : rewardType == 4 ? "daoju_number3"
						: rewardType == 5 ? "daoju_number2" : "shengminghuifu";
				editor.putInt(key, prefs.getInt(key, 0) + (rewardType >= 3 ? 5 : 2));
			} else if ("rmb0.1".equals(productId)) {
				editor.putInt("shengminghuifu", prefs.getInt("shengminghuifu", 0) + 2);
			}
			editor.commit();
			playSound(soundSuccess);
			showToast("购买成功");
		} else {
			playSound(soundFailure);
			showToast("购买未完成");
		}
		payState = paid ? 1 : -1;
		if (panel.model != null) {
			panel.model.itemUsed = false;
			panel.model.purchasing = false;
		}
		refreshView();
	}

	// ------------------------------------------------------------------ HUD and messages

	/** Refreshes the HUD from the engine and the stored items: gold, score, wave, lives, medals. */
	public final void refreshView() {
		if (lightningCount == null) {
			return;
		}
		goldText.setText(String.valueOf(panel.model.getGold()));
		scoreText.setText(String.valueOf(panel.model.getExperience()));
		waveText.setText(String.valueOf(panel.model.baseHealth));
		lightningCount.setText(String.valueOf(prefs.getInt("daoju_number3", 0)));
		pumpkinCount.setText(String.valueOf(prefs.getInt("daoju_number4", 0)));
		pepperCount.setText(String.valueOf(prefs.getInt("daoju_number2", 0)));
		lifeCount.setText(String.valueOf(prefs.getInt("shengminghuifu", 0)));
		medalText.setText(String.valueOf(getTrophyCount()));
		livesText.setText(String.valueOf(GameConfig.towerLimit));
	}

	/** Shows tutorial guide n over the play screen. */
	public final void showGuide(int n) {
		String text;
		switch (n) {
		case 2:
			text = "南瓜卫士会沿着虫子的路线前进,撞飞路上的虫子!";
			break;
		case 3:
			text = "闪电风暴会攻击全场的虫子!";
			break;
		case 5:
			text = "生命恢复可以恢复5点生命!";
			break;
		default:
			text = "点击空地种植植物,点击植物可以升级或出售";
			break;
		}
		guideText.setText(text);
		guideView.setVisibility(View.VISIBLE);
		View animation = findViewById(R.id.img_guide_anim);
		handler.post(new StartAnimationRunnable(this,
				(AnimationDrawable) animation.getBackground()));
	}

	/** Hides guide n if it is the one showing (the engine calls it between waves). */
	public final void hideTip(int n) {
		handler.post(new Runnable() {
			public void run() {
				if (guideView != null) {
					guideView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Shows the handbook page of a plant form the first time it is built (called from the render
	 * thread).
	 */
	public final void showIntro(final int form) {
		handler.post(new Runnable() {
			public void run() {
				if (panel.model != null) {
					panel.model.pause();
				}
				HandbookDialog dialog = new HandbookDialog(TNTnew.this);
				dialog.showPlantInfo(form);
				dialog.showFullscreen();
			}
		});
	}

	/** A dialog opened over the play screen (42 = handbook): the game pauses under it. */
	public final void handleEvent(int event) {
		if (panel.model != null && playView.getVisibility() == View.VISIBLE) {
			panel.model.pause();
		}
		if (overlayView != null && playView.getVisibility() == View.VISIBLE) {
			overlayView.setVisibility(View.VISIBLE);
		}
	}

	/** 22: a chili bomb explodes (one vibration per explosion); 23: a boss is on screen. */
	public final void notifyEvent(int event) {
		if (event == 22 && GameConfig.vibrationEnabled && vibrator != null
				&& System.currentTimeMillis() - lastExplosionTime > 1000L) {
			lastExplosionTime = System.currentTimeMillis();
			vibrator.vibrate(GameConfig.timeBonus);
		}
	}

	/** A plant of type n (1 to 4) reached its third form, or (5) a new plant type was given. */
	public final void notifyUnlock(final int n) {
		handler.post(new Runnable() {
			public void run() {
				showToast(n == 5 ? "获得新植物!" : "植物进化到最高形态!");
			}
		});
	}

	/** One step toward achievement id (ids as in Achievement's table). */
	public final void unlockAchievement(int id) {
		addReward(id, 1);
	}

	/** Adds count toward achievement id; reaching its target makes it claimable. */
	public final void addReward(int id, int count) {
		if (id >= 0 && id < achievementList.size()) {
			((Achievement) achievementList.get(id)).addCount(count,
					AchievementPrefs.getInstance(this));
		}
	}

	/**
	 * Gives back one free renpin try per whole hour since "renpinmianfeishijian", three at most;
	 * the time moves on by the hours given back (message 0 and the renpin screen call it).
	 */
	public final void tick() {
		if (freeItemCount < 3) {
			long last = prefs.getLong("renpinmianfeishijian", 0L);
			int hours = (int) ((System.currentTimeMillis() - last) / 3600000L);
			if (hours > 0) {
				freeItemCount = Math.min(3, freeItemCount + hours);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("renpinmianfeicishu", freeItemCount);
				editor.putLong("renpinmianfeishijian", last + hours * 3600000L);
				editor.commit();
			}
		}
	}

	/** Message 1002: a newer version is offered by the remote config. */
	public final void showUpdatePrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage("有新版本可以下载,是否现在更新?");
		builder.setPositiveButton("更新", new OpenUpdateUrlListener(this));
		builder.setNegativeButton("取消", new UpdateDialogListener(this));
		builder.setOnKeyListener(new SearchKeyBlocker(this));
		builder.setCancelable(false);
		builder.show();
	}

	/** Engine and runnable messages: Bundle "key", "text", "viz" (see the table in the notes). */
	public final void handleGameMessage(Message msg) {
		if (msg.what != 0) {
			gameHandler.handleMessage(msg);
			return;
		}
		Bundle data = msg.getData();
		int key = data.getInt("key");
		String text = data.getString("text");
		int viz = data.getInt("viz");
		if (text == null) {
			text = "";
		}
		switch (key) {
		case 1:
			speedText.setText("fastest".equals(text) ? "x3" : "x1");
			break;
		case 2:
			if ("false".equals(text)) {
				menuPanel.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (viz == 4) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 12:
			// The engine's parts number these HUD values differently; the HUD reads the engine.
			refreshView();
			break;
		case 111:
			refreshView();
			if (GameConfig.towerLimit <= 0 && playView.getVisibility() == View.VISIBLE
					&& resultView.getVisibility() != View.VISIBLE) {
				offerRevive();
			}
			break;
		case 201:
			if (guideView.getVisibility() != View.VISIBLE) {
				placementShown = true;
				showGuide(201);
			}
			break;
		case 203:
		case 204:
		case 205:
			playSound(key == 205 ? cannonSound : key == 204 ? scatterSound : homingSound);
			break;
		case 206:
			if (progressDialog != null) {
				View bar = progressDialog.findViewById(R.id.img_progress);
				if (bar != null) {
					bar.setBackgroundResource(progress);
				}
			}
			break;
		case 208:
			showToast("新的BOSS出现了!");
			break;
		case 209:
			medalText.setText(String.valueOf(getTrophyCount()));
			break;
		case 213:
			// The result animation has run: the result buttons appear.
			findViewById(R.id.layout_result_buttons).setVisibility(View.VISIBLE);
			break;
		case 217:
			finishLevel(Integer.valueOf(text.length() == 0 ? "0" : text));
			break;
		case 219:
			playSound(soundReward);
			break;
		case 220:
			playSound(soundReward);
			medalText.setText(String.valueOf(getTrophyCount()));
			break;
		case 221:
			offerWave(viz);
			break;
		}
	}

	// ------------------------------------------------------------------ messages to the player

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// ------------------------------------------------------------------ static helpers

	/** The player's account on the platform: an id made once and kept in the app's files. */
	public static String getAccount(Context context) {
		SharedPreferences store = context.getSharedPreferences("account", 0);
		String account = store.getString("account", null);
		if (account == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			account = "td" + (androidId != null ? androidId : UUID.randomUUID().toString());
			store.edit().putString("account", account).commit();
		}
		return account;
	}

	/** The account's password: the app's own key for its platform account. */
	public static String getPassword() {
		return "farmTD3";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A drawable loaded at the screen's scale. */
	public static BitmapDrawable loadDrawable(int resId) {
		BitmapDrawable drawable = new BitmapDrawable(GameResources.loadBitmapScaled(resId));
		drawable.setAntiAlias(true);
		drawable.setTargetDensity((int) GameConfig.scaleX);
		return drawable;
	}

	/** A design width (800 wide screen) in pixels. */
	public static int scaledWidth(int width) {
		return (int) (width * GameConfig.scaleY);
	}

	/** A design height (480 high screen) in pixels. */
	public static int scaledHeight(int height) {
		return (int) (height * GameConfig.heightScale);
	}

	/** Route cells: a route row of the map layers as given. */
	public static int[] parseCells(int[] row) {
		int[] cells = new int[row.length];
		System.arraycopy(row, 0, cells, 0, row.length);
		return cells;
	}

	/** Segment ids of a route (layer 2 of a map's route descriptor). */
	public static int[] parseCellRow(int[] row) {
		return parseCells(row);
	}

	/** An enemy that is walking (state 1) as opposed to one still waiting or done. */
	public static boolean isEnemyActive(Enemy2 enemy) {
		return enemy.state == 1;
	}

	/** Count of half-width (ASCII) characters in s, so text width can be estimated. */
	public static int countHalfWidthChars(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < 128) {
				count++;
			}
		}
		return count;
	}
}
