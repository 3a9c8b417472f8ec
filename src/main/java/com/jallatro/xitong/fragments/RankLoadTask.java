package com.jallatro.xitong.fragments;

import android.os.AsyncTask;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.jallatro.activity.ResponseUtil;

/**
 * Loads a cloud rank list for SystemFragment2; the parameters are the rank type and the source.
 * rankReady is false while it runs. The platform answers with the list through ItemListCallback,
 * which sends it as message 0 to LoginManager.handler (the fragment's MessageHandler); this task
 * signs the player in first when nobody is signed in, then asks for the list of that type and source.
 */
final class RankLoadTask extends AsyncTask<Integer, Void, Void> {
	final SystemFragment2 owner;

	RankLoadTask(SystemFragment2 sysFragment) {
		owner = sysFragment;
	}

	@Override
	protected final void onPreExecute() {
		owner.rankReady = false;
	}

	@Override
	protected final Void doInBackground(Integer... params) {
		LoginManager.getInstance();
		if (LoginManager.sdk.getUser() == null && LoginManager.activity != null
				&& ResponseUtil.isAvailable(LoginManager.activity)) {
			LoginManager.sendCredentials(TNTnew.getAccount(LoginManager.activity), TNTnew.getPassword());
		}
		LoginManager.sdk.getItemList(params[0], params[1]);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		owner.rankReady = true;
	}
}
