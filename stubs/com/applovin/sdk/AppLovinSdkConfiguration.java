package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's configuration (an ad service, not rebuilt): handed to the init listener only. */
public class AppLovinSdkConfiguration {
}
