package reporting;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP for the reports: a blocking JSON POST, and a GET that answers on its own thread.
 */
public class HttpClient {
    /**
     * 15 s for connecting and 15 s for reading; one client is shared by all calls.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Returns the body of a 2xx answer, or null when the request fails.
     */
    public static String post(String url, String body) {
        // try-with-resources closes the response even on the early null return.
        try (Response response = CLIENT.newCall(new Request.Builder()
                .url(url)
                .post(RequestBody.create(body, JSON))
                .build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            // string() reads the whole body into memory.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void enqueue(String url, Callback callback) {
        // The callback runs on an OkHttp thread, not the caller's.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
