/*
 * Initializes the Baidu game SDK when the application process starts, before any activity.
 */
package com.yy.qpbyol.bd.application;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class baiduApplication extends Application
{

@Override
public void onCreate() {
super.onCreate();
BDGameSDK.initApplication(this);
}
}
