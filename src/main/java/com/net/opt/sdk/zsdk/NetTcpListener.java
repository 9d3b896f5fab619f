/*
 * Callback for a TCP test, given an id and a millisecond value on success.
 */
package com.net.opt.sdk.zsdk;

public interface NetTcpListener {
    void onSuccess(String id, long millis);
}
