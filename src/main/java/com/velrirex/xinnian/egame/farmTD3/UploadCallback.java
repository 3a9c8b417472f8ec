/*
 * Runs after an upload succeeds: it passes adapter.selectedPosition, as read at that moment, to
 * the activity, shows a success toast and hides topBadge. The response text is ignored.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;

import com.a.d.i.b;

final class UploadCallback implements b {
	final RankItemClickListener clickListener;

	UploadCallback(RankItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void a(String response) {
		this.clickListener.adapter.activity
				.onItemUploaded(this.clickListener.adapter.selectedPosition);
		this.clickListener.adapter.activity.showToast("上传成功!");
		if (this.clickListener.adapter.topBadge != null)
			this.clickListener.adapter.topBadge.setVisibility(View.INVISIBLE);
	}
}
