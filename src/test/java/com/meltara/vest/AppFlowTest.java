/*
 * Drives the app's screens through Robolectric lifecycles, clicks real views, then checks started
 * intents, fragment visibility, list contents, toasts and the URLs loaded into web views. Work
 * that finishes later is waited on through await with a condition. Rows are read only after
 * rowText forces a layout pass.
 */
package com.meltara.vest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.fragment.CatogeryFragment;
import com.meltara.vest.fragment.CommunityFragment;
import com.meltara.vest.fragment.HomeFragment;
import com.meltara.vest.fragment.MineFragment;
import com.meltara.vest.getdata.v.activity.EduNewsDetailActivity;
import com.meltara.vest.getdata.v.activity.NewsActivity;
import com.meltara.vest.getdata.v.activity.NewsDetailActivity;
import com.meltara.vest.getdata.v.activity.VestActivity;
import com.meltara.vest.webview.JsInterface;
import com.meltara.vest.webview.WebViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static com.meltara.vest.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Before
    public void host() throws Exception {
        Support.host();
    }

    /**
     * The fragment must already have its view, or getView returns null.
     */
    private static RecyclerView rowsOf(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * RecyclerView creates view holders only during layout, so this measures and lays it out at
     * 1000×2000 px first; a position that does not fit returns a null holder.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsGuidePagesAndEntersMain() {
        // Resolves the launcher entry from the manifest, which the next line expects to be
        // GuideActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meltara.vest");
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        // Four pages, matching the four mipmaps GuideActivity.initView passes to the banner.
        assertEquals(4, ((ConvenientBanner) guide.findViewById(R.id.cb)).getAdapter().getCount());

        // The click runs onViewClick, which must both start MainActivity and finish the guide.
        guide.findViewById(R.id.btn_in).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainTabsSwitchPagesAndHomeListsTheFeed() throws Exception {
        // A main screen left before its queries answer drops their results.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Fragment> pages = new ArrayList<>();
        // Only BaseFragment pages are kept, so any other fragment in the manager does not change
        // the indexes used below.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) pages.add(f);
        }
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertFalse(pages.get(0).isHidden());
        // Page 0 starts shown and the other two hidden.
        assertTrue(pages.get(1).isHidden() && pages.get(2).isHidden());
        ViewGroup tabs = main.findViewById(R.id.ctl);
        // Reads the label as the second child of the third tab's view, the tab that
        // CatogeryFragment switches to.
        assertEquals("资源", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        // Idling the main looper runs the pending fragment transaction before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(1) instanceof CatogeryFragment);
        assertFalse(pages.get(1).isHidden());
        assertTrue(pages.get(0).isHidden());

        RecyclerView news = rowsOf(pages.get(0), R.id.rv_hot_news);
        // The adapter is set only once the feed arrives, so a non-null adapter marks the data as
        // loaded.
        await(() -> news.getAdapter() != null);
        assertEquals(5, news.getAdapter().getItemCount());
        assertEquals("高考报名人数再创新高", rowText(news, 0, R.id.ntitle));
        ImageView thumbnail = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img);
        // Thumbnails load separately from the list data and need their own wait.
        await(() -> thumbnail.getDrawable() != null);
        // Tapping row 1 opens its link through ACTION_VIEW, so no in-app screen is started.
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://edu.sina.cn/news/2.html", view.getDataString());
        // A request failure shows a toast, so zero toasts means both feed requests succeeded.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void homeBannerTurnsEveryThreeSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.banner);
        await(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
        // Advancing the clock 3000 ms is enough for one banner turn: page 0 is hidden and page 1
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
    }

    @Test
    public void resourcesListTheDefaultQueryAndFollowTheChosenCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 depends on the order in which MainActivity adds its pages.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(2);
        assertTrue(mine instanceof MineFragment);
        RecyclerView found = rowsOf(mine, R.id.rv);
        await(() -> found.getAdapter() != null);
        // "Android" matches two Android results and one whose desc names Android.
        assertEquals(3, found.getAdapter().getItemCount());
        assertEquals("dave", rowText(found, 0, R.id.tv_who));
        // Row 2 is the result matched only by its desc; tapping it opens that result's url.
        found.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("https://example.org/more/1", shadowOf(main).getNextStartedActivity().getDataString());

        // Uses the same static ctl that CatogeryFragment switches on tap.
        MainActivity.ctl.getChildAt(1).performClick();
        Fragment catogery = main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView catogeries = rowsOf(catogery, R.id.rv);
        // Row 1 shows the second entry of the catogery array.
        assertEquals("iOS", rowText(catogeries, 1, R.id.tv_name));
        // A refresh sets a new adapter, so a change of reference signals that new results arrived.
        RecyclerView.Adapter before = found.getAdapter();
        catogeries.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling delivers the broadcast and runs the tab switch, after which Mine is shown and
        // Category hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mine.isHidden());
        assertTrue(catogery.isHidden());
        await(() -> found.getAdapter() != before);
        // Only one iOS result; the title view follows the chosen category.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("SwiftUI layout tips", rowText(found, 0, R.id.tv_desc));
        TextView title = mine.getView().findViewById(R.id.title);
        assertEquals("iOS", title.getText().toString());

        // A refresh without a category queries the current one again.
        RecyclerView.Adapter chosen = found.getAdapter();
        main.sendBroadcast(new Intent("com.meltara.vest.refresh"));
        await(() -> found.getAdapter() != chosen);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("iOS", title.getText().toString());
    }

    @Test
    public void resourcesToastWhenTheRequestFails() throws Exception {
        // The test expects that pointing http.proxyPort at 1 makes the app's requests fail; the
        // old value is put back in finally so later tests still reach the server.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // A failed request shows the toast 请求失败.
            await(() -> "请求失败".equals(Support.toastText()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void newsListOpensTheTappedTopic() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView rows = news.findViewById(R.id.rv_news);
        await(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1's name comes from NewsAdapter, which reads the author's loginname.
        assertEquals("bob", rowText(rows, 1, R.id.tv_name));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped topic's id goes to NewsDetailActivity as the "id" extra.
        assertEquals("5cc0a3f1a86ae80ce64b3190", detail.getStringExtra("id"));
    }

    @Test
    public void newsDetailShowsTitleContentAndItsImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("id", "5cbfd9aca86ae80ce64b3175");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        TextView content = detail.findViewById(R.id.tv);
        await(() -> title.getText().length() > 0);
        assertEquals("Node.js 入门指南", title.getText().toString());
        assertTrue(content.getText().toString().contains("从零开始学习 Node.js。"));
        // Images in the content become ImageSpans whose drawables come from URLImageParser.
        ImageSpan image = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
        // The bounds reach 32 only after the image has loaded and URLImageParser has resized the
        // placeholder to the bitmap's width.
        await(() -> image.getDrawable().getBounds().width() == 32);
    }

    @Test
    public void articlePageToastsItsLinkLoadsWithTheBridgeAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EduNewsDetailActivity.class)
                .putExtra("link", "https://edu.sina.cn/news/1.html");
        EduNewsDetailActivity article = Robolectric.buildActivity(EduNewsDetailActivity.class, intent).setup().get();
        // The page toasts its link when it is created.
        assertEquals("https://edu.sina.cn/news/1.html", Support.toastText());
        WebViewWrapper wrapper = article.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(wrapper.getWebView());
        assertEquals("https://edu.sina.cn/news/1.html", web.getLastLoadedUrl());
        // The bridge is registered under the name "jsInterface", the name page script calls.
        assertTrue(web.getJavascriptInterface("jsInterface") instanceof JsInterface);
        article.findViewById(R.id.iv_back).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void vestPageLoadsItsLinkWithTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VestActivity.class)
                .putExtra("link", "https://cnodejs.org/topic/5cbfd9aca86ae80ce64b3175");
        VestActivity vest = Robolectric.buildActivity(VestActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(((WebViewWrapper) vest.findViewById(R.id.webview)).getWebView());
        assertEquals("https://cnodejs.org/topic/5cbfd9aca86ae80ce64b3175", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("jsInterface") instanceof JsInterface);
    }

    @Test
    public void communityPageShowsTheCommunitySite() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment community = new CommunityFragment();
        // commitNow runs the transaction at once, so the fragment's view and its loaded URL exist
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        WebViewWrapper wrapper = community.getView().findViewById(R.id.webview);
        assertEquals("https://cnodejs.org/", shadowOf(wrapper.getWebView()).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brokenGlassCracksWhereTouched() {
        BrokenViewActivity activity = Robolectric.buildActivity(BrokenViewActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The crack overlay is taken to be the last child added to the decor view.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        View image = activity.findViewById(R.id.iv_broken);
        int[] at = new int[2];
        // The view's position in the window turns the touch point into overlay coordinates, as the
        // pixel checks assume the overlay starts at the window origin.
        image.getLocationInWindow(at);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 120, 0));

        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        // A pixel 12 px right of the touch point is painted white, while a corner far from it
        // stays transparent.
        assertEquals(Color.WHITE, drawn.getPixel(at[0] + 100 + 12, at[1] + 120));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(5, 5));
    }

    @Test
    public void loadingOverlayShowsAndCloses() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The loading overlay is the parent of the message view.
        View overlay = (View) guide.findViewById(R.id.tv_msg).getParent();
        assertEquals(View.GONE, overlay.getVisibility());
        // showLoading makes the overlay visible with the default message; closeLoading hides it
        // again.
        guide.showLoading();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载中，请稍候……", ((TextView) guide.findViewById(R.id.tv_msg)).getText().toString());
        guide.closeLoading();
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
