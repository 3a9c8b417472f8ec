/*
 * Callback that receives a single int selection through onSelect.
 */
package com.velrirex.xinnian.egame.farmTD3;

interface IntCallback {
	void onSelect(int value);
}
