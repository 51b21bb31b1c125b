/*
 * Shows each GankIOBean as a row by copying its desc, type, who and publishedAt fields into four
 * text views. The base adapter holds the list and calls convert for each row it binds. The
 * onBindViewHolder override only passes the call on to the base class.
 */
package com.meltara.vest.getdata.v.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltara.vest.R;
import com.meltara.vest.getdata.m.bean.GankIOBean;

import java.util.List;

public class GankIOAdapter extends BaseQuickAdapter<GankIOBean, BaseViewHolder> {


    public GankIOAdapter(int layoutResId, @Nullable List<GankIOBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GankIOBean item) {
        helper.setText(R.id.tv_desc, item.desc)
                .setText(R.id.tv_type, item.type)
                .setText(R.id.tv_who, item.who)
                .setText(R.id.tv_time, item.publishedAt);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
