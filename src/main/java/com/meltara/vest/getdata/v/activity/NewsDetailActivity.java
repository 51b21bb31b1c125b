/*
 * Shows one news article, fetched by the id passed from the list screen. initView reads the "id"
 * extra, attaches a NewsPresenter and asks for that article. queryNewsByIdSuccess sets the title
 * and renders the article's HTML content into a TextView, where URLImageParser loads the inline
 * images. The list callback and the other view callbacks are empty.
 */
package com.meltara.vest.getdata.v.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.meltara.vest.R;
import com.meltara.vest.base.BaseActivity;
import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.getdata.p.NewsPresenter;
import com.meltara.vest.getdata.v.INewsView;
import com.meltara.vest.image.URLImageParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class NewsDetailActivity extends BaseActivity implements INewsView {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv)
    TextView tv;

    NewsPresenter newsPresenter;
    String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // getStringExtra returns null when no "id" extra was sent, which replaces the empty
        // default.
        id = getIntent().getStringExtra("id");
        newsPresenter = new NewsPresenter(this);
        newsPresenter.attachView(this);
        newsPresenter.queryNewsById(id);
        // This scrolling method only lasts until content arrives, when LinkMovementMethod replaces
        // it.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a query still running, so its result never reaches this finished screen.
        newsPresenter.detachView();
    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void showToast(int strId) {

    }

    @Override
    public void noNetWork() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void queryNewsSuccess(List<NewsBean> newsBeans) {

    }

    @Override
    public void queryNewsByIdSuccess(NewsBean newsBean) {
        title.setText(newsBean.title);

        //图片下载
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is initialised with a default configuration each time
        // an article arrives, before the parser that draws images into tv is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        URLImageParser urlImageParser = new URLImageParser(tv);

        // Html.fromHtml asks urlImageParser for a drawable for each img tag, and the null tag
        // handler means tags it does not know are skipped.
        tv.setText(Html.fromHtml(newsBean.content, urlImageParser, null));
        //setText后一定要重新设置一次滚动，不然无效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
