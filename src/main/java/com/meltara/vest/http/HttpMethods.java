/*
 * Wraps Retrofit and OkHttp behind one shared instance. Builder collects the url, params, headers,
 * files and timeout, and build() copies them into the singleton and rebuilds its Retrofit client
 * and service. get, post, postThrottleFirst and upFile send that stored request. JsonFunc1 turns
 * the JSON envelope into the subscriber's type on an io thread, and results arrive on the main
 * thread. request and requestHttp instead take a ready Observable and add SharedPreferences
 * caching or a network check. Because the state lives in the singleton, a later build() replaces
 * the url, params and headers that the next send uses.
 */
package com.meltara.vest.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltara.vest.http.cache.CacheMode;
import com.meltara.vest.http.download.DownloadInterceptor;
import com.meltara.vest.http.download.NovateDownLoadCallBack;
import com.meltara.vest.http.download.NovateDownLoadManager;
import com.meltara.vest.util.Logger;
import com.meltara.vest.util.ReflectionUtil;
import com.meltara.vest.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class HttpMethods {

    //超时时间 60S
    private static final int DEFAULT_TIMEOUT = 60 * 1000;
    //单例引用
    private static HttpMethods httpMethods;
    /**
     * Taken from the Builder that last ran build(); init adds the download and header interceptors
     * to it before building the client.
     */
    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit retrofit;
    private HttpService httpService;
    private DownloadInterceptor downloadInterceptor;

    private String url;
    private String baseUrl;
    /**
     * init replaces these maps with the Builder's own maps, not copies, so edits made on that
     * Builder after build() reach this instance too.
     */
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, File> fileParams = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();
    private List<File> fileList = new ArrayList<>();
    /**
     * Last send time per url for postThrottleFirst, in elapsedRealtime milliseconds; init leaves
     * it alone, so it survives later builds.
     */
    private HashMap<String, Long> throttleTimes = new HashMap<>();
    /**
     * Static, so initHttps must run before build() for the next client to use it; while null,
     * OkHttp keeps its default socket factory.
     */
    private static SSLContext sslContext;

    private Context context;
    private Handler uiThreadHandler;
    private static final int ERROR =  0;
    private static final String CACHE_NAME = "http_cache";

    /**
     * Keeps the application context so the singleton does not hold on to a shorter-lived one.
     */
    private HttpMethods(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only when no instance exists yet; later calls ignore it and return the
     * existing instance.
     */
    public static synchronized HttpMethods getInstance(Context context) {
        if (httpMethods == null) {
            httpMethods = new HttpMethods(context);
        }
        return httpMethods;
    }

    /**
     * Drops the shared instance, so the next getInstance or build() creates a fresh one with empty
     * throttle times.
     */
    public static void clear() {
        httpMethods = null;
    }


    private HttpMethods init(Builder builder) {
        this.context = builder.context;
        this.okHttpBuilder = builder.okHttpBuilder;
        this.baseUrl = builder.baseUrl;
        this.url = builder.url;
        this.headers = builder.headers;
        this.params = builder.params;
        this.fileParams = builder.fileParams;
        this.fileList = builder.fileList;
        uiThreadHandler = new UIThreadHandler(context, Looper.getMainLooper());
        //设置Https
        if (sslContext != null) {
            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory());
        }

        // Any value above zero is taken as milliseconds, e.g. 15000 gives 15 s; zero (the Builder
        // default) or a negative value falls back to 60000 ms. Only the connect timeout is set
        // here.
        if (builder.connectTimeout > 0) {
            okHttpBuilder.connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS);
        } else {
            //设置默认时间
            okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        downloadInterceptor = new DownloadInterceptor();
        okHttpBuilder.addInterceptor(downloadInterceptor);

        //设置headers
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The interceptor reads this instance's headers field as each request runs, so
                // headers from a later build() also go out on requests made afterwards through
                // this client.
                Request.Builder builder = chain.request().newBuilder();
                //添加普通请求头
                if (HttpMethods.this.headers != null && HttpMethods.this.headers.size() > 0) {
                    Set<String> keys = HttpMethods.this.headers.keySet();
                    for (String headerKey : keys) {
                        // addHeader appends, so a header the request already carries gets a second
                        // value instead of being replaced.
                        builder.addHeader(headerKey, HttpMethods.this.headers.get(headerKey));
                    }
                }

                return chain.proceed(builder.build());
            }
        };
        okHttpBuilder.addInterceptor(headerInterceptor);

        /**
         * 设置http请求框架
         * build设置拦截器
         * addConverterFactory添加json转成实体类
         * addCallAdapterFactory添加RxJava转换器
         * baseUrl设置路由地址
         */
        retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl == null ? HttpUtils.getBaseUrl(url) : baseUrl)
                .build();

        /**
         * 获取请求接口
         */
        httpService = retrofit.create(HttpService.class);
        return this;
    }

    /**
     * 设置SSLContext
     *
     * @param sslContext
     */
    public static void initHttps(SSLContext sslContext) {
        // Only stores the context; it takes effect at the next build(), when init reads it.
        HttpMethods.sslContext = sslContext;
    }

    /**
     * 添加线程管理并订阅
     *
     * @param subscriber
     */
    public <T> Subscription get(Subscriber<T> subscriber) {
        // url and params are read now, from the last build(), and params become the query string.
        // Parsing in JsonFunc1 runs on the io thread because map comes before observeOn; results
        // and errors reach the subscriber on the main thread.
        Observable<T> mObservable = httpService.get(url, params)
                .map(new JsonFunc1<T>(subscriber))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return mObservable.subscribe(subscriber);
    }

    /**
     * post请求并订阅
     *
     * @param subscriber
     * @param <T>
     */
    public <T> Subscription post(Subscriber<T> subscriber) {
        // Sends params as a form-encoded body to url; otherwise the same chain as get.
        Observable<T> mObservable = httpService.post(url, params)
                .map(new JsonFunc1<T>(subscriber))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return mObservable.subscribe(subscriber);
    }

    /**
     * post请求并订阅 RequestBody上传
     *
     * @param subscriber
     * @param <T>
     */
    public <T> Subscription post(Subscriber<T> subscriber, RequestBody requestBody) {
        // Sends requestBody as given; params from the Builder are not used here.
        Observable<T> mObservable = httpService.post(url, requestBody)
                .map(new JsonFunc1<T>(subscriber))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return mObservable.subscribe(subscriber);
    }

    /**
     * 快速点击网络连接，只连接一次，快速点击网络连接 只加载前几次点击的
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Subscription postThrottleFirst(Subscriber<T> subscriber, long timeDuration, TimeUnit timeUnit){
        // Each call is a stream of its own, so the time of the last call to this url is kept here: a
        // call within timeDuration of it sends nothing and its subscriber hears nothing.
        long now = SystemClock.elapsedRealtime();
        Long last = throttleTimes.get(url);
        // With timeDuration 2 and SECONDS the window is 2000 ms: a send at 10000 ms blocks one at
        // 11500 (1500 < 2000), while one at 12000 goes out because the test is strictly less than.
        if (last != null && now - last < timeUnit.toMillis(timeDuration)) {
            return Subscriptions.unsubscribed();
        }
        // The time is recorded before the request runs, so a send that later fails still blocks
        // repeats within the window.
        throttleTimes.put(url, now);
        Observable<T> mObservable = httpService.post(url,params)
                .map(new JsonFunc1<T>(subscriber))  //验证回调的
                .subscribeOn(Schedulers.io())    //网络连接io操作
                .unsubscribeOn(Schedulers.io())  //取消网络连接
                .observeOn(AndroidSchedulers.mainThread())   //处理ui线程
                .throttleFirst(timeDuration,timeUnit); //只在有限时间内，多次点击，只取第一次
        return mObservable.subscribe(subscriber);
    }


    /**
     * 上传文件请求类
     */
    public <T> Subscription upFile(final Subscriber<T> subscriber) {
        // This local map of multipart parts shadows the params field; this.params holds the text
        // values from the Builder.
        HashMap<String, RequestBody> params = new HashMap<>();

        Set<String> urlKeySet = this.params.keySet();
        for (String key : urlKeySet) {
            // Each text value becomes a text/plain part named by its key.
            RequestBody requestBody = HttpUtils.toRequestBody(this.params.get(key));
            params.put(key, requestBody);
        }

        Set<String> fileKeySet = this.fileParams.keySet();
        for (String key : fileKeySet) {
            File file = fileParams.get(key);
            String fileName = file.getName();
            // The check is case-sensitive: photo.png becomes photo.png.jpg and photo.JPG becomes
            // photo.JPG.jpg; the file's bytes are sent unchanged.
            if(!fileName.endsWith(".jpg")){
                fileName += ".jpg";
            }
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Retrofit wraps the map key in the part's name quotes, so key avatar yields
            // name="avatar"; filename="photo.jpg" in Content-Disposition, which marks the part as
            // a file.
            params.put(key + "\"; filename=\"" + fileName, fileBody);
        }
        Observable<T> mObservable = httpService.upFile(url, params)
                .map(new JsonFunc1<T>(subscriber))  //验证回调的
                .subscribeOn(Schedulers.io())    //网络连接io操作
                .unsubscribeOn(Schedulers.io())  //取消网络连接
                .observeOn(AndroidSchedulers.mainThread());
        return mObservable.subscribe(subscriber); //开始连接网络
    }

    /**
     * Cache options come as a comma-separated string such as key=topics,cacheMode= followed by a
     * CacheMode int; null means no caching. compose runs the transformer at once, so parsing, the
     * network check and the cache read happen on the calling thread, and a non-numeric cacheMode
     * throws NumberFormatException from request itself.
     */
    public <T> Subscription request(Observable<T> observable, Subscriber<T> subscriber, final Type type, final String cache) {
        Observable<T> mObservable = observable.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable call(Observable<T> httpObservable) {
                Observable mObservable = null;
                if (cache != null) {
                    String[] caches = cache.split(",");
                    String key = null;
                    // Without a cacheMode piece, reading the cache only when offline is the
                    // default.
                    int cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
                    for (String str : caches) {
                        if (str.contains("key")) {
                            // Any piece containing key is read as the text between its first and
                            // second '=', so key=a=b gives a; a piece without '=' throws
                            // ArrayIndexOutOfBoundsException.
                            key = str.split("=")[1];
                        }

                        if (str.contains("cacheMode")) {
                            String cacheModeStr = str.split("=")[1];
                            cacheMode = Integer.parseInt(cacheModeStr);
                        }
                    }

                    // An empty or missing key skips caching entirely and returns the network
                    // stream unchanged.
                    if(TextUtils.isEmpty(key)){//缓存模式是否有key，缓存模式优先
                        return httpObservable;
                    }
                    // The network result is stored under the key for later reads.
                    final String cacheKey = key;
                    httpObservable = httpObservable.doOnNext(data -> putCacheData(cacheKey, data));

                    // The cache is read once here, before any network result; type is passed to
                    // Gson because T is erased at runtime.
                    T cacheData = getCacheData(key, type);
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {//网络断开时读取
                        if (!Utils.ConnectNetwork.checkNetwork(context)) {
                            mObservable = getCacheObservable(cacheData);
                        } else {
                            mObservable = httpObservable;
                        }
                    } else if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {//优先读取
                        if (cacheData != null) {
                            mObservable = getCacheObservable(cacheData);
                        } else {
                            mObservable = httpObservable;
                        }
                    } else if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {//缓存优先，优先读取缓存，
                        if (cacheData != null) {
                            // concat emits the cached item first and subscribes to the network
                            // only after it completes, so onNext runs twice when both give a
                            // value.
                            mObservable = Observable.concat(getCacheObservable(cacheData), httpObservable);
                        } else {
                            mObservable = httpObservable;
                        }
                    }
                } else {//不缓存
                    mObservable = httpObservable;
                }
                return mObservable;
            }
        });
        // subscribeOn here applies to the whole composed chain, including the network call and the
        // cache writes in doOnNext.
        return mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber); //开始连接网络
    }


    /**
     * Each subscriber gets the same data instance once, then completion; the value is fixed when
     * this is called, not read again from the cache.
     */
    public <T> Observable<T> getCacheObservable(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Offline, it shows a toast and calls onError directly on the calling thread without
     * subscribing, then returns null; Toast needs a thread with a Looper, so call this from the
     * main thread. Online, it only adds io and main-thread scheduling.
     */
    public <T> Subscription requestHttp(Observable<T> observable, Subscriber<T> subscriber) {
        Subscription subscription = null;
        if(!Utils.ConnectNetwork.checkNetwork(context)){//每次请求的时候进行网络状态判断
            Toast.makeText(context, "没有网络连接", Toast.LENGTH_LONG).show();
            subscriber.onError(new Throwable("没有网络连接"));

        }else{
            Observable<T> mObservable = observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            subscription = mObservable.subscribe(subscriber); //开始连接网络
        }
        return subscription;
    }

    /**
     * Reads the value stored under key as the given type; null when nothing is stored.
     * @param key
     * @param type
     */
    private <T> T getCacheData(String key, Type type) {
        // All entries share one private preferences file; a stored value that does not fit type
        // makes Gson throw, and that reaches request's caller.
        String json = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    private void putCacheData(String key, Object data) {
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // data is saved as Gson JSON so getCacheData can read it back by type.
        context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(data)).apply();
    }

    /**
     * Collects one request's settings; build() hands these maps to the shared HttpMethods by
     * reference, so changes made here after build() reach it.
     */
    public static class Builder {

        private Context context;
        private String url;
        private String baseUrl;
        private HashMap<String, String> params = new HashMap<>();
        private HashMap<String, File> fileParams = new HashMap<>();
        private HashMap<String, String> headers = new HashMap<>();
        private long connectTimeout = 0;
        private List<File> fileList = new ArrayList<>();
        /**
         * Each Builder has its own OkHttpClient.Builder, so interceptors added here apply only to
         * clients built from this Builder.
         */
        private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Returns the shared instance after reconfiguring it, not a new object.
         */
        public HttpMethods build() {
            return HttpMethods.getInstance(context).init(this);
        }

        public Builder debug(boolean isDebug) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            okHttpBuilder.addInterceptor(interceptor);
            return this;
        }

        /**
         * Milliseconds; zero or less keeps the 60 s default.
         */
        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 添加请求数据
         * @param key
         * @param value
         */
        public Builder params(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * putAll overwrites values whose keys are already present.
         */
        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder removeParam(String key) {
            params.remove(key);
            return this;
        }

        public Builder removeAllParams() {
            params.clear();
            return this;
        }

        /**
         * 添加请求头
         * @param key
         * @param value
         * @return
         */
        public Builder headers(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder removeHeader(String key) {
            headers.remove(key);
            return this;
        }

        public Builder removeAllHeaders() {
            headers.clear();
            return this;
        }

        /**
         * Files keyed by part name; a repeated key replaces the earlier file.
         */
        public Builder upFile(String key, File file){
            fileParams.put(key, file);
            return this;
        }

        public Builder upFile(Map<String, File> files){
            fileParams.putAll(files);
            return this;
        }

        /**
         * Retrofit rejects a base URL whose path does not end in '/'; when this is unset, init
         * derives the base from url.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Copies the given list, so later changes to that list are not seen here.
         */
        public Builder fileList(List<File> fileList){
            this.fileList.clear();
            this.fileList.addAll(fileList);
            return this;
        }
    }

    /**
     * 处理UI线程
     */
    private static class UIThreadHandler extends Handler {
        private Context context;

        /**
         * init passes the main looper, so JsonFunc1 can raise toasts from the io thread.
         */
        public UIThreadHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        /**
         * Only ERROR messages are handled; msg.obj is the server description sent by JsonFunc1.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(context, "请求失败: " + msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    /**
     * 解析成对应的数据类,再次解析
     *
     */
    private class JsonFunc1<T> implements Func1<ResponseBody, T> {
        /**
         * Kept only so its generic type can be read for parsing.
         */
        Subscriber<T> subscriber;

        public JsonFunc1(Subscriber<T> subscriber) {
            this.subscriber = subscriber;
        }

        /**
         * Unwraps a response envelope: when success is true or message is "success", the data
         * field becomes the JSON to parse, and otherwise the server's description is thrown.
         * Throwing the unchecked ApiException inside map makes RxJava deliver it to onError.
         */
        @Override
        public T call(final ResponseBody responseBody) {
            String json = "";
            try {
                // Reads the whole body into memory and decodes it with the platform default
                // charset.
                json = new String(responseBody.bytes());
                LogUtils.json(json);

                JSONObject obj = new JSONObject(json);
                boolean success = false;
                if (obj.has("success")) {
                    success = obj.getBoolean("success");
                }
                String message = "";
                if (obj.has("message")) {
                    message = obj.getString("message");
                }
                // 获取返回结果data数据
                if(success || "success".equals(message)){
                    // optString gives the data value as JSON text, or an empty string when it is
                    // absent; e.g. {"success":true,"data":{"id":1}} yields {"id":1}.
                    json = obj.optString("data");
                } else {
                    // getString throws when code or description is absent; the catch below
                    // rethrows that as ApiException, as it does the error thrown for any code.
                    String code = obj.getString("code");
                    String description = obj.getString("description");

                    // Only these four codes also raise a toast through the main-thread handler;
                    // any other code just fails the stream.
                    if (ApiException.INNER_EXCEPTION.equals(code)
                            || ApiException.DUPLICATE_KEY.equals(code)
                            || ApiException.PARAM_INVALID.equals(code)
                            || ApiException.REMOTE_FAIL.equals(code)) {
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.obj = description;
                        uiThreadHandler.sendMessage(msg);
                    }
                    throw new ApiException(description);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ApiException(e.getMessage());
            }

            try {
                //获取泛型类型
                Type[] types = ReflectionUtil.getParameterizedTypes(subscriber);
                // When no type can be read from the subscriber, the item emitted is null.
                if (types == null) return null;
                Type type = types[0];
                Gson gson = new GsonBuilder().create();
                // Parses the unwrapped data as the first type returned for the subscriber; a parse
                // failure becomes an ApiException for onError.
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ApiException(e.getMessage());
            }
        }
    }

    /**
     * 下载文件
     */
    private class FileFunc1 implements Func1<ResponseBody, File> {
        File file = null;
        Subscriber<File> subscriber;

        public FileFunc1(Subscriber<File> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public File call(final ResponseBody responseBody) {
            NovateDownLoadManager.getInstance(new NovateDownLoadCallBack() {
                @Override
                public void onSucess(String fileCacheName, String urlTag, long fileSize) {
                    FileFunc1.this.file = new File(fileCacheName);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onProgress(long fileSizeDownloaded) {
                    super.onProgress(fileSizeDownloaded);
                    Logger.d(fileSizeDownloaded + "");
                }
            }).writeResponseBodyToDisk("", "", context, responseBody);
            return file;
        }
    }


}
