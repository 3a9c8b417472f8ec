/*
 * A single-method callback that receives an int index.
 */
package com.velrirex.xinnian.egame.farmTD3;

interface IndexCallback {
	void onIndex(int idx);
}
