// Stand-in for the sign-in/ranking platform SDK's prompt callback.
package com.platform.listener.data;

public interface PromptListener {
	void onPrompt(String message);
}
