/*
 * Declares an empty interface with no methods, held by scroll views as their listener.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

public interface OnScrollSettledListener {
}
