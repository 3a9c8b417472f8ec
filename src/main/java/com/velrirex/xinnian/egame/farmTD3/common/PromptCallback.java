/*
 * Prompt listener installed by LoginManager.registerCallbacks that prints each prompt message from
 * the platform client to standard output.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import com.platform.listener.data.PromptListener;

final class PromptCallback implements PromptListener {
	final LoginManager owner;

	//构造方法
	PromptCallback(LoginManager owner) {
		super();
		this.owner = owner;
	}

	//实现接口方法
	@Override
	public final void onPrompt(String message) {
		System.out.println("提交提示：-" + message);
	}
}
