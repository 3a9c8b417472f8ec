/*
 * Applies ranking results for SystemFragment2 on the handler's thread. Message 0 swaps in the
 * loaded ranking rows, 1 releases row images and starts a RankLoadTask for the current rank type,
 * and 3 only redraws the list.
 */
package com.jallatro.xitong.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.SaveRecord;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

final class MessageHandler extends Handler {
	final SystemFragment2 owner;

	MessageHandler(SystemFragment2 sysFragment) {
		owner = sysFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Ignores a missing message, a rank source of 0, or a fragment with no list view.
		if (msg == null || owner.rankSource == 0 || owner.rankList == null) {
			return;
		}
		switch(msg.what) {
		case 0:
			// The list is hidden while its items are replaced, and shown again even if the copy
			// throws.
			owner.rankList.setVisibility(View.INVISIBLE);
			try {
				owner.rankItems.clear();
				owner.rankItems.addAll(((SaveRecord)msg.getData().get("data")).getItems());
				if (owner.rankAdapter != null) {
					owner.rankAdapter.setSelectedPosition(owner.rankType);
					if(LoginManager.getInstance().sdk.getAccount() != null)
						owner.rankAdapter.setMode(LoginManager.getInstance().sdk.getAccount().getMode());
					owner.rankAdapter.notifyDataSetChanged();
					((SaveRecord)msg.getData().get("data")).getItems().clear();
				}
				owner.updateMyRankView();
			} catch (Exception e) {
				e.printStackTrace();
			}
			owner.rankList.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (owner.drawableCache != null) {
				owner.releaseRankItemImage();
				RankLoadTask gridTask = new RankLoadTask(owner);
				// Passes the current rank type and 1 as the task's two parameters.
				gridTask.execute(new Integer[]{Integer.valueOf(owner.rankType), Integer.valueOf(1)});
			}
			break;
		case 3:
			if (owner.rankAdapter != null) {
				owner.rankAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
