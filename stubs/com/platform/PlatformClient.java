// Stand-in for the sign-in/ranking platform SDK's client. One object is the PlatformClient, the SdkHelper and the
// a_2 the code assigns it to. It signs nobody in (getUser() is null, a login answers -1 through the login
// callback), keeps no cloud data (a rank list asked for is empty), and a purchase answers unpaid (false) through
// the result callbacks. It never connects anywhere, so the server URL and the callbacks it never answers are not
// kept. Callbacks are answered on the calling thread.
package com.platform;

import com.a.a_2;
import com.a.d.i.b;
import com.platform.listener.data.ItemListListener;
import com.platform.listener.data.PromptListener;
import com.platform.listener.extra.ExtraListener;
import com.platform.listener.result.ResultListener;
import com.platform.listener.user.LoginListener;
import com.platform.listener.user.UserChangeListener;
import com.platform.listener.user.UserStateListener;
import com.platform.model.Account;
import com.platform.model.User;
import com.sdk.SdkHelper;
import java.util.ArrayList;

public class PlatformClient extends SdkHelper implements a_2 {
	/** The result type the refresh answers: 2, the recharge reward event (not running). */
	private static final int TYPE_REWARD = 2;

	private static PlatformClient instance;

	private LoginListener loginListener;
	private ItemListListener itemListListener;
	private ResultListener resultListener;

	public static synchronized PlatformClient getInstance() {
		if (instance == null) {
			instance = new PlatformClient();
		}
		return instance;
	}

	public PlatformClient init() {
		return this;
	}

	public void setServerUrl(String url) {
	}

	/** Nobody is signed in. */
	public User getUser() {
		return null;
	}

	public User c() {
		return getUser();
	}

	public void a(b callback) {
	}

	/** Nobody to sign out: null. */
	public User logout() {
		return null;
	}

	/** Unpaid: the purchase fails through the result callbacks. */
	public void purchase(int itemId) {
		answerResult(itemId, false);
	}

	/** Nobody signed in: nothing is sent and the upload callback is not answered. */
	public void sendData(int i, int j, int k) {
	}

	/** The sign-in is refused: the login callback gets -1. */
	public void setAccount(String account, String password) {
		if (loginListener != null) {
			loginListener.onLogin(-1L);
		}
	}

	/** No reward event running: the result callbacks get type 2, false. */
	public void refresh() {
		answerResult(TYPE_REWARD, false);
	}

	/** Nobody is signed in: the login callback gets -1. */
	public void submit(String account, String arg1, String arg2) {
		if (loginListener != null) {
			loginListener.onLogin(-1L);
		}
	}

	/** No cloud data: the item-list callback gets an empty rank list of the type and source asked for. */
	public void getItemList(int type, int source) {
		if (itemListListener != null) {
			itemListListener.onItemList("rank " + type + " source " + source, new ArrayList());
		}
	}

	/** No account. */
	public Account getAccount() {
		return null;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void setPromptListener(PromptListener listener) {
	}

	public void setItemListListener(ItemListListener listener) {
		itemListListener = listener;
	}

	public void setUserChangeListener(UserChangeListener listener) {
	}

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	public void setExtraListener(ExtraListener listener) {
	}

	public void setUserStateListener(UserStateListener listener) {
	}

	private void answerResult(int code, boolean success) {
		if (resultListener != null) {
			resultListener.onResult(code, success);
		}
		if (registeredListener != null) {
			registeredListener.onResult(code, success);
		}
	}
}
