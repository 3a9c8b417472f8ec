// Stand-in for the sign-in SDK's callback interface: the answers SignInTask gives.
package com.jallatro.sdk;

public interface SignInListener {

	/** claimedCount days of the 7 are claimed, todayIndex is the card offered today, signedToday: claimed today. */
	void onQuery(int claimedCount, int todayIndex, boolean signedToday);

	/** Today's claim is recorded. */
	void onSuccess();

	/** The request is refused (e.g. a second claim on one day). */
	void onError(int code);
}
