/*
 * Stand-in server for the three services the app calls and that can't be had here: the education
 * feed (interface.sina.cn), the topics API (cnodejs.org) and the search API (gank.io). It serves the
 * data in data.json beside it, computing each answer from the request, and a plain PNG for every
 * image the data names. The app's URLs stay as they are: the JVM's proxy settings point them here,
 * and the trust-store settings make the app trust this server's own certificate. OkHttp's
 * MockWebServer does the HTTP work.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class StandInServer extends Dispatcher {
    static final String[] HOSTS = {"interface.sina.cn", "edu.sina.cn", "cnodejs.org", "gank.io"};
    private static final String TRUST_PASSWORD = "stand-in";
    private static StandInServer running;

    private final JsonObject data;
    private final byte[] image;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("image.png")) {
            image = new Buffer().readFrom(in).readByteArray();
        }
    }

    /** Starts the HTTPS tunnel and the plain HTTP proxy once, and points the JVM's settings at them. */
    public static synchronized StandInServer start() throws Exception {
        if (running != null) return running;
        StandInServer server = new StandInServer();
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in CA").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(root).commonName("stand-in");
        for (String host : HOSTS) leaf.addSubjectAlternativeName(host);
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), root.certificate()).build();

        // The trust settings come before the first TLS context: Conscrypt keeps, for the whole process,
        // the platform trust that it finds first.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", root.certificate());
        File trustFile = File.createTempFile("stand-in-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, TRUST_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        MockWebServer https = new MockWebServer();
        // Conscrypt's TLS: inside Robolectric the JDK's own fails to start beside Conscrypt.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(new KeyManager[] {certificates.keyManager()}, null, null);
        https.useHttps(tls.getSocketFactory(), true);
        https.setDispatcher(server);
        https.start(InetAddress.getByName("127.0.0.1"), 0);
        MockWebServer http = new MockWebServer();
        http.setDispatcher(server);
        http.start(InetAddress.getByName("127.0.0.1"), 0);

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        running = server;
        return server;
    }

    /** MockWebServer's tunnel asks this before each CONNECT: the tunnel turns into TLS after it. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // A plain proxy request names the whole URL in its request line.
        String path = request.getRequestLine().split(" ")[1];
        HttpUrl url = path.startsWith("http") ? HttpUrl.parse(path) : HttpUrl.parse("https://" + host(request) + path);
        if (url == null) return notFound();
        List<String> segments = url.pathSegments();
        String file = segments.get(segments.size() - 1);
        if (file.endsWith(".png") || file.endsWith(".jpg")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
        }
        switch (url.host()) {
            case "interface.sina.cn":
                if ("feed.d.json".equals(file)) return feed(url);
                break;
            case "cnodejs.org":
                if (url.encodedPath().equals("/api/v1/topics")) return topics(url);
                if (segments.size() == 4 && url.encodedPath().startsWith("/api/v1/topic/")) return topic(file);
                break;
            case "gank.io":
                if (segments.size() == 10 && url.encodedPath().startsWith("/api/search/query/")) return search(segments);
                break;
        }
        return notFound();
    }

    private static String host(RecordedRequest request) {
        String host = request.getHeader(":authority");
        if (host == null) host = request.getHeader("Host");
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /** Feed pages: show_num items a page, page counted from 0. */
    private MockResponse feed(HttpUrl url) {
        int size = intParam(url, "show_num", 10);
        int page = intParam(url, "page", 0);
        return envelope(slice(data.getAsJsonArray("feed"), page * size, size));
    }

    private MockResponse topics(HttpUrl url) {
        return envelope(slice(data.getAsJsonArray("topics"), 0, intParam(url, "limit", 20)));
    }

    private MockResponse topic(String id) {
        for (JsonElement topic : data.getAsJsonArray("topics")) {
            if (id.equals(topic.getAsJsonObject().get("id").getAsString())) return envelope(topic);
        }
        JsonObject error = new JsonObject();
        error.addProperty("success", false);
        error.addProperty("code", "F5002");
        error.addProperty("description", "话题不存在: " + id);
        return json(error);
    }

    /** query/{query}/category/{category}/count/{count}/page/{page}; the query is matched in type or desc. */
    private MockResponse search(List<String> segments) {
        String query = segments.get(3).toLowerCase(Locale.ROOT);
        String category = segments.get(5);
        int count = Integer.parseInt(segments.get(7));
        int page = Integer.parseInt(segments.get(9));
        JsonArray matches = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("search")) {
            JsonObject result = item.getAsJsonObject();
            String type = result.get("type").getAsString();
            boolean inCategory = "all".equals(category) || category.equals(type);
            boolean matched = type.toLowerCase(Locale.ROOT).contains(query)
                    || result.get("desc").getAsString().toLowerCase(Locale.ROOT).contains(query);
            if (inCategory && matched) matches.add(result);
        }
        JsonArray results = slice(matches, (page - 1) * count, count);
        JsonObject body = new JsonObject();
        body.addProperty("error", false);
        body.addProperty("count", results.size());
        body.add("results", results);
        return json(body);
    }

    private static JsonArray slice(JsonArray items, int from, int size) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) part.add(items.get(i));
        return part;
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static MockResponse envelope(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", payload);
        return json(body);
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404);
    }
}
