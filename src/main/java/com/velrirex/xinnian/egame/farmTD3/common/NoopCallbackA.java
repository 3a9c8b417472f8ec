/*
 * Extra-event listener installed by LoginManager.registerCallbacks; it declares no methods and
 * only holds its owner.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import com.platform.listener.extra.ExtraListener;

final class NoopCallbackA implements ExtraListener {
	final LoginManager owner;

	NoopCallbackA(LoginManager owner) {
		super();
		this.owner = owner;
	}
}
