package com.net.opt.sdk.zsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetOptSdkTest {

    @Test
    public void testConnReportsATimeForAnAnsweringUrlAndMinusOneForAnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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
    public void testTcpReportsTheGivenAddressWithAFixedTime() {
        String[] id = new String[1];
        long[] millis = new long[1];
        NetOptSdk.getInstance().testTcp("MTI3LjAuMC4xOjgw", (reported, ms) -> {
            id[0] = reported;
            millis[0] = ms;
        });
        assertEquals("MTI3LjAuMC4xOjgw", id[0]);
        assertEquals(100, millis[0]);
    }

    private static long testConn(String url) throws InterruptedException {
        Long[] result = new Long[1];
        NetOptSdk.getInstance().testConn(url, ms -> result[0] = ms);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
