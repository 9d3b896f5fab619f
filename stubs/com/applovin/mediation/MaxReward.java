package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): the reward a rewarded ad grants (a parameter type only). */
public interface MaxReward {
}
