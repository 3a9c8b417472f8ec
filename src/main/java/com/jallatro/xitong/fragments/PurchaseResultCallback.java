/*
 * SDK result listener that records on the TNTnew activity whether a reward is active and sends
 * message 1 to SystemFragment's handler to refresh the reward text. A success of type 2 sets
 * hasReward to true, any failure sets it to false, and a success of any other type changes
 * nothing.
 */
package com.jallatro.xitong.fragments;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.sdk.callback.listener.ResultListener;

final class PurchaseResultCallback implements ResultListener {

    final SystemMessageHandler handler;

    @Override
    public void onResult(int paramType, boolean isSucess) {
        // Logs as type, "---", result; for example "2---true".
        System.out.println((new StringBuilder(String.valueOf(paramType))).append("---").append(isSucess).toString());
        if (isSucess) {
            if (2 == paramType) {
                ((TNTnew) handler.owner.getActivity()).hasReward = true;
                handler.owner.messageHandler.sendEmptyMessage(1);
            }
        } else {
            ((TNTnew) handler.owner.getActivity()).hasReward = false;
            handler.owner.messageHandler.sendEmptyMessage(1);
        }
    }

    PurchaseResultCallback(SystemMessageHandler systemmessagehandler) {
        super();
		handler = systemmessagehandler;
    }
}
