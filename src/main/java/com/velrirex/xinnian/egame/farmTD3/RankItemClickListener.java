/*
 * Handles a tap on the upload button. With a network connection and a non-null sdk session it
 * registers an UploadCallback, then sends the adapter's selected position with the first record's
 * level and score, each converted with Integer.valueOf. Without a session it resends the stored
 * account credentials and shows a failure toast. With no network it only shows an error toast.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

import com.a.a_2;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.jallatro.activity.ResponseUtil;

final class RankItemClickListener implements View.OnClickListener {
	
	final RankAdapter adapter;

	RankItemClickListener(RankAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		if (ResponseUtil.isNetworkConnected(this.adapter.activity)) {
			if (LoginManager.getInstance().sdk.c() != null) {
				a_2 sdk = LoginManager.getInstance().sdk;
				UploadCallback callback = new UploadCallback(this);
				sdk.a(callback);
				LoginManager.getInstance().sendData(
						this.adapter.selectedPosition,
						Integer.valueOf(
								((GameRecord) this.adapter.items.get(0))
										.level).intValue(),
						Integer.valueOf(
								((GameRecord) this.adapter.items.get(0))
										.getScore()).intValue());
			} else {
				// This branch uploads nothing, so the user has to tap again once the credentials
				// have been sent.
				LoginManager.getInstance().sendCredentials(
						TNTnew.getAccount(this.adapter.activity),
						TNTnew.getPassword());
				this.adapter.activity.showToast("上传失败，请稍等再试!");
			}
		} else
			this.adapter.activity.showToast("网络异常，请检查联网设置后重试!");
	}
}
