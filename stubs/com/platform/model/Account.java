// Stand-in for the sign-in/ranking platform SDK's account: its list mode. The stand-in has no account.
package com.platform.model;

public interface Account {
	int getMode();
}
