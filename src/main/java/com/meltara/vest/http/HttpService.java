/*
 * Declares the Retrofit endpoints that HttpMethods calls; each one takes its address per call
 * through @Url and returns the raw response body as an Observable for the caller to parse.
 */
package com.meltara.vest.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * Form-encodes the map entries as the request body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> maps);

    @POST
    Observable<ResponseBody> post(@Url String url, @Body RequestBody requestBody);

    /**
     * Each map entry becomes one multipart part named by its key.
     */
    @Multipart
    @POST
    Observable<ResponseBody> upFile(@Url String url, @PartMap Map<String, RequestBody> params);

    @POST
    Observable<ResponseBody> uploadPhoto(@Url String url, @Body MultipartBody multipartBody);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("RANGE") String start, @Url String fileUrl, @QueryMap Map<String, String> maps);

}
