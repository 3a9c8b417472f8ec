/*
 * Worker thread that calls LoginManager.getInstance() and then sends TNTnew's account for the
 * activity together with TNTnew's password.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.velrirex.xinnian.egame.farmTD3.common.LoginManager;

final class ResourceLoaderThread extends Thread {
	
	final LogActivity activity;
	
	ResourceLoaderThread(LogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		LoginManager.getInstance();
		LoginManager.sendCredentials(TNTnew.getAccount(activity), TNTnew.getPassword());
	}
}
