package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reporting.HttpClient;
import s.ag_2;
import s.d_2;
import s.q_2;

/**
 * The uploaders' transport against a small server of the test's own: the legacy uploader's POST
 * (an answer, or null so that the batch is queued again) and the current uploader's GET.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    private String base;
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            received.set(exchange.getRequestMethod() + " " + read(exchange.getRequestBody()));
            answer(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/fail", exchange -> answer(exchange, 500, "{\"code\":1}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsTheBatchAndReturnsTheAnswerOrNullOnFailure() throws Exception {
        assertEquals("{\"code\":0}", AppHelper.postRequest(base + "/ok", "{\"events\":[]}"));
        assertEquals("POST {\"events\":[]}", received.get());
        assertNull(AppHelper.postRequest(base + "/fail", "{}"));
        server.stop(0);
        assertNull(AppHelper.postRequest(base + "/ok", "{}"));
    }

    @Test
    public void enqueueAnswersWithTheResponseOrTheFailure() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(2);
        q_2 callback = new q_2() {
            @Override
            public void b(d_2 call, IOException e) {
                answer.set(answer.get() + " failed");
                done.countDown();
            }

            @Override
            public void b(d_2 call, ag_2 response) throws IOException {
                answer.set(response.eG().string());
                done.countDown();
            }
        };
        HttpClient.enqueue(base + "/ok?uid=1", callback);
        while (answer.get() == null) Thread.sleep(10);
        assertEquals("GET ", received.get());
        server.stop(0);
        HttpClient.enqueue(base + "/ok", callback);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("{\"code\":0} failed", answer.get());
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }
}
