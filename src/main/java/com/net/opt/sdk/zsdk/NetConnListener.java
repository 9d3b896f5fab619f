/*
 * Callback for a connection test, given a millisecond value on success.
 */
package com.net.opt.sdk.zsdk;

public interface NetConnListener {
    void onSuccess(long millis);
}
