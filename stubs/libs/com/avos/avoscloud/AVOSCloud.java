/*
 * Plain stand-in for the cloud SDK's AVOSCloud (a sign-in and storage service, not rebuilt here): it
 * keeps what it is given and logs when debug logging is on. It does no network work.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {
    private static final String TAG = "AVOSCloud";
    static Context applicationContext;
    static String applicationId;
    static String clientKey;
    static boolean debugLogEnabled;

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationContext = context.getApplicationContext();
        AVOSCloud.applicationId = applicationId;
        AVOSCloud.clientKey = clientKey;
        if (debugLogEnabled) Log.d(TAG, "initialized " + applicationId);
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
        if (enabled) Log.d(TAG, "debug log enabled for " + applicationId);
    }
}
