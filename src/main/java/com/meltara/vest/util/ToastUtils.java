package com.meltara.vest.util;

import android.widget.Toast;

import com.meltara.vest.base.BaseApplication;

public class ToastUtils {
    /**
     * Shows the message through the application context, so it works outside any activity.
     */
    public static void showToast(String message, int duration) {
        Toast.makeText(BaseApplication.getContext(), message, duration).show();
    }
}
