/*
 * Loads the native library "megjb" when the application process starts.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.app.Application;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        // 在onCreate中加载
        System.loadLibrary("megjb");
    }

}
