package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Huawei's HMS advertising-id client: no such service runs here, so every lookup
 * fails as it does on a device without the service.
 */
public class AdvertisingIdClient {

    /**
     * Always throws here; HMS returns the id where it runs.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }

    /** The looked-up id; no lookup here gives one. */
    public interface Info {
        String getId();
    }
}
