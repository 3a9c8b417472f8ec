/*
 * Submit button for the exchange-code dialog. An empty code gets an error toast, and with a
 * network available the code goes to game.redeemCode along with the context and dialog. Without a
 * network the user gets a connection toast.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import com.velrirex.xinnian.egame.farmTD3.common.ExchangeCodeDialog;

final class RedeemCodeListener implements View.OnClickListener {
	final TNTnew game;
	private final ExchangeCodeDialog dialog;
	private final Context context;
	RedeemCodeListener(TNTnew game, ExchangeCodeDialog dialogRef, Context ctx) {
		this.game = game;
		this.dialog = dialogRef;
		this.context = ctx;
	}
	@Override
	public final void onClick(final View view) {
		String code = dialog.getCode();
		if (code.equals("") || code == null) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.context, "兑换码无效或为空,请填写正确的激活码.",
					0).show();
		} else if (TNTnew.isNetworkAvailable(this.context)) {
			game.redeemCode(dialog.getCode(),
					this.context, dialog);
		} else {
			Toast.makeText(this.context, "网络连接错误,请检查网络重新提交.", 0).show();
		}
	}
}
