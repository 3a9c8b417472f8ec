// Stand-in for the sign-in/ranking platform SDK's result callback: a type code and whether it succeeded.
package com.platform.listener.result;

public interface ResultListener {
	void onResult(int code, boolean success);
}
