/*
 * Plain stand-in for the map SDK's SDKInitializer (the map SDK is not rebuilt here): it keeps the
 * context and the coordinate type it is given.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context applicationContext;
    static CoordType coordType;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
