/*
 * Fills the rows of an education-news list. convert writes each item's title, intro and date into
 * three text views and passes its img value to GlideUtils to load into the image view. The base
 * adapter owns the data list and calls convert for each row it binds.
 */
package com.meltara.vest.getdata.v.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltara.vest.R;
import com.meltara.vest.getdata.m.bean.EduNewsBean;
import com.meltara.vest.util.glide.GlideUtils;

import java.util.List;

public class EduNewsAdapter extends BaseQuickAdapter<EduNewsBean, BaseViewHolder> {


    public EduNewsAdapter(int layoutResId, @Nullable List<EduNewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduNewsBean item) {
        helper.setText(R.id.ntitle, item.title)
                .setText(R.id.nintro, item.intro)
                .setText(R.id.ndate, item.news_date);

        // mContext is the context held by the base adapter, and the image is loaded into the
        // iv_img view of this row.
        GlideUtils.loadImage(mContext, helper.getView(R.id.iv_img), item.img);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
