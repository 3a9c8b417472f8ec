/*
 * Background thread started by LoginManager.loginAsync. If a user is logged in, it submits the
 * given account with two empty strings; otherwise it does nothing.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

final class LoginThread extends Thread {
	final LoginManager owner;
	private final String account;

	LoginThread(LoginManager owner, String account) {
		super();
		this.owner = owner;
		this.account = account;
	}

	//登陆线程
	@Override
	public final void run() {
		if (LoginManager.sdk.getUser() != null) {
			LoginManager.sdk.submit(this.account, "", "");
		}
	}
}
