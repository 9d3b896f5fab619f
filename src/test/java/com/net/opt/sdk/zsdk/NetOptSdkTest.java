/*
 * Checks the SDK's two network probes against local endpoints. testConn is tried on an embedded
 * HTTP server that answers 204 on /ok and 500 on any other path. testTcp is tried on a listening
 * loopback port and on a closed one. Each helper hands the SDK a listener that writes into a small
 * array. awaitLastSlot then sleeps and idles the Robolectric main looper until that array fills,
 * because the answer is expected to be delivered on the main looper.
 */
package com.net.opt.sdk.zsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetOptSdkTest {

    @Test
    public void testConnReportsATimeForAnAnsweringUrlAndMinusOneForAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body; the test expects the 500 sent for /fail to come back
            // as -1 rather than as a time.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 204 : 500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(testConn(base + "/ok") >= 0);
            assertEquals(-1, testConn(base + "/fail"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void testTcpTimesAConnectToAListeningPortAndMinusOneForAClosedOne() throws Exception {
        int closedPort;
        // This socket is opened only to learn a free port and is closed at once, so a later
        // connect to that port is expected to be refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String open = "127.0.0.1:" + server.getLocalPort();
            Object[] result = testTcp(open);
            assertEquals(open, result[0]);
            assertTrue((Long) result[1] >= 0);
        }
        String refused = "127.0.0.1:" + closedPort;
        Object[] result = testTcp(refused);
        assertEquals(refused, result[0]);
        assertEquals(-1L, result[1]);
    }

    private static Object[] testTcp(String addrPort) throws InterruptedException {
        Object[] result = new Object[2];
        NetOptSdk.getInstance().testTcp(addrPort, (id, ms) -> {
            result[0] = id;
            result[1] = ms;
        });
        awaitLastSlot(result);
        return result;
    }

    private static long testConn(String url) throws InterruptedException {
        Long[] result = new Long[1];
        NetOptSdk.getInstance().testConn(url, ms -> result[0] = ms);
        awaitLastSlot(result);
        return result[0];
    }

    // Idles the main looper, where the SDK answers, until the listener has filled the last slot.
    private static void awaitLastSlot(Object[] result) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about 10 seconds. If nothing arrives, the
        // slot stays null: testConn's unboxing of result[0] then throws NullPointerException, and
        // testTcp's assertions fail.
        for (int i = 0; i < 500 && result[result.length - 1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
