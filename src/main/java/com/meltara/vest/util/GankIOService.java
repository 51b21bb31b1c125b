/*
 * Retrofit interface declaring one fixed-path GET request, its body read as CallResult.
 */
package com.meltara.vest.util;

import com.meltara.vest.webview.bean.CallResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GankIOService {
  @GET("category/all/count/40/page/1")
  Call<CallResult> getGankIO();
}
