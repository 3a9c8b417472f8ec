/*
 * User-state listener installed by LoginManager.registerCallbacks; it declares no methods and only
 * holds its owner.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import com.platform.listener.user.UserStateListener;

final class NoopCallbackB implements UserStateListener {
	final LoginManager owner;

	NoopCallbackB(LoginManager owner) {
		super();
		this.owner = owner;
	}
}
