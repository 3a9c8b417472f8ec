/*
 * Static facade over the shared PlatformClient. getInstance must run first: it creates the
 * singleton, initializes sdk and points it at serverUrl, and every other method dereferences sdk.
 * purchaseItem, sendData and loginAsync each try to supply stored credentials from the activity
 * when no user is logged in and ResponseUtil.isAvailable allows it. registerCallbacks installs the
 * listener classes, which read sdk and handler back from here.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.os.Handler;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.platform.PlatformClient;
import com.jallatro.activity.ResponseUtil;

public final class LoginManager {
	private static LoginManager instance = null;
	public static PlatformClient sdk = null;
	/**
	 * activity and handler are assigned outside this class; while activity is null, no credentials
	 * are sent.
	 */
	public static TNTnew activity = null;
	public static Handler handler;
	private static boolean started = false;

	// 单例方法
	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
			sdk = PlatformClient.getInstance().init();
			sdk.setServerUrl(serverUrl());
		}

		return instance;
	}

	/** The server address: the system property farmtd3.server.url, by default this machine. */
	public static String serverUrl() {
		return System.getProperty("farmtd3.server.url", "http://localhost:85/client/index.jsp");
	}

	public static void purchaseItem(int itemId) {
		started = true;
		// The purchase is requested even if no user is logged in after the credential attempt.
		if (sdk.getUser() == null) {
			if (activity != null && ResponseUtil.isAvailable(activity)) {
				sendCredentials(TNTnew.getAccount(activity), TNTnew.getPassword());
			}
		}

		sdk.purchase(itemId);
	}

	public static void sendData(int i, int j, int k) {
		if (sdk.getUser() == null) {
			if (activity != null && ResponseUtil.isAvailable(activity)) {
				sendCredentials(TNTnew.getAccount(activity), TNTnew.getPassword());
			}
		}

		// Checked again after the credential attempt; if there is still no user, the data is not
		// sent.
		if (sdk.getUser() != null) {
			sdk.sendData(i, j, k);
		}
	}

	public static void sendCredentials(String account, String password) {
		sdk.setAccount(account, password);
	}

	public static void refresh() {
		sdk.refresh();
	}

	public static void logout() {
		if (sdk.getUser() != null) {
			System.out.println("退出---");
			sdk.logout();
		}
	}

	/**
	 * The account argument goes to the thread for submission, while the credentials sent here come
	 * from the activity's stored account.
	 */
	public final void loginAsync(String account) {
		if (sdk.getUser() == null) {
			if (activity != null && ResponseUtil.isAvailable(activity)) {
				sendCredentials(TNTnew.getAccount(activity), TNTnew.getPassword());
			}
		}

		LoginThread worker = new LoginThread(this, account);
		worker.start();
	}

	/**
	 * Call after getInstance; each call creates new listener objects and sets them on sdk.
	 */
	public final void registerCallbacks() {
		sdk.setLoginListener(new LoginCallback(this));
		sdk.setPromptListener(new PromptCallback(this));

		sdk.setItemListListener(new ItemListCallback(this));

		sdk.setUserChangeListener(new ChangeCallback(this));

		sdk.setResultListener(new ResultCallback(this));
		sdk.setExtraListener(new NoopCallbackA(this));
		sdk.setUserStateListener(new NoopCallbackB(this));
	}
}
