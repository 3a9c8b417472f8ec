package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jallatro.sdk.SignInListener;

/**
 * The sign-in task's answers for RewardDialog: a query sets the card state and sends message 0, a
 * claim adds the claimed card's reward to its pref and sends message 2, an error sends message 4.
 */
final class SignInCallback implements SignInListener {
	final RewardDialog dialog;

	SignInCallback(RewardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onQuery(int claimedCount, int todayIndex, boolean signedToday) {
		dialog.claimedCount = claimedCount;
		dialog.todayIndex = todayIndex;
		dialog.signedToday = signedToday;
		send(0);
	}

	@Override
	public void onSuccess() {
		// The claimed card is the next unclaimed one; after the seventh, todayIndex 0 marks the
		// full cycle.
		int i = dialog.claimedCount;
		SharedPreferences prefs = dialog.game.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(dialog.rewardKeys[i], prefs.getInt(dialog.rewardKeys[i], 0) + dialog.rewardCounts[i]);
		editor.commit();
		dialog.claimedCount++;
		dialog.signedToday = true;
		dialog.todayIndex = dialog.claimedCount % 7;
		dialog.game.unlockAchievement(28);
		send(2);
	}

	@Override
	public void onError(int code) {
		send(4);
	}

	private void send(int what) {
		// dismiss nulls the handler; a late answer is dropped.
		if (dialog.handler != null) {
			dialog.handler.sendEmptyMessage(what);
		}
	}
}
