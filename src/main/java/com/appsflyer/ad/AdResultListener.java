/*
 * Single-method callback that hands a result back as one string payload.
 */
package com.appsflyer.ad;

public interface AdResultListener {
    void onResult(String payload);
}
