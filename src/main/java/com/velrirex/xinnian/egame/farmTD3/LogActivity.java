package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.jallatro.activity.ResponseUtil;

/**
 * Launch screen that stores screen scaling in GameConfig and starts the logo sequence through
 * startTask.
 */
public class LogActivity extends Activity {
	public ImageView logoView;
	Handler handler = new LogHandler(this);
	Context context;
	public SharedPreferences prefs;
	public int mmLogFlag;

	// Marks the intro as shown and opens the tutorial screen.
	static void startTeach(LogActivity activity) {
		introShown = true;
		SharedPreferences.Editor editor = activity.prefs.edit();
		if (activity.prefs != null) {
			// loadMmLogFlag reads this value back into mmLogFlag.
			editor.putInt("isMMlog", 100001);
			editor.commit();
		}
		activity.startActivity(new Intent(activity, TeachActivity.class));
	}

	static void startGame(LogActivity activity) {
		GameResources.reset();
		activity.startActivity(new Intent(activity, TNTnew.class));
	}

	public final void loadMmLogFlag() {
		if(null != prefs) {
			this.mmLogFlag = prefs.getInt("isMMlog", 0);
		}
	}
	public static boolean introShown = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Ratios against an 800x480 base: 1280x720 gives scaleY 1.6 and scaleBase 1.5.
		GameConfig.scaleY=(float)metrics.widthPixels/800.0f;
		GameConfig.scaleBase=(float)metrics.heightPixels/480.0f;
		GameConfig.offsetX = GameConfig.scaleBase;
		GameConfig.offsetY = GameConfig.scaleY;
		// Density in dpi, e.g. 1.5 gives 240. GalleryFlow uses it as the drawables' target
		// density.
		GameConfig.scaleX=metrics.density*160.0f;
		GameConfig.cellWidth = metrics.density/1.5f;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (ResponseUtil.needsCheck(this)){
			new CheckThread(this).start();
		}
		
		setContentView(R.layout.log);
		logoView = (ImageView) findViewById(R.id.startlogo);
		handler.post(startTask);
		context = logoView.getContext();
		
		prefs=getPreferences(0);
		// offsetX ends up as the larger ratio and offsetY the smaller; 1280x720 gives 1.6 and 1.5.
		if (GameConfig.scaleY>GameConfig.scaleBase){
			GameConfig.offsetX = GameConfig.scaleY;
			GameConfig.offsetY = GameConfig.scaleBase;
		}
		
		GameConfig.speedScale=metrics.density/1.5f;
		GameConfig.speedScale=1.0f;
		GameConfig.currentLevel=metrics.widthPixels;
		GameConfig.selectedIndex=metrics.heightPixels;

	}
	int frameCount =0;
	Runnable startTask = new LogRunnable(this);
}
