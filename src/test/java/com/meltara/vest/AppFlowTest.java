package com.meltara.vest;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.fragment.CatogeryFragment;
import com.meltara.vest.fragment.HomeFragment;
import com.meltara.vest.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static RecyclerView rowsOf(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsGuidePagesAndEntersMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meltara.vest");
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(4, ((ConvenientBanner) guide.findViewById(R.id.cb)).getAdapter().getCount());

        guide.findViewById(R.id.btn_in).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainTabsSwitchPagesAndHomeListsTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) pages.add(f);
        }
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertFalse(pages.get(0).isHidden());
        assertTrue(pages.get(1).isHidden() && pages.get(2).isHidden());
        ViewGroup tabs = main.findViewById(R.id.ctl);
        assertEquals("资源", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(1) instanceof CatogeryFragment);
        assertFalse(pages.get(1).isHidden());
        assertTrue(pages.get(0).isHidden());

        RecyclerView news = rowsOf(pages.get(0), R.id.rv_hot_news);
        await(() -> news.getAdapter() != null);
        assertEquals(5, news.getAdapter().getItemCount());
        assertEquals("高考报名人数再创新高", rowText(news, 0, R.id.ntitle));
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://edu.sina.cn/news/2.html", view.getDataString());
    }
}
