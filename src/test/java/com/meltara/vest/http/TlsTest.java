/*
 * Checks the HTTPS contexts HttpUtils builds once they are installed through the static
 * HttpMethods.initHttps. The one-way context is sent to a public HTTPS host and must bring back
 * its topics. The two-way context goes to a local MockWebServer that demands a client certificate,
 * and the handshake must show the client's subject. After each test, tearDown installs null so no
 * context carries over.
 */
package com.meltara.vest.http;

import android.content.Context;

import com.meltara.vest.Support;
import com.meltara.vest.getdata.m.bean.NewsBean;
import com.meltara.vest.http.subscribers.MySubscriber;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.conscrypt.Conscrypt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.meltara.vest.Support.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // initHttps is static, so without this reset a context from one test would stay in force
        // for later tests.
        HttpMethods.initHttps(null);
    }

    /** A local TLS server with the key that the CA of client.bks signed, asking for the client's certificate. */
    private static MockWebServer server() throws Exception {
        // server.p12 serves as both key store and trust store with one password. The server
        // therefore presents its own key and trusts the CA held in the same store.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = TlsTest.class.getResourceAsStream("/server.p12")) {
            keys.load(in, "vestca".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "vestca".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        // The server's TLS runs on the Conscrypt provider.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        MockWebServer server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), false);
        // With client auth required, the handshake fails unless the client's context presents a
        // certificate the server trusts.
        server.requireClientAuth();
        return server;
    }

    @Test
    public void oneWayContextReachesAServerThePlatformTrusts() throws Exception {
        Support.host();
        // The host is reset before the context is installed, so requests built after this point
        // use it.
        HttpMethods.initHttps(HttpUtils.getSSLContextOneWay(context));
        List<String> received = new ArrayList<>();
        new HttpMethods.Builder(context).baseUrl("https://cnodejs.org/api/v1/").url("topics").params("limit", "2").build()
                .get(new MySubscriber<List<NewsBean>>() {
                    @Override
                    public void onNext(List<NewsBean> topics) {
                        for (NewsBean topic : topics) received.add(topic.title);
                    }
                });
        // limit=2 asks for two topics, and the await waits for both titles.
        await(() -> received.size() == 2);
        assertEquals(Arrays.asList("Node.js 入门指南", "How to stream large files?"), received);
    }

    @Test
    public void twoWayContextReachesAServerThatAsksForTheClientCertificate() throws Exception {
        Support.host();
        // A phone brings the BKS key store type; the JVM under Robolectric needs it registered.
        Security.addProvider(new BouncyCastleProvider());
        HttpMethods.initHttps(HttpUtils.getSSLContextTwoWay(context));
        List<String> received = new ArrayList<>();
        // The try-with-resources block shuts the server down even when an assertion inside it
        // fails.
        try (MockWebServer server = server()) {
            server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":[{\"title\":\"安全\"}]}"));
            server.start();
            new HttpMethods.Builder(context).baseUrl(server.url("/").toString()).url("topics").build()
                    .get(new MySubscriber<List<NewsBean>>() {
                        @Override
                        public void onNext(List<NewsBean> topics) {
                            received.add(topics.get(0).title);
                        }
                    });
            await(() -> received.size() == 1);
            // The peer principal seen by the server is the client certificate's subject, which
            // shows the two-way context presented client.bks's key.
            assertEquals("CN=Vest Client", server.takeRequest().getHandshake().peerPrincipal().getName());
        }
        // received was filled before await returned, so it can be checked after the server has
        // closed.
        assertEquals("安全", received.get(0));
    }
}
