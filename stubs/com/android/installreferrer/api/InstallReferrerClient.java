package com.android.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for Play's Install Referrer client (no Play Store here): a connection answers
 * SERVICE_UNAVAILABLE, unless a test's own call gave a referrer with {@link #setReferrer}; then it
 * answers OK and hands that referrer out.
 */
public class InstallReferrerClient {
    private static ReferrerDetails givenReferrer;

    public static final class InstallReferrerResponse {
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        Builder(Context context) {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** A test's own call: the referrer the next connections hand out (null: none). */
    public static void setReferrer(ReferrerDetails details) {
        givenReferrer = details;
    }

    private InstallReferrerClient() {
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(givenReferrer != null
                ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    /**
     * Answers even unconnected; the real client throws IllegalStateException then.
     */
    public ReferrerDetails getInstallReferrer() {
        return givenReferrer;
    }

    public void endConnection() {
    }
}
