/*
 * Lets BaseQuickAdapter create a row from the given layout for each NewsBean, then fills that
 * row's title and name views.
 */
package com.meltara.vest.getdata.v.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltara.vest.R;
import com.meltara.vest.getdata.m.bean.NewsBean;

import java.util.List;

/**
 * Binds topics: the title and the author's login name.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter(int layoutResId, @Nullable List<NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // A topic with no author shows an empty name instead of reading loginname through null;
        // setText returns the helper, so the calls chain.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_name, item.author == null ? "" : item.author.loginname);
    }
}
