/*
 * Handles the platform login result. A time of -1 is ignored; any other value is read as epoch
 * milliseconds. The current user is then refreshed with update, and both the time and the user are
 * printed.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import com.platform.listener.user.LoginListener;
import com.platform.model.User;

import java.util.Date;

final class LoginCallback implements LoginListener {
	final LoginManager owner;

	//构造方法
	LoginCallback(LoginManager owner) {
		super();
		this.owner = owner;
	}

	//实现接口的登陆方法
	@Override
	public final void onLogin(long time) {
		if (time != -1) {
			User user = LoginManager.sdk.getUser();
			LoginManager.sdk.getUser().update();

			Date date = new Date(time);
			System.out.println(date + "登陆成功");
			System.out.println(user.toString());
		}
	}
}
