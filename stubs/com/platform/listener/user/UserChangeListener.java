// Stand-in for the sign-in/ranking platform SDK's user-change callback.
package com.platform.listener.user;

public interface UserChangeListener {
	void onUserChanged(int state);
}
