package com.meltara.vest.webview;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A thin horizontal bar showing the page's progress from 0 to 100.
 */
public class CommonProgressBar extends ProgressBar {

    public CommonProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        // Hidden until a page starts loading.
        setVisibility(GONE);
    }
}
