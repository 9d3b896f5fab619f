package com.fyber.inneractive.sdk.util;

/** Stand-in for Fyber's log internals that ads.network.AdNetworkSdk writes: a, the log level. */
public final class IAlog {
    public static int a;
}
