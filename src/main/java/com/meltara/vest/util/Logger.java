/*
 * Static wrappers over android.util.Log; the single-argument methods all write under one shared
 * tag.
 */
package com.meltara.vest.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
  public static final boolean DEBUG = true;
  private static final String TAG = "vest=>";

  public static void v(String msg) {
    Log.v(TAG, msg);
  }

  public static void d(String msg) {
    Log.d(TAG, msg);
  }

  public static void i(String msg) {
    Log.i(TAG, msg);
  }

  public static void w(String msg) {
    Log.w(TAG, msg);
  }

  public static void e(String msg) {
    Log.e(TAG, msg);
  }

  /**
   * tag为空时使用默认TAG
   */
  public static void d(String tag, String msg) {
    // Only this overload drops null or empty messages and checks DEBUG; the one-argument methods
    // log whatever they get.
    if (TextUtils.isEmpty(msg))
      return;
    if (DEBUG) {
      Log.d(TextUtils.isEmpty(tag) ? TAG : tag, msg);
    }
  }
}
