/*
 * Shows an image with a touch-driven breaking effect: initView, run by the base class during
 * onCreate after view binding, gets a BrokenView for this activity through add2Window and builds a
 * BrokenTouchListener around it.
 */
package com.meltara.vest;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.meltara.vest.base.BaseActivity;
import com.zys.brokenview.BrokenTouchListener;
import com.zys.brokenview.BrokenView;

public class BrokenViewActivity extends BaseActivity {

    @BindView(R.id.iv_broken)
    ImageView iv_broken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broken_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        BrokenView brokenView = BrokenView.add2Window(this);
        BrokenTouchListener listener = new BrokenTouchListener
                .Builder(brokenView)
                .build();

        // Only touches on iv_broken reach the listener; other views keep their normal handling.
        iv_broken.setOnTouchListener(listener);
    }
}
