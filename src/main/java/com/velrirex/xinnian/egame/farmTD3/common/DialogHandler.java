/*
 * Applies RewardDialog's screen changes by message number: 0 redraws the cards and hides overlays,
 * 1 reveals the reward popup, 2 plays the claim sequence, 3 hides overlays, and 4 closes the
 * dialog with a network error toast. Messages are ignored once dismiss has set the dialog's
 * handler to null, since the view fields they touch are cleared by then.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;
import com.velrirex.xinnian.egame.farmTD3.GameResources;
import com.velrirex.xinnian.egame.farmTD3.R;

final class DialogHandler extends Handler {

	final RewardDialog dialog;

	DialogHandler(RewardDialog rewardDialog) {
		dialog = rewardDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dialog.handler != null)
			switch (msg.what) {
			case 0:
				dialog.setRewardContent(dialog.rewardNames,
						dialog.rewardIcons);
				dialog.showCardStates(dialog.claimedCount);
				dialog.hideOverlays();
				break;
			case 1:
				dialog.jianglitishi.setVisibility(View.VISIBLE);
				dialog.gongxi.setVisibility(View.VISIBLE);
				dialog.jiangPincheng.setVisibility(View.VISIBLE);
				dialog.jiangPin.setVisibility(View.VISIBLE);
				dialog.jiangPin_number.setVisibility(View.VISIBLE);
				dialog.jiangpintishineirong.setVisibility(View.VISIBLE);
				dialog.jianglitishi
						.setBackgroundResource(R.drawable.gongxi_back);
				// Uses the latest claimed day, so claimedCount must be at least 1 here; with
				// claimedCount 3 the popup shows rewardIcons[2] and the count 2 from
				// rewardCounts[2].
				int t = dialog.claimedCount;
				dialog.jiangPin
						.setBackgroundResource(dialog.rewardIcons[t - 1]);
				// The count is split into one-character strings, e.g. 15 gives {"1","5"}, and
				// handed with the digit bitmap to BitmapSplitter.sliceAndJoinTen, whose result
				// becomes the number image.
				String num = String.valueOf(dialog.rewardCounts[t - 1]);
				String[] numberString = new String[num.length()];
				for (int j = 0; j < num.length(); j++) {
					numberString[j] = String.valueOf(num.charAt(j));
				}
				BitmapDrawable shopping_daoju_number = new BitmapDrawable(
						BitmapSplitter.sliceAndJoinTen(GameResources.loadBitmapPlain(dialog.game,
								R.drawable.shopping_daoju_number),
								numberString));
				shopping_daoju_number.setTargetDensity((int) GameConfig.scaleX);
				dialog.jiangPin_number
						.setBackgroundDrawable(shopping_daoju_number);
				dialog.jiangpintishineirong
						.setText(dialog.rewardNames[dialog.claimedCount - 1]);
				break;
			case 2:
				// Starts from a cleared screen, then shows the looping guide on the loading layer,
				// whose taps now go to the dialog's onClick so the popup can be closed.
				dialog.hideOverlays();
				dialog.game.playSound(dialog.game.soundReward);
				dialog.loading.setVisibility(View.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) dialog.game
						.getResources().getDrawable(R.anim.guid_animation);
				anim.setOneShot(false);
				anim.stop();
				dialog.guid.setBackgroundDrawable(anim);
				anim.start();

				dialog.jiaoxuetishi.setVisibility(View.GONE);
				dialog.loading.setOnClickListener(dialog);

				dialog.jianglitishi.setVisibility(View.VISIBLE);
				AnimationDrawable a2 = (AnimationDrawable) dialog.game
						.getResources().getDrawable(
								R.anim.qiandaojianpin_animation);
				// One-shot, so it halts on its last frame, which FrameWatcher waits for; stop()
				// first makes the following start() begin from frame one instead of being skipped
				// as already running.
				a2.setOneShot(true);
				a2.stop();
				// The popup's text, icon and count stay hidden until FrameWatcher sends message 1.
				dialog.gongxi.setVisibility(View.INVISIBLE);
				dialog.jiangPincheng.setVisibility(View.INVISIBLE);
				dialog.jiangPin.setVisibility(View.INVISIBLE);
				dialog.jiangPin_number.setVisibility(View.INVISIBLE);
				dialog.jiangpintishineirong.setVisibility(View.INVISIBLE);

				dialog.jianglitishi.setBackgroundDrawable(a2);
				a2.start();
				new FrameWatcher(dialog, a2)
						.start();
				dialog.setRewardContent(dialog.rewardNames,
						dialog.rewardIcons);
				dialog.showCardStates(dialog.claimedCount);

				break;
			case 3:
				dialog.hideOverlays();
				break;
			case 4:
				dialog.dismiss();
				dialog.game.showToast("网络异常,请检查网络设置,稍后再试!");
				break;
			}
	}
}
