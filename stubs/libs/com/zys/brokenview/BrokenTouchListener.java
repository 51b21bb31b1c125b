/*
 * Stand-in for BrokenView's BrokenTouchListener (not served by any registry): a touch on the view it
 * is set on cracks the overlay at the touched point.
 */
package com.zys.brokenview;

import android.view.MotionEvent;
import android.view.View;

public class BrokenTouchListener implements View.OnTouchListener {
    private final BrokenView brokenView;

    private BrokenTouchListener(Builder builder) {
        brokenView = builder.brokenView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] touched = new int[2];
            int[] overlay = new int[2];
            v.getLocationInWindow(touched);
            brokenView.getLocationInWindow(overlay);
            brokenView.crack(touched[0] - overlay[0] + event.getX(), touched[1] - overlay[1] + event.getY());
        }
        return true;
    }

    public static class Builder {
        private final BrokenView brokenView;

        public Builder(BrokenView brokenView) {
            this.brokenView = brokenView;
        }

        public BrokenTouchListener build() {
            return new BrokenTouchListener(this);
        }
    }
}
