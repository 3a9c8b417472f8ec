// Stand-in for the platform helper SDK: the same object as the PlatformClient (which extends it). register keeps
// the result callback; the PlatformClient answers it (never a success: nothing is paid or granted).
package com.sdk;

import com.sdk.callback.listener.ResultListener;

public abstract class SdkHelper {
	protected static ResultListener registeredListener;

	public static void register(ResultListener listener) {
		registeredListener = listener;
	}
}
