// Stand-in for the billing SDK's launch check (started by LogActivity when ResponseUtil.needsCheck, which the
// stand-in answers false): it checks nothing and unlocks nothing.
package com.velrirex.xinnian.egame.farmTD3;

final class CheckThread extends Thread {
	final LogActivity activity;

	CheckThread(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
