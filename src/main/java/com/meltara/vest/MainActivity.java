/*
 * Hosts three fragments behind a tab bar. initView, run by the base class during onCreate, stores
 * the tab layout in the static ctl and then builds the tabs. initTab pairs each title with its
 * selected and unselected icons by index. It hands those entries and the fragments to the tab
 * layout, with fl_container as their container, and selects the first tab.
 */
package com.meltara.vest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.meltara.vest.base.BaseActivity;
import com.meltara.vest.fragment.CatogeryFragment;
import com.meltara.vest.fragment.HomeFragment;
import com.meltara.vest.fragment.MineFragment;
import com.meltara.vest.util.TabEntity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * The titles, both icon arrays and mFragments are all read by the same index, so they must
     * stay the same length and order: index 1 pairs the second title with tab_catogery icons and
     * CatogeryFragment.
     */
    String[] mTabs ={"首页", "分类", "资源"};
    private int[] mIconUnselectIds = {R.mipmap.tab_home_unselect, R.mipmap
            .tab_catogery_unselect, R.mipmap.tab_exp_unselect};
    private int[] mIconSelectIds = {R.mipmap.tab_home_select, R.mipmap.tab_catogery_select, R
            .mipmap.tab_exp_select};

    /**
     * 用于添加fragment
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Static so other classes can switch tabs; each initView reassigns it, so it refers to the
     * most recently created MainActivity, and onDestroy clears it while it is still this one's.
     */
    public static CommonTabLayout ctl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ctl = findViewById(R.id.ctl);
        initTab();
    }

    /** Tab 切换 */
    private void initTab() {
        mFragments.add(HomeFragment.getInstance());
        mFragments.add(CatogeryFragment.getInstance());
        mFragments.add(MineFragment.getInstance());

        for (int i = 0; i < mTabs.length; i++) {
            mTabEntities.add(new TabEntity(mTabs[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        ctl.setTabData(mTabEntities, this, R.id.fl_container, mFragments);
        ctl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Tab 0 is HomeFragment, the first fragment added above.
        ctl.setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // findViewById returns this activity's own tab layout, so the match fails if a later
        // MainActivity has since run initView and replaced ctl.
        if (ctl == findViewById(R.id.ctl)) {
            ctl = null;
        }
    }
}
