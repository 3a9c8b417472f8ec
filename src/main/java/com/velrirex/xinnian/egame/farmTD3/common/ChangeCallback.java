/*
 * Receives user-change events from the platform client for LoginManager. When the new state is 1,
 * it reads the current user from the shared static client and prints that user's name; it ignores
 * every other state.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import com.platform.listener.user.UserChangeListener;
import com.platform.model.User;

final class ChangeCallback implements UserChangeListener {
	final LoginManager owner;

	//构造方法
	ChangeCallback(LoginManager owner) {
		super();
		this.owner = owner;
	}

	//实现接口方法
	@Override
	public final void onUserChanged(int state) {
		User user;
		if (state == 1) {
			System.out.println("改变成---");
			user = LoginManager.sdk.getUser();
			System.out.println(user.getName());
		}
	}
}
