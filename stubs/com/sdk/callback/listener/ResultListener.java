// Stand-in for the platform helper SDK's result callback: a type code and whether it succeeded.
package com.sdk.callback.listener;

public interface ResultListener {
	void onResult(int type, boolean success);
}
