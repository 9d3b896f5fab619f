package com.fyber.inneractive.sdk.config;

/** Stand-in for Fyber's config manager internals that ads.network.AdNetworkSdk writes: K.v, the mediator version. */
public final class IAConfigManager {
    public static final IAConfigManager K = new IAConfigManager();
    public String v;
}
