/*
 * Result listener installed by LoginManager.registerCallbacks. Each result prints as the code,
 * three dashes and the success flag, e.g. "5---true", and then logs a fixed verbose line.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.util.Log;

import com.platform.listener.result.ResultListener;

final class ResultCallback implements ResultListener {
	final LoginManager owner;

	//构造方法
	ResultCallback(LoginManager owner) {
		super();
		this.owner = owner;
	}

	//实现接口方法
	@Override
	public final void onResult(int code, boolean success) {
		System.out.println(new StringBuilder(String.valueOf(code)).append("---").append(success).toString());
		Log.v("isShuangBei", "@@@结果");
	}
}
