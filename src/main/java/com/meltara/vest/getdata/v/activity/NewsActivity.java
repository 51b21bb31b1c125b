/*
 * Lists news articles and opens one when it is tapped. initView creates a NewsPresenter, attaches
 * this screen, starts the list query and sets up the RecyclerView. When queryNewsSuccess delivers
 * the list, it builds and sets a new NewsAdapter. A tap then starts NewsDetailActivity with the
 * tapped article's id in the "id" extra. The other INewsView callbacks do nothing on this screen.
 */
package com.meltara.vest.getdata.v.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meltara.vest.R;
import com.meltara.vest.base.BaseActivity;
import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.getdata.p.NewsPresenter;
import com.meltara.vest.getdata.v.INewsView;
import com.meltara.vest.getdata.v.adapter.NewsAdapter;
import com.meltara.vest.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements INewsView {

    NewsPresenter newsPresenter;
    @BindView(R.id.rv_news)
    RecyclerView rv_news;

    List<NewsBean> newsBeanList = new ArrayList<>();
    NewsAdapter newsAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        newsPresenter = new NewsPresenter(this);
        newsPresenter.attachView(this);
        // The RecyclerView only gets its adapter in queryNewsSuccess, so it stays empty until this
        // query returns.
        newsPresenter.queryNews();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_news.setLayoutManager(layoutManager);
        // Draws a divider between rows in the same vertical orientation as the layout manager,
        // using the line_color colour.
        rv_news.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line_color)));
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
        // The field now points to the delivered list itself, and every delivery builds a new
        // adapter instead of updating the old one.
        newsBeanList = newsBeans;

        newsAdapter = new NewsAdapter(R.layout.item_list_news, newsBeanList);
        rv_news.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                // The position indexes the same delivered list the adapter was built on, so
                // tapping position 2 sends the id of the third article.
                intent.putExtra("id", newsBeans.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void queryNewsByIdSuccess(NewsBean newsBean) {

    }
}
