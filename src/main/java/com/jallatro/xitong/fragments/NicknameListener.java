package com.jallatro.xitong.fragments;

import com.account.data.callback.NicknameCallback;

/**
 * The rank page's nickname callback for the account SDK. The nickname itself is set by
 * SureClickListener.
 */
final class NicknameListener implements NicknameCallback {
	final SystemFragment2 owner;

	NicknameListener(SystemFragment2 sysFragment) {
		owner = sysFragment;
	}
}
