/*
 * At process start, initializes the map SDK with BD09LL coordinates and the AVOSCloud backend, and
 * keeps the application context in a static field returned by getContext.
 */
package com.meltara.vest.base;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class BaseApplication extends Application {


    /**
     * Set in onCreate; getContext returns null before that runs.
     */
    public static Context applicationContext;
    private boolean isDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        SDKInitializer.initialize(this);//百度地图初始化
        SDKInitializer.setCoordType(CoordType.BD09LL);//百度地图初始化
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);
    }

    /**
     * 获取全局变量
     */
    public static Context getContext() {
        return applicationContext;
    }
}
