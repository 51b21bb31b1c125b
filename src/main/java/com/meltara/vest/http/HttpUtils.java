/*
 * Helpers for the HTTP layer: they build TLS contexts from key and trust stores bundled as assets,
 * turn strings and request bodies into each other, and cut a full URL down to its base for
 * Retrofit. The shared instance only holds a subscription that clear() cancels.
 */
package com.meltara.vest.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import rx.Subscription;

public class HttpUtils {
    private Subscription subscription;

    private static final String KEY_STORE_TRUST_PATH = "client.bks";
    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TRUST_PASSWORD = "TRUST_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_CLIENT_PATH = "leju.p12";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "BKS";

    private static HttpUtils httpUtils;

    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * 双向验证CA SSL
     * @param context
     * @return
     */
    public static SSLContext getSSLContextTwoWay(Context context) {
        // Presents the client certificate from the PKCS12 asset and trusts only the certificates
        // in the BKS asset. Any exception outside the load step, such as a missing asset, is
        // printed and null is returned, so callers must check before passing the result to
        // initHttps.
        SSLContext sslContext = null;

        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);

            InputStream ksIn = context.getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
            InputStream tsIn = context.getResources().getAssets().open(KEY_STORE_TRUST_PATH);
            try {
                // A failed load is printed, not rethrown, so the method goes on with that store.
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(ksIn != null)
                        ksIn.close();
                } catch (Exception ignored) {}
                try {
                    if(tsIn != null)
                        tsIn.close();
                } catch (Exception ignored) {}
            }

            sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The same password unlocks both the store and its private key.
            keyManagerFactory.init(keyStore, KEY_STORE_PASSWORD.toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
            sslContext = null;
        }

        return sslContext;
    }

    @SuppressWarnings("unused")
    public static SSLContext getSSLContextOneWay(Context context) {
        // Sends the client certificate but passes no trust managers, so SSLContext.init falls back
        // to the platform's default trust.
        SSLContext sslContext = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);

            InputStream ksIn = context.getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
            try {
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ksIn != null)
                        ksIn.close();
                } catch (Exception ignored) {
                }
            }

            sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }

    /**
     * 将RequestBody内容按UTF-8读成字符串
     *
     * @param request
     * @return
     */
    public static String bodyToString(RequestBody request) {
        // Writes the whole body into an in-memory buffer; null gives an empty string, and an
        // IOException gives a fixed marker string instead of throwing.
        try {
            Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * 创建RequestBody  TEXT类型的
     */
    public static RequestBody toRequestBody(String value) {
        // text/plain carries no charset, so OkHttp encodes value as UTF-8 and adds charset=utf-8
        // to the content type.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static String getBaseUrl(String fullUrl) {
        String url = fullUrl;
        int i = url.indexOf("://");
        String host = "";
        if (i != -1) {
            host = url.substring(0, i + 3);
            url = url.substring(i + 3);
        }
        i = url.indexOf("/");
        if (i != -1) {
            url = host + url.substring(0, i + 1);
        } else {
            url = host + url;
        }
        return url;
    }

    /**
     * 取消订阅
     */
    public void clear() {
        // Unsubscribes the held subscription, if there is one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
