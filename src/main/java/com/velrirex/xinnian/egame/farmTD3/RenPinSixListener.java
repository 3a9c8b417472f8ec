/*
 * A completion callback that reports index 6 to the view's clickCallback and then calls
 * afterAction.
 */
package com.velrirex.xinnian.egame.farmTD3;

final class RenPinSixListener implements Callback {
    final RenPinView view;

    RenPinSixListener(RenPinView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        view.clickCallback.onIndex(6);
        view.afterAction();
    }
}
