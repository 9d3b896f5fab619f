package reporting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import s.ag_2;
import s.d_2;
import s.q_2;

/**
 * HTTP for the reports: a blocking JSON POST, and a GET that answers on its own thread.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns the body of a 2xx answer, or null when the request fails.
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            return read(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static void enqueue(final String url, final q_2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                d_2 call = new d_2();
                ag_2 response;
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    response = new ag_2(in == null ? "" : read(in));
                } catch (Exception e) {
                    callback.b(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                } finally {
                    if (conn != null) conn.disconnect();
                }
                try {
                    callback.b(call, response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
