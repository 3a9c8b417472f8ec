package com.velrirex.xinnian.egame.farmTD3;

import com.sdk.SdkHelper;
import com.sdk.callback.listener.ResultListener;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

/**
 * The purchase object the screens reach as TNTnew.payManager. A product ("rmb2", "rmb5", "rmb10",
 * "rmb20", "rmb2daoju", "rmb0.1") is bought through the platform's purchase
 * (LoginManager.purchaseItem); its answer comes back through the registered result callback and
 * goes to TNTnew.onPurchaseResult on the main thread.
 */
public final class PayManager implements ResultListener {
	/** Platform item id of a product: its index here plus 10, apart from the reward query's 2. */
	static final String[] PRODUCTS = { "rmb2", "rmb5", "rmb10", "rmb20", "rmb2daoju", "rmb0.1" };

	final TNTnew game;
	private String pending;

	PayManager(TNTnew game) {
		this.game = game;
	}

	public final void purchase(String productId) {
		int item = 10;
		for (int i = 0; i < PRODUCTS.length; i++) {
			if (PRODUCTS[i].equals(productId)) {
				item = 10 + i;
			}
		}
		pending = productId;
		SdkHelper.register(this);
		LoginManager.getInstance();
		LoginManager.purchaseItem(item);
	}

	@Override
	public final void onResult(int type, boolean success) {
		if (pending == null) {
			return;
		}
		final String product = pending;
		final boolean paid = success;
		pending = null;
		game.handler.post(new Runnable() {
			public void run() {
				game.onPurchaseResult(product, paid);
			}
		});
	}
}
