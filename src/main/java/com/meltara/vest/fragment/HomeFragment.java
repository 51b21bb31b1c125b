/*
 * Shows a home screen with an image carousel and a list of education news. initView gives the list
 * a vertical layout and row dividers. initData fills the carousel from four bundled images and
 * asks an EduNewsPresenter for news. The presenter answers through the IEduView callbacks, and
 * only queryNewsSuccess acts: it builds the adapter and opens each tapped item's link through a
 * VIEW intent. onDestroy stops the carousel and detaches the presenter.
 */
package com.meltara.vest.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.meltara.vest.R;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.getdata.m.bean.EduNewsBean;
import com.meltara.vest.getdata.p.EduNewsPresenter;
import com.meltara.vest.getdata.v.IEduView;
import com.meltara.vest.getdata.v.adapter.EduNewsAdapter;
import com.meltara.vest.util.RecycleViewDivider;
import com.meltara.vest.util.glide.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements IEduView {
  @BindView(R.id.banner) Banner banner;
  @BindView(R.id.rv_hot_news)RecyclerView rv_hot_news;

  /**
   * Drawable resource ids shown by the carousel, filled in initData.
   */
  List<Integer> bannerList = new ArrayList<>();
  /**
   * Replaced, not appended to, by each successful query.
   */
  List<EduNewsBean> eduNewsBeans = new ArrayList<>();
  EduNewsAdapter eduNewsAdapter;
    EduNewsPresenter eduNewsPresenter;

    public static HomeFragment getInstance(){
        return new HomeFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        rv_hot_news.setLayoutManager(layoutManager);
        // Adds a divider in the line_color colour between rows.
        rv_hot_news.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.line_color)));
    }

    @Override protected void initData() {
        super.initData();
        // The list is not cleared first, so these ids are added to any already present.
        bannerList.add(R.mipmap.banner1);
        bannerList.add(R.mipmap.banner2);
        bannerList.add(R.mipmap.banner3);
        bannerList.add(R.mipmap.banner4);

        initBanner(bannerList);

        eduNewsPresenter=new EduNewsPresenter(getContext());
        eduNewsPresenter.attachView(this);
        eduNewsPresenter.queryEduNews();

    }

    private void initBanner(List<Integer> list) {
        // A null or empty list leaves the carousel unconfigured and never started.
        if(list==null || list.size()==0){
            return;
        }
        banner.setBannerStyle(1);
        banner.setImages(list);
        banner .setIndicatorGravity(6);
        // Taps on carousel images are ignored.
        banner.setOnBannerListener(position -> {

        });
//设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
//设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
//设置轮播时间
        banner.setDelayTime(3000);
//banner设置方法全部调用完毕时最后调用
        banner.start();

    }

    /**
     * The null checks cover a fragment destroyed before its views were bound.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        //释放轮播
        if (banner != null)
            banner.releaseBanner();
        // Drops a news query still running, so its result never reaches the unbound list.
        if (eduNewsPresenter != null)
            eduNewsPresenter.detachView();

    }
    //#######################接口-回调-####################################

    @Override public void showToast(String str) {

    }

    @Override public void showToast(int strId) {

    }

    /**
     * The no-network and no-data callbacks do nothing, so a failed or empty query leaves the list
     * as it was.
     */
    @Override public void noNetWork() {

    }

    @Override public void noData() {

    }

    /**
     * Builds a new adapter from each result rather than updating the old one, then attaches the
     * click handler to it.
     */
    @Override public void queryNewsSuccess(List<EduNewsBean> eduNewsBeans) {
        this.eduNewsBeans=eduNewsBeans;
        eduNewsAdapter=new EduNewsAdapter(R.layout.item_edu_news,eduNewsBeans);
        rv_hot_news.setAdapter(eduNewsAdapter);
        eduNewsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The lambda reads the list passed to this call, which is the same list now stored in
            // the field.
            Uri content_url = Uri.parse(eduNewsBeans.get(position).link);
            intent.setData(content_url);
            startActivity(intent);
        });
    }
}
