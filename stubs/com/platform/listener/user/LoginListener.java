// Stand-in for the sign-in/ranking platform SDK's login callback: time of the login, -1 when nobody is signed in.
package com.platform.listener.user;

public interface LoginListener {
	void onLogin(long time);
}
