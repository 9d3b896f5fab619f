/*
 * Reads the Play install referrer, reports selected query parameters from it as an event, stores a
 * length-capped copy in preferences and passes it to one waiting listener. init builds a client
 * and starts a connection. The setup callback fetches the referrer and then ends the connection,
 * and the disconnect callback drives the retries. The static referrerReceived flag and retryCount
 * are shared by every init call, and delayed retries run through the static Handler using the
 * single runnable field.
 */
package com.ixvavia.feelingstar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import bridge.ReferrerListenerHolder;
import codec.StringDecoder;
import app.util.DurationTracker;
import app.util.PrefsHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerManager {

    public static String TAG = StringDecoder.decode(new byte[]{},"");

    private InstallReferrerClient installReferrerClient;
    private Runnable runnable = null;
    /**
     * Set only after a non-empty referrer has been handled, and it stops further retries from the
     * disconnect callback. Because it is static, it stays set for the life of the process.
     */
    private static boolean referrerReceived = false;
    /**
     * Counts disconnects across all init calls. The first 100 disconnects reconnect at once. After
     * that, each disconnect schedules a 180-second retry until the count reaches 120, which gives
     * 19 delayed retries before it stops.
     */
    private static int retryCount = 0;
    private static final Handler handler = new Handler();

    public static InstallReferrerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, as class initialization guarantees.
     */
    private static class InstanceHolder {
        private static final InstallReferrerManager INSTANCE = new InstallReferrerManager();
    }

    private InstallReferrerManager() {

    }

    public void init(final Context context) {
        // A restricted context gets no client and schedules no retry.
        if (context.isRestricted()) return;
        installReferrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        // Each init replaces the client field, and the listener reads that field rather than a
        // captured client, so endConnection below acts on the newest client.
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                        try {
                            // getInstallReferrer can throw RemoteException. The catch below only
                            // prints the trace, and the connection is still ended after the
                            // switch.
                            ReferrerDetails referrerDetails = installReferrerClient.getInstallReferrer();
                            // Only use referrer details that carry an install or click timestamp
                            if (referrerDetails.getInstallBeginTimestampSeconds() > 0L || referrerDetails.getReferrerClickTimestampSeconds() > 0L) {
                                String referrer = referrerDetails.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")+referrer);
                                if (!TextUtils.isEmpty(referrer)) {
                                    // The flag is set after handleReferrer returns. If handling
                                    // throws, the flag stays false and later disconnects keep
                                    // retrying.
                                    handleReferrer(context.getApplicationContext(), referrer);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established
                        Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                        break;
                }
                // This runs after every response code, including codes with no case above, so each
                // setup result releases its connection.
                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }
                // Trace: with no referrer, counts 0 to 99 reconnect at once. At 100 the count
                // becomes 101 and a delayed retry is posted. At 119 it becomes 120 and retrying
                // stops.
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    if (referrerReceived || retryCount >= 120) {
                        // Give up once the referrer is received or after 120 attempts
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                    } else {
                        // The Runnable is created once and reused, and removeCallbacks cancels it
                        // when retrying ends.
                        if (runnable == null) {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    init(context.getApplicationContext());
                                }
                            };
                        }
                        // 180000 ms is three minutes between delayed attempts.
                        handler.postDelayed(runnable, 180000);
                    }
                }
            }
        });
    }

    /**
     * The full referrer is reported first. Only the stored value and the value given to the
     * listener are cut to 1024 characters. The listener is cleared after it is called, so it is
     * notified at most once.
     */
    private void handleReferrer(final Context context, String referrer) {
        reportReferrer(context, referrer);
        // Store at most 1024 characters of the referrer
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        PrefsHelper.putString(context,StringDecoder.decode(new byte[]{},""), referrer);
        if (ReferrerListenerHolder.referrerListener != null) {
            ReferrerListenerHolder.referrerListener.onReferrerReceived(referrer);
            ReferrerListenerHolder.referrerListener = null;
        }
    }

    private void reportReferrer(Context context, String referrer) {
        // The referrer is appended to a fixed prefix so that its key=value pairs can be read back
        // with getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{},"")+referrer);
        List<String> keys = Arrays.asList(
                StringDecoder.decode(new byte[]{},""),
                StringDecoder.decode(new byte[]{},""),
                StringDecoder.decode(new byte[]{},""),
                StringDecoder.decode(new byte[]{},""),
                StringDecoder.decode(new byte[]{},"")
        );
        // LinkedHashMap keeps the order of the key list. A key that is absent or empty is skipped,
        // so the event may carry anywhere from none to all five entries, and it is sent even when
        // empty.
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : keys) {
            collectQueryParam(uri, key, values);
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{},"")+entry.getKey() + StringDecoder.decode(new byte[]{},"")+ entry.getValue());
        }
        DurationTracker.onEvent(context, StringDecoder.decode(new byte[]{},""), values);
    }

    private void collectQueryParam(Uri uri, String key, Map<String, String> map) {
        // Uri.getQueryParameter returns the decoded value of the first occurrence of the key, or
        // null when the key is absent.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
