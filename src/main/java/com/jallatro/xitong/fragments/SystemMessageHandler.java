/*
 * Handler bound to a SystemFragment that runs one of two actions by message code; it ignores every
 * other code. Code 2 registers a PurchaseResultCallback with the SDK and refreshes the login
 * manager, but only when ResponseUtil.isAvailable accepts the activity. Code 1 sets the activity's
 * reward text according to hasReward.
 */
package com.jallatro.xitong.fragments;

import android.os.Handler;
import android.os.Message;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;
import com.sdk.SdkHelper;
import com.jallatro.activity.ResponseUtil;

final class SystemMessageHandler extends Handler {

    final SystemFragment owner;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;

        case 2:
            if (ResponseUtil.isAvailable(owner.getActivity())) {
                // The getInstance results are discarded; only the static sdk field and the static
                // register and refresh calls are used.
                LoginManager.getInstance();
                SdkHelper sdkhelper = LoginManager.sdk;
                SdkHelper.register(new PurchaseResultCallback(this));
                LoginManager.getInstance();
                LoginManager.refresh();
            }
            break;

        case 1:
            // The owner must be attached to a TNTnew activity, because getActivity is cast to it.
            TNTnew gamecontext = (TNTnew) owner.getActivity();
            // Skips the update while the reward text view does not exist.
            if (gamecontext.rewardText != null) {
                if (gamecontext.hasReward) {
                    gamecontext.rewardText.setText("财神显灵啦！充多少送多少哦！！");
                } else {
                    gamecontext.rewardText.setText("敬请期待更多优惠活动哦~");
                }
            }
            break;
        }
    }

    SystemMessageHandler(SystemFragment systemfragment) {
        super();
		owner = systemfragment;
    }
}
