/*
 * Shows a LoadingDialog over a GuideActivity and inspects the overlay it adds as the last child of
 * the content view. A modal overlay takes clicks and closes on tap only when cancelable. A
 * non-modal overlay is not clickable and does not consume touches. A drag that moves past the
 * touch slop does not close a modal overlay.
 */
package com.meltara.vest.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meltara.vest.Support;
import com.meltara.vest.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Support.host();
        activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /**
     * The overlay is found as the content view's last child, so this helper relies on show()
     * adding it there last.
     */
    private View shown(boolean modal, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog.Builder(activity).activity(activity).setMessage("稍候").build();
        dialog.show(modal, cancelable, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void modalOverlayClosesOnTapOnlyWhenCancelable() {
        View cancelable = shown(true, true);
        // performClick returns true only when a click listener exists; the cancelable overlay then
        // hides itself.
        assertTrue(cancelable.performClick());
        assertEquals(View.GONE, cancelable.getVisibility());

        View kept = shown(true, false);
        kept.performClick();
        assertEquals(View.VISIBLE, kept.getVisibility());
    }

    @Test
    public void plainOverlayLetsTouchesThrough() {
        View overlay = shown(false, true);
        assertFalse(overlay.isClickable());
        // A false return means the event was not consumed, so touches reach the views below.
        assertFalse(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void dragPastTouchSlopIsSwallowed() {
        View overlay = shown(true, true);
        // far is 10 + slop + 5, so the move from x 10 exceeds the touch slop by 5 pixels.
        float far = 10 + ViewConfiguration.get(activity).getScaledTouchSlop() + 5;
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, far, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, far, 10, 0));
        // The drag is not treated as a tap, so the overlay stays visible after the up event.
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
