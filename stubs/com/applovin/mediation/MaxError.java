package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): why a load or show failed. */
public interface MaxError {
    int getCode();

    String getMessage();

    String getAdLoadFailureInfo();
}
