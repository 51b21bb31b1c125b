package com.meltara.vest;

import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.AppHost;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until background work has delivered its result. */
public final class Support {
    private Support() {
    }

    /**
     * The host's start as a phone does it: the stand-in server, the providers the manifest names, and a
     * fresh Glide as a new process has. Robolectric drops the main-thread messages that a test leaves
     * behind, so loads still in flight when the last test ended would never finish in Glide's static
     * engine, and later loads of the same image would wait on them.
     */
    public static void host() throws Exception {
        StandInServer.start();
        AppHost.installProviders();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The text of the latest toast, plain or with utilcode's custom view. */
    public static String toastText() {
        if (ShadowToast.getLatestToast() == null) return null;
        if (ShadowToast.getLatestToast().getView() != null) {
            TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            if (message != null) return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
