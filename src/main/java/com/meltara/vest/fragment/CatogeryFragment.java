/*
 * Fills a vertical list with the entries of the catogery string array, one 1 px divider in
 * line_color under each row. A tap puts the tapped name into a "com.meltara.vest.refresh"
 * broadcast under the "catogery" key and then moves MainActivity's tab bar to index 2, so the
 * broadcast goes out before the tab switch.
 */
package com.meltara.vest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltara.vest.MainActivity;
import com.meltara.vest.R;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.util.RecycleViewDivider;

import java.util.Arrays;
import java.util.List;

/**
 * Category tab: a tap sends the chosen category to MineFragment and switches to the 资源 tab.
 */
public class CatogeryFragment extends BaseFragment {
    @BindView(R.id.rv) RecyclerView rv;

    /**
     * Each call builds a new fragment with no arguments.
     */
    public static CatogeryFragment getInstance() {
        return new CatogeryFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_catogery;
    }

    @Override protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Rows cannot be laid out until the list has a layout manager.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1,
            getResources().getColor(R.color.line_color)));

        // Final so the click lambda can read it; adapter positions index this same list.
        final List<String> catogeries = Arrays.asList(getResources().getStringArray(R.array.catogery));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_catogery, catogeries) {
                @Override protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(R.id.tv_name, item);
                }
            };
        rv.setAdapter(adapter);
        // position is the tapped row's adapter position, used directly as an index into
        // catogeries.
        adapter.setOnItemClickListener((a, v, position) -> {
            Intent intent = new Intent("com.meltara.vest.refresh");
            intent.putExtra("catogery", catogeries.get(position));
            getActivity().sendBroadcast(intent);
            // Reads MainActivity's static ctl field, so the tab bar must already exist when a row
            // is tapped.
            MainActivity.ctl.setCurrentTab(2);
        });
    }
}
