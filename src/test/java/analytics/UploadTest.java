package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import event.UserEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reporting.HttpClient;

/**
 * Upload against a small server of the test's own on 127.0.0.1: the legacy uploader's POSTs after
 * login, and the GET that the current uploader's server-time query goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    private String base;
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        StaticState.reset();
        // Port 0 lets the system pick a free port; base reads it back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // Each handler records method and body, so a test sees what was sent last.
            received.set(exchange.getRequestMethod() + " " + read(exchange.getRequestBody()));
            answer(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/fail", exchange -> {
            received.set(exchange.getRequestMethod() + " " + read(exchange.getRequestBody()));
            // Answers 500, for which HttpClient.post returns null.
            answer(exchange, 500, "{\"code\":1}");
        });
        server.createContext("/text", exchange -> {
            received.set(exchange.getRequestMethod() + " " + read(exchange.getRequestBody()));
            // Answers 200 with a body that is not JSON.
            answer(exchange, 200, "ok");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Every pref key is hidden (""), so the base URL and the user id share one pref: the user id
     * given is the URL. The first POST asks the server for the sequence id with the user id; the
     * same shared pref then stops the batch POST that a success answer would lead to.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void afterLoginTheServerIsAskedAndOnItsFailureTheBatchStaysQueued() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), "");
        Analytics.logUserEvent("level_up", 3);
        Analytics.onLoginSuccess(base + "/fail", base + "/fail");
        shadowOf(Looper.getMainLooper()).idle();
        ReportUploader uploader = ((LegacyEngine) StaticState.get(new Analytics(), "engine")).uploader;
        // The uploader works on its own handler's looper, which has to be idled apart from the
        // main one.
        shadowOf(((Handler) StaticState.get(uploader, "handler")).getLooper()).idle();

        assertTrue(received.get().startsWith("POST "));
        // substring(5) drops the "POST " prefix and leaves the JSON body.
        assertEquals(base + "/fail", new JSONObject(received.get().substring(5)).getString(""));
        List<PendingTask> pending = (List<PendingTask>) StaticState.get(uploader, "pending");
        // After the failed request, the event is still pending.
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getEvent() instanceof UserEvent);
    }

    /**
     * The current uploader joins scheme, hidden separator (""), authority and path, so the base URL
     * here has ":" as its authority and the host in its path. A reply that is not JSON is a failed
     * send, so the batch is queued again.
     */
    @Test
    public void theCurrentUploaderTakesAReplyItCannotReadAsAFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network reported, the only send is the direct sendBatch call below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppContext.init(app);
        AppHelper.setString(app, "", "http://:" + base.substring(5) + "/text");
        BatchReportUploader uploader = new BatchReportUploader();
        // sendBatch is private, so it is reached by reflection.
        Method sendBatch = BatchReportUploader.class.getDeclaredMethod("sendBatch", List.class);
        sendBatch.setAccessible(true);
        // Copied into a mutable list, since a List.of list cannot be changed.
        List<PendingTask> batch = new LinkedList<>(List.of(new PendingTask("", new UserEvent("level_up", 3))));

        // false is the failed-send result, even though the POST reached /text.
        assertFalse((Boolean) sendBatch.invoke(uploader, batch));
        assertTrue(received.get().startsWith("POST "));
    }

    @Test
    public void enqueueAnswersWithTheResponseOrTheFailure() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        // The latch is held in an array so the callback sees the one swapped in below.
        final CountDownLatch[] done = {new CountDownLatch(1)};
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.set("failed");
                done[0].countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer.set(response.body().string());
                done[0].countDown();
            }
        };
        HttpClient.enqueue(base + "/ok?uid=1", callback);
        // enqueue answers on another thread, so the test waits up to 20 s.
        assertTrue(done[0].await(20, TimeUnit.SECONDS));
        // A GET has an empty body, so only the method and a space are recorded.
        assertEquals("GET ", received.get());
        assertEquals("{\"code\":0}", answer.get());

        // With the server stopped, the second call ends in onFailure.
        server.stop(0);
        done[0] = new CountDownLatch(1);
        HttpClient.enqueue(base + "/ok", callback);
        assertTrue(done[0].await(20, TimeUnit.SECONDS));
        assertEquals("failed", answer.get());
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length is the UTF-8 byte count, not the string length.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads until the stream ends.
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }
}
