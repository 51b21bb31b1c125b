/*
 * Drives HttpMethods against a local MockWebServer. It covers envelope unwrapping into
 * MySubscriber, toasts on envelope errors, and form, raw-body, throttled and multipart posts. It
 * also covers the cache modes of request(), the offline path of requestHttp, and the HttpUtils,
 * RequestParams and BasePresenter helpers. Every test resets the host through Support.host and
 * starts its own server. Results gather in the shared received list, and await polls the main
 * looper until the expected count arrives.
 */
package com.meltara.vest.http;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meltara.vest.Support;
import com.meltara.vest.base.BasePresenter;
import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.http.cache.CacheMode;
import com.meltara.vest.http.subscribers.MySubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

import static com.meltara.vest.Support.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server with an empty queue
     * and request log.
     */
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by the subscribers and the await conditions; tests wait on its size, so each emission
     * must add exactly one entry.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The host is reset before the server starts, so every test begins from the same app
        // state.
        Support.host();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HttpMethods.Builder builder(String url) {
        // server.url("/") ends in a slash, so a relative path like "topics" resolves to "/topics"
        // on the mock server.
        return new HttpMethods.Builder(context).baseUrl(server.url("/").toString()).url(url);
    }

    /**
     * Records the first topic's title, or "null", and records an error as "error " plus its
     * message.
     */
    private class Topics extends MySubscriber<List<NewsBean>> {
        @Override
        public void onNext(List<NewsBean> topics) {
            received.add(topics == null ? "null" : topics.get(0).title);
        }

        @Override
        public void onError(Throwable e) {
            received.add("error " + e.getMessage());
            // Calling super keeps MySubscriber's own error handling, which shows the toasts the
            // tests assert.
            super.onError(e);
        }
    }

    private void answer(String json) {
        // Responses are served in the order they are queued, one per request.
        server.enqueue(new MockResponse().setBody(json));
    }

    @Test
    public void envelopeHandsOnDataWhenSuccessOrSuccessMessage() throws Exception {
        // The first envelope passes on success:true. The second has no success flag but a message
        // of "success", and both are expected to reach onNext.
        answer("{\"success\":true,\"data\":[{\"title\":\"one\"}]}");
        answer("{\"message\":\"success\",\"data\":[{\"title\":\"two\"}]}");
        builder("topics").params("limit", "1").build().get(new Topics());
        // Each request is awaited before the next is sent, so received holds the titles in request
        // order.
        await(() -> received.size() == 1);
        builder("topics").build().get(new Topics());
        await(() -> received.size() == 2);
        assertEquals("[one, two]", received.toString());
        // Params on a GET go into the query string of the first recorded request.
        assertEquals("/topics?limit=1", server.takeRequest().getPath());
    }

    @Test
    public void envelopeErrorsAreToasted() throws Exception {
        // A failed envelope's description becomes the error message and, prefixed, the toast text.
        answer("{\"success\":false,\"code\":\"F5002\",\"description\":\"参数无效\"}");
        builder("topics").build().get(new Topics());
        await(() -> received.size() == 1);
        assertEquals("error 参数无效", received.get(0));
        assertTrue(ShadowToast.showedToast("请求失败: 参数无效"));

        answer("{\"success\":false,\"code\":\"F1000\",\"description\":\"未登录\"}");
        builder("topics").build().get(new Topics());
        await(() -> received.size() == 2);
        assertEquals("error 未登录", received.get(1));

        // An envelope without a code still ends in onError, and the toast then shows the
        // missing-field lookup message instead of a description.
        answer("{\"success\":false}");
        builder("topics").build().get(new Topics());
        await(() -> received.size() == 3);
        assertEquals("No value for code", Support.toastText());
    }

    @Test
    public void subscriberWithoutTypeArgumentsReceivesNull() throws Exception {
        answer("{\"success\":true,\"data\":[{\"title\":\"one\"}]}");
        // A raw MySubscriber has no type argument to parse data into, so onNext gets null despite
        // a successful envelope.
        builder("topics").build().get(new MySubscriber() {
            @Override
            public void onNext(Object o) {
                received.add(String.valueOf(o));
            }
        });
        await(() -> received.size() == 1);
        assertEquals("null", received.get(0));
    }

    @Test
    public void postsFormBodyAndThrottledAndSendsHeaders() throws Exception {
        // Five answers are queued, and the test expects four requests to reach the server in all.
        for (int i = 0; i < 5; i++) answer("{\"success\":true,\"data\":[{\"title\":\"ok\"}]}");
        builder("login").params("userName", "张三").headers("X-Token", "t1").build().post(new Topics());
        await(() -> received.size() == 1);
        RecordedRequest form = server.takeRequest();
        assertEquals("POST", form.getMethod());
        // Form values go out as percent-encoded UTF-8, three bytes for each of the two characters.
        assertEquals("userName=%E5%BC%A0%E4%B8%89", form.getBody().readUtf8());
        assertEquals("t1", form.getHeader("X-Token"));

        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}");
        // An explicit RequestBody is posted as given, not as form params.
        builder("raw").build().post(new Topics(), json);
        await(() -> received.size() == 2);
        assertEquals("{\"a\":1}", server.takeRequest().getBody().readUtf8());

        HttpMethods once = builder("once").params("a", "1").build();
        // Within the one-second window the second call is dropped. Advancing the shadow clock by
        // one second lets the third through, so two throttled posts plus the two earlier ones make
        // four.
        once.postThrottleFirst(new Topics(), 1, TimeUnit.SECONDS);
        once.postThrottleFirst(new Topics(), 1, TimeUnit.SECONDS);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        once.postThrottleFirst(new Topics(), 1, TimeUnit.SECONDS);
        await(() -> received.size() == 4);
        assertEquals(4, server.getRequestCount());
        // The first two requests were already taken, so this one is the first throttled post.
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void upFileSendsTextAndFileParts() throws Exception {
        answer("{\"success\":true,\"data\":[{\"title\":\"ok\"}]}");
        File photo = new File(context.getCacheDir(), "a.png");
        try (FileWriter w = new FileWriter(photo)) {
            w.write("PNGDATA");
        }
        builder("upload").params("name", "vest").upFile("avatar", photo).build().upFile(new Topics());
        await(() -> received.size() == 1);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"name\"") && body.contains("vest"));
        // The file part's filename gets ".jpg" appended: "a.png" is sent as "a.png.jpg".
        assertTrue(body.contains("name=\"avatar\"; filename=\"a.png.jpg\"") && body.contains("PNGDATA"));
    }

    /**
     * The deferred observable bumps calls[0] only when it is subscribed, so the test can tell
     * whether the network source ran. cache is null for no caching, or "key=...,cacheMode=...".
     */
    private Subscription request(String value, int[] calls, String cache) {
        HttpMethods http = builder("x").build();
        Observable<String> network = Observable.defer(() -> {
            calls[0]++;
            return Observable.just(value);
        });
        return http.request(network, new MySubscriber<String>() {
            @Override
            public void onNext(String s) {
                received.add(s);
            }
        }, String.class, cache);
    }

    @Test
    public void requestCacheModes() throws Exception {
        int[] calls = {0};
        // Trace: no cache gives net1 from the network. IF_NONE_CACHE_REQUEST with key k finds
        // nothing, fetches and stores net2. The next call finds net2 and skips the network, so
        // calls stays at 2.
        request("net1", calls, null);
        await(() -> received.size() == 1);
        request("net2", calls, "key=k,cacheMode=" + CacheMode.IF_NONE_CACHE_REQUEST);
        await(() -> received.size() == 2);
        request("net3", calls, "key=k,cacheMode=" + CacheMode.IF_NONE_CACHE_REQUEST);
        await(() -> received.size() == 3);
        assertEquals("[net1, net2, net2]", received.toString());
        assertEquals(2, calls[0]);

        // FIRST_CACHE_THEN_REQUEST emits twice, the cached net2 and then fresh net4, so received
        // grows by two.
        request("net4", calls, "key=k,cacheMode=" + CacheMode.FIRST_CACHE_THEN_REQUEST);
        await(() -> received.size() == 5);
        assertEquals("[net2, net4]", received.subList(3, 5).toString());

        // Online, REQUEST_FAILED_READ_CACHE fetches net5. Offline, it serves the cached net5
        // without subscribing to net6, so calls ends at 4 (net1, net2, net4, net5).
        request("net5", calls, "key=k,cacheMode=" + CacheMode.REQUEST_FAILED_READ_CACHE);
        await(() -> received.size() == 6);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        request("net6", calls, "key=k,cacheMode=" + CacheMode.REQUEST_FAILED_READ_CACHE);
        await(() -> received.size() == 7);
        assertEquals("[net5, net5]", received.subList(5, 7).toString());
        assertEquals(4, calls[0]);
    }

    @Test
    public void requestHttpOfflineToastsAndFails() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> events = new ArrayList<>();
        Subscription subscription = builder("x").build().requestHttp(Observable.just("net"), new Subscriber<String>() {
            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                events.add(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                events.add(s);
            }
        });
        // Offline, requestHttp returns no subscription and calls onError directly; onNext and
        // onCompleted never run, and the same message is toasted.
        assertNull(subscription);
        assertEquals("[没有网络连接]", events.toString());
        assertEquals("没有网络连接", Support.toastText());
    }

    @Test
    public void httpUtilsAndRequestParams() throws Exception {
        // A URL with a path keeps scheme and host plus a slash, and a bare host comes back
        // unchanged. Without a scheme the cut falls after the first segment, so "gank.io/api"
        // gives "gank.io/".
        assertEquals("https://cnodejs.org/", HttpUtils.getBaseUrl("https://cnodejs.org/api/v1/topics"));
        assertEquals("https://cnodejs.org", HttpUtils.getBaseUrl("https://cnodejs.org"));
        assertEquals("gank.io/", HttpUtils.getBaseUrl("gank.io/api"));
        // A null body gives the empty string, and a body built from text reads back as the same
        // UTF-8 text.
        assertEquals("", HttpUtils.bodyToString(null));
        assertEquals("值", HttpUtils.bodyToString(HttpUtils.toRequestBody("值")));

        NewsBean.Author author = new NewsBean.Author();
        author.loginname = "alice";
        RequestParams params = new RequestParams.Builder(context).param("x", 1).addToDataInfo(author).build();
        // dataInfo is private, so the test reads it by reflection. The author's loginname field
        // sits in the same map as param "x", and 1 stays an Integer.
        Field dataInfo = RequestParams.class.getDeclaredField("dataInfo");
        dataInfo.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) dataInfo.get(params);
        assertEquals("alice", map.get("loginname"));
        assertEquals(1, map.get("x"));
    }

    @Test
    public void presenterReaddsAndUnsubscribesAll() {
        BasePresenter presenter = new BasePresenter();
        // A null view is accepted, since only subscription handling is under test.
        presenter.attachView(null);
        Subscription first = Subscriptions.empty();
        Subscription second = Subscriptions.empty();
        presenter.addSubscription(first);
        presenter.addSubscription(second);
        // Adding a subscription that is already held unsubscribes it and leaves the others alone;
        // detachView then unsubscribes the rest.
        presenter.addSubscription(first);
        assertTrue(first.isUnsubscribed());
        assertFalse(second.isUnsubscribed());
        presenter.detachView();
        assertTrue(second.isUnsubscribed());
    }
}
