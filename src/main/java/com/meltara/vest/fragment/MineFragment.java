/*
 * Shows a list of articles for one category, fetched from a remote search API. initView shows the
 * category as the title, prepares the list and registers a receiver on the hosting activity, and
 * initData starts the first query. getData builds a Retrofit client whose base URL ends with the
 * encoded category and enqueues the call. Its callback stores results in gankIOBeans and sends
 * message 0 on success or 1 on failure to the Handler, which fills the list or shows a toast. The
 * receiver runs getData again, and onDestroy unregisters it.
 */
package com.meltara.vest.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.meltara.vest.R;
import com.meltara.vest.base.BaseFragment;
import com.meltara.vest.getdata.m.bean.GankIOBean;
import com.meltara.vest.getdata.v.adapter.GankIOAdapter;
import com.meltara.vest.util.GankIOService;
import com.meltara.vest.util.RecycleViewDivider;
import com.meltara.vest.webview.bean.CallResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists search results for one category; the "com.meltara.vest.refresh" broadcast can change the
 * category and trigger a new query.
 */
public class MineFragment extends BaseFragment {
  @BindView(R.id.rv) RecyclerView rv;
  @BindView(R.id.title) TextView title;

  /**
   * Written by the network callback and read by the handler and item clicks; it is null until the
   * first successful response.
   */
  List<GankIOBean> gankIOBeans;
  GankIOAdapter gankIOAdapter;

  UpdateListBroadcastReceiver updateListBroadcastReceiver;

  /**
   * Default category, which the receiver may replace; it becomes a path segment of the base URL.
   */
  String category = "Android";

  public static MineFragment getInstance() {
    return new MineFragment();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override protected void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    title.setText(category);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

    rv.setLayoutManager(layoutManager);
    rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1,
      getResources().getColor(R.color.line_color)));
    registerBroadcastReceiver();
  }

  @Override protected void initData() {
    super.initData();

    getData();
  }

  /**
   * Registers on the activity, so the receiver stays active until onDestroy unregisters it.
   */
  private void registerBroadcastReceiver() {
    updateListBroadcastReceiver = new UpdateListBroadcastReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.meltara.vest.refresh");
    getActivity().registerReceiver(updateListBroadcastReceiver, filter);
  }

  /**
   * Takes results from the network callback: what 0 means gankIOBeans holds new results, and what
   * 1 means the request failed or the server flagged an error.
   */
  @SuppressLint("HandlerLeak") Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Views are unbound once the fragment is destroyed; a result that arrives later is dropped.
      if (rv == null) return;
      if (msg.what == 0) {
        // A new adapter is built for every success instead of refreshing the old one.
        gankIOAdapter = new GankIOAdapter(R.layout.item_list_gankio, gankIOBeans);
        rv.setAdapter(gankIOAdapter);
        gankIOAdapter.setOnItemClickListener((adapter, view, position) -> {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          // The url is read from gankIOBeans at tap time, so a newer response changes which list a
          // tap uses.
          Uri content_url = Uri.parse(gankIOBeans.get(position).url);
          intent.setData(content_url);
          startActivity(intent);
        });
      } else if (msg.what == 1) {
        ToastUtils.showShort("请求失败");
      }
    }
  };

  private void getData() {
    // Retrofit needs a base URL ending in a slash, and Uri.encode keeps spaces or slashes in the
    // category inside one segment; for example, a category of "front end" becomes front%20end.
    Retrofit retrofit = new Retrofit.Builder().baseUrl("http://gank.io/api/search/query/" + Uri.encode(category) + "/")
      .addConverterFactory(GsonConverterFactory.create())
      .build();

    // A new client is built for each query, so every request uses the category current at call
    // time.
    GankIOService service = retrofit.create(GankIOService.class);

    Call<CallResult> gankIOCall = service.getGankIO();
    gankIOCall.enqueue(new Callback<CallResult>() {
      @Override public void onResponse(Call<CallResult> call, Response<CallResult> response) {
        // HTTP error responses carry no body
        if (response.body() == null) {
          handler.sendEmptyMessage(1);
          return;
        }
        // An error flag in the body takes the failure path even when the HTTP status was
        // successful.
        if (!response.body().isError()) {
          Log.e("count", "共：" + response.body().getCount());
          gankIOBeans = response.body().getResults();
          handler.sendEmptyMessage(0);
        } else {
          handler.sendEmptyMessage(1);
        }
      }

      @Override public void onFailure(Call<CallResult> call, Throwable t) {
        // Network and parsing failures also end in the failure toast.
        handler.sendEmptyMessage(1);
      }
    });
  }

  class UpdateListBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // The filter already admits only this action, so this check matches every delivered
      // broadcast.
      if ("com.meltara.vest.refresh".equals(intent.getAction())) {
        // The extra key is spelled "catogery"; senders must use this spelling. Without it the
        // current category is queried again.
        String chosen = intent.getStringExtra("catogery");
        if (chosen != null) category = chosen;
        // The title changes before the response arrives, so it shows the new category even if the
        // query fails.
        title.setText(category);
        getData();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in registerBroadcastReceiver.
    getActivity().unregisterReceiver(updateListBroadcastReceiver);
  }
}
