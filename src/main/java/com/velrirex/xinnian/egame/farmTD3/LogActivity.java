package com.velrirex.xinnian.egame.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
		
		GameConfig.initScreen(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (ResponseUtil.needsCheck(this)){
			new CheckThread(this).start();
		}
		
		setContentView(R.layout.log);
		logoView = (ImageView) findViewById(R.id.startlogo);
		handler.post(startTask);
		context = logoView.getContext();
		
		prefs=getPreferences(0);

	}

	// First run: the billing SDK's is-bought query. No purchase is recorded here, so the answer
	// is "not bought" and nothing is unlocked; the tutorial opens next.
	final void sendIsBuy() {
		startTeach(this);
	}

	// Later runs: the tutorial was seen, so the player's account signs in in the background and
	// the game opens.
	final void mmLog() {
		new ResourceLoaderThread(this).start();
		startGame(this);
	}
	int frameCount =0;
	Runnable startTask = new SplashCountdown(this);
}
