package com.fyber.inneractive.sdk.h;

/** Stand-in for Fyber's interstitial loader type named by ads.network.AdRequestInfo (a return type only). */
public class g_2 {
}
