package com.fyber.inneractive.sdk.f.c0;

/** Stand-in for Fyber's rewarded loader type named by ads.network.AdRequestInfo (a return type only). */
public class r_2 {
}
