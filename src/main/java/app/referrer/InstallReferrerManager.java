/*
 * Reads the install referrer from the install referrer service and, when it holds a real referrer,
 * sends it to analytics, stores it and notifies a listener. init opens a connection, and the setup
 * callback reads the details, passes a non-empty referrer to handleReferrer and closes the
 * connection. On a service disconnect init runs again, first at once and later through a delayed
 * handler. The static referrerCaptured flag and retryCount counter are shared across all attempts.
 */
package app.referrer;

import codec.StringDecoder;
import analytics.Analytics;
import analytics2.AnalyticsEvents;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.util3.AppUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.appsflyer.independent.IndependentSettings;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerManager {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static boolean referrerCaptured = false;
    private static int retryCount = 0;
    /**
     * The static initializer creates this with the no-argument constructor, so it binds to the
     * looper of the thread that first loads the class; that thread must have a looper.
     */
    private static final Handler handler;
    private ReferrerCallback listener;
    private InstallReferrerClient referrerClient;
    private Runnable runnable = null;
    static {
        handler = new Handler();
    }

    public static InstallReferrerManager getInstance() {
        return InstallReferrerManager.SingletonHolder.instance;
    }

    private InstallReferrerManager() {
    }

    /**
     * Returns at once for a restricted context; otherwise each call builds a fresh client,
     * replacing referrerClient, and starts an asynchronous connection whose result arrives in the
     * listener below.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            long installBeginTime = response.getInstallBeginTimestampSeconds();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();

                            // When both timestamps are zero the details count as no real
                            // attribution, and the referrer string is not read.
                            if (installBeginTime > 0 || referrerClickTime > 0) {
                                String referrerUrl = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);

                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    handleReferrer(context.getApplicationContext(), referrerUrl);

                                    // Set only after handleReferrer returns without throwing; once
                                    // set, the disconnect handler stops reconnecting.
                                    referrerCaptured = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // The connection is closed after every setup result, including codes the switch
                // does not handle, so each init reads the details at most once.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Reconnect at once for the first attempts, then every three minutes until the limit;
                // once the referrer is captured, not at all
                if (!referrerCaptured && retryCount < 100) {
                    // Counts 0 through 99 take this branch, giving up to 100 immediate reconnects
                    // before the delayed path starts.
                    retryCount += 1;
                    init(context.getApplicationContext());
                } else {
                    retryCount += 1;
                    // retryCount is raised first, so delayed retries are posted at counts 101
                    // through 119, which is 19 retries three minutes apart; reaching 120, or a
                    // captured referrer, cancels any pending one.
                    if (referrerCaptured || retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }

                        return;
                    }

                    // The runnable is built once and reused, so the removeCallbacks call above can
                    // find and cancel the pending post.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 180000);
                }
            }
        });
    }

    public void setListener(ReferrerCallback _listener) {
        listener = _listener;
    }

    /**
     * Reads the value that handleReferrer stored, using the IndependentSettings context rather
     * than a caller's, and returns an empty string when nothing is stored.
     */
    public String getInstallReferrer() {
        return AppUtils.getString(IndependentSettings.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Skips an empty stored value; otherwise it repeats only the user tagging, without resending
     * the event or calling the listener.
     */
    public void processStoredReferrer() {
        String referrer = getInstallReferrer();

        if (!TextUtils.isEmpty(referrer)) {
            trackReferrer(referrer);
        }
    }

    private void trackReferrer(String referrer) {
        try {
            Analytics.logUserTag(StringDecoder.decode(new byte[]{}, ""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure in sending the event is swallowed so that tagging, storing and the listener still
     * run; a failure in those later steps reaches the caller's catch and leaves referrerCaptured
     * false.
     */
    private void handleReferrer(Context context, String referrer) {
        try {
            sendReferrerEvent(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        trackReferrer(referrer);

        AppUtils.putString(context, StringDecoder.decode(new byte[]{}, ""), referrer);

        if (listener != null) {
            listener.onReferrerReceived(referrer);
        }
    }

    private void sendReferrerEvent(Context context, String referrerUrl) {
        // The raw referrer is joined to a prefix built around the package name so that
        // getQueryParameter can read fields from it.
        Uri referrerUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + context.getPackageName() + StringDecoder.decode(new byte[]{}, "") + referrerUrl);
        List<String> keys = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the list's key order for the log and the event; keys missing from
        // the referrer are left out, so the map can be empty.
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : keys) {
            collectParam(referrerUri, key, map);
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        AnalyticsEvents.onEvent(context, StringDecoder.decode(new byte[]{}, ""), map);
    }

    private void collectParam(Uri referrerUri, String key, Map<String, String> map) {
        // getQueryParameter decodes the value and returns null for a missing key; null and empty
        // values are both skipped.
        String val = referrerUri.getQueryParameter(key);

        if (!TextUtils.isEmpty(val)) {
            map.put(key, val);
        }
    }

    private static class SingletonHolder {
        private static final InstallReferrerManager instance = new InstallReferrerManager();
    }
}
