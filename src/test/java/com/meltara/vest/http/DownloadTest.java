/*
 * Tests the download path from end to end. DownloadInterceptor passes read progress to a
 * ProgressListener and uses the Content-Range header to count bytes already held.
 * DownloadResponseBody turns the bytes it reads into a percentage of the whole file, starting from
 * an offset. NovateDownLoadManager writes a body into the app's files directory and reports to its
 * callback in order. Each progress check idles the main looper before reading what the listener
 * heard.
 */
package com.meltara.vest.http;

import android.content.Context;
import android.os.Looper;

import com.meltara.vest.http.download.DownloadInterceptor;
import com.meltara.vest.http.download.DownloadResponseBody;
import com.meltara.vest.http.download.NovateDownLoadCallBack;
import com.meltara.vest.http.download.NovateDownLoadManager;
import com.meltara.vest.http.download.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Downloads through the interceptor and gives the last progress the listener heard. */
    private String lastProgress(String contentRange) throws Exception {
        // Entries take the form "read/length percent", so a whole progress report can be compared
        // as one string.
        List<String> heard = new ArrayList<>();
        ProgressListener listener = (read, length, percent) -> heard.add(read + "/" + length + " " + percent);
        DownloadInterceptor interceptor = new DownloadInterceptor();
        interceptor.setProgressListener(listener);
        try (MockWebServer server = new MockWebServer()) {
            // The body is 800 NUL chars, and each encodes to one byte, so the response carries
            // exactly 800 bytes after the given Content-Range.
            server.enqueue(new MockResponse().setHeader("Content-Range", contentRange).setBody(new String(new char[800])));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            // The body must be read to its end for the last progress report to cover all 800
            // bytes.
            client.newCall(new Request.Builder().url(server.url("/file")).build()).execute().body().bytes();
        }
        // Idling flushes any progress posted to the main thread before the last entry is read;
        // without it heard could be empty and get() would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return heard.get(heard.size() - 1);
    }

    @Test
    public void progressResumesFromContentRange() throws Exception {
        // "bytes 200-999/1000" gives 200 bytes already held plus 800 read, out of the 1000 after
        // the slash. An unreadable range falls back to the body's own 800 bytes.
        assertEquals("1000/1000 100.0", lastProgress("bytes 200-999/1000"));
        assertEquals("800/800 100.0", lastProgress("bytes x"));
    }

    @Test
    public void responseBodyReportsPercentageOfTheWhole() throws Exception {
        List<Float> heard = new ArrayList<>();
        // 800 of 2800 bytes arrive after 200 already downloaded: 1000 of 3000.
        ResponseBody partial = ResponseBody.create(MediaType.parse("text/plain"), 2800, new Buffer().write(new byte[800]));
        ResponseBody body = new DownloadResponseBody(partial, 200, (read, length, p) -> heard.add(p));
        body.source().readByteArray();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first report is checked, within 0.0001 of 33.33.
        assertEquals(33.33f, heard.get(0), 0.0001f);
    }

    /**
     * Turns each callback into a string in call order, so a test can assert the whole sequence at
     * once.
     */
    private static class Recorder extends NovateDownLoadCallBack {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onCompleted() {
            events.add("completed");
        }

        @Override
        public void onError(Throwable e) {
            events.add("error");
        }

        @Override
        public void onSucess(String fileName, String filePath, long fileSize) {
            events.add(fileName + "|" + filePath + "|" + fileSize);
        }
    }

    @Test
    public void managerWritesTheBodyOrReportsTheError() throws Exception {
        Recorder recorder = new Recorder();
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "下载内容");
        // The write returns true on success and lands in getFilesDir() under the given name.
        assertTrue(NovateDownLoadManager.getInstance(recorder).writeResponseBodyToDisk("k1", "a.txt", context, body));
        File file = new File(context.getFilesDir(), "a.txt");
        assertEquals("下载内容", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The text has four CJK chars of three UTF-8 bytes each, hence size 12. onSucess receives
        // the absolute path first and the key "k1" second.
        assertEquals("[start, " + file.getAbsolutePath() + "|k1|12, completed]", recorder.events.toString());

        Recorder failing = new Recorder();
        // "missing/dir" does not exist under the files directory, so the write fails; the callback
        // gets start and then error, but never completed.
        NovateDownLoadManager.getInstance(failing).writeResponseBodyToDisk("k2", "missing/dir/a.txt", context,
                ResponseBody.create(MediaType.parse("text/plain"), "x"));
        assertEquals("[start, error]", failing.events.toString());
    }
}
