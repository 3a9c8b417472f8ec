/*
 * A completion callback that reports index 2 to the view's clickCallback and then calls
 * afterAction.
 */
package com.velrirex.xinnian.egame.farmTD3;

final class RenPinTwoListener implements Callback {
    final RenPinView view;

    RenPinTwoListener(RenPinView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        view.clickCallback.onIndex(2);
        view.afterAction();
    }
}
