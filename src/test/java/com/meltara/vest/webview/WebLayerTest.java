/*
 * Tests the web layer in EduNewsDetailActivity. JsInterface parses JSON messages from page script
 * and logs them, and JsUtils runs script in the WebView. WebViewWrapper drives a progress bar and
 * reports load state and titles. The tests call the WebViewClient and WebChromeClient callbacks by
 * hand and control time with the main looper. Log output is checked through ShadowLog, and the
 * showProgress attribute can turn the bar off.
 */
package com.meltara.vest.webview;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.meltara.vest.R;
import com.meltara.vest.Support;
import com.meltara.vest.getdata.v.activity.EduNewsDetailActivity;
import com.meltara.vest.webview.callback.IWebLoadStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {
    private EduNewsDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        Support.host();
        activity = Robolectric.buildActivity(EduNewsDetailActivity.class).setup().get();
    }

    private static long bridgeLogs(int type, String tag) {
        // Counts the ShadowLog entries with the given priority under one tag.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type == type).count();
    }

    @Test
    public void pageScriptReachesTheBridgeAndNativeRunsScripts() {
        WebViewWrapper wrapper = activity.findViewById(R.id.webview);
        // The layout's WebView registers the bridge under the name "jsInterface".
        JsInterface bridge = (JsInterface) shadowOf(wrapper.getWebView()).getJavascriptInterface("jsInterface");
        bridge.jsToNative("{\"action\":\"share\",\"params\":{\"title\":\"你好\"}}");
        // The bridge's logging is checked only after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // The parsed message is logged as a map string, with params nested as its own map.
        assertTrue(ShadowLog.getLogsForTag("JsInterface").get(0).msg.contains("action=share, params={title=你好}"));

        JsUtils.runJavaScript(wrapper.getWebView(), "window.refresh()");
        // runJavaScript is expected to evaluate the script with a "javascript:" prefix.
        assertEquals("javascript:window.refresh()", shadowOf(wrapper.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeDropsEmptyInputAndLogsBadJson() {
        JsInterface bridge = new JsInterface(null, activity);
        // Null and empty input log nothing under JsInterface.
        bridge.jsToNative(null);
        bridge.jsToNative("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bridgeLogs(Log.DEBUG, "JsInterface"));
        // Malformed JSON gives no debug line under JsInterface and exactly one error under
        // "vest=>".
        bridge.jsToNative("{action:");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bridgeLogs(Log.DEBUG, "JsInterface"));
        assertEquals(1, bridgeLogs(Log.ERROR, "vest=>"));
    }

    @Test
    public void progressRunsFromStartToFinishAndTitleIsHeard() {
        WebViewWrapper wrapper = new WebViewWrapper(activity);
        WebView web = wrapper.getWebView();
        // The progress bar is the wrapper's second child, index 1.
        CommonProgressBar bar = (CommonProgressBar) wrapper.getChildAt(1);
        List<String> heard = new ArrayList<>();
        wrapper.setLoadStateListener(new IWebLoadStateListener() {
            @Override
            public void onPageStart() {
                heard.add("start");
            }

            @Override
            public void onPageFinished() {
                heard.add("finished at " + bar.getProgress());
            }
        });
        wrapper.setReceiveTitleCallBack(heard::add);

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cnodejs.org/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Two seconds after start the progress parks at 96 while the page has not finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(96, bar.getProgress());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "CNode");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org/");
        // Finishing hides the bar at once; a second later the end chain reports onPageFinished
        // with progress at 100, after the title.
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[start, CNode, finished at 100]", heard.toString());

        // A redirect starts the next page before the end chain has run: only its own finish is heard.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cnodejs.org/", null);
        // The first page's finish is followed at once by the next start, so its end chain never
        // reports.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org/");
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cnodejs.org/?tab=all", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(96, bar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org/?tab=all");
        // Two finishes of the same page yield a single "finished at 100".
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://cnodejs.org/?tab=all");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[start, CNode, finished at 100, start, start, finished at 100]", heard.toString());
    }

    @Test
    public void styleableTurnsTheBarOff() {
        // showProgress set to false keeps the bar GONE even after a page start.
        WebViewWrapper wrapper = new WebViewWrapper(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showProgress, "false").build());
        WebView web = wrapper.getWebView();
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://cnodejs.org/", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, wrapper.getChildAt(1).getVisibility());
    }
}
