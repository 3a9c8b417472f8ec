// Stand-in for the SDK's online-event query: no online match is running.
package com.jallatro.activity;

public class GameActivityChecker {

	public static boolean hasActivity() {
		return false;
	}

	public static boolean isActivityAvailable() {
		return false;
	}
}
