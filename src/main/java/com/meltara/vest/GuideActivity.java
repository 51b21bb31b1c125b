package com.meltara.vest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.meltara.vest.base.BaseActivity;

import java.util.Arrays;

/**
 * Launcher: pages through the guide images; btn_in opens MainActivity and closes the guide. Its
 * views are bound by GuideActivity_ViewBinding.
 */
public class GuideActivity extends BaseActivity {

    RelativeLayout rl_main;
    ConvenientBanner cb;
    TextView btn_in;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        cb.setPages(Arrays.asList(R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner4));
    }

    void onViewClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
