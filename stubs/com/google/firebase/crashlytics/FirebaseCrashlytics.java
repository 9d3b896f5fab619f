package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (no server is reached): recorded errors and the user id are
 * written to the log under the tag "FirebaseCrashlytics".
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * A null throwable throws here; Crashlytics logs a warning and ignores it.
     */
    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recordException " + throwable.getMessage(), throwable);
    }

    public void setUserId(String userId) {
        Log.i("FirebaseCrashlytics", "setUserId " + userId);
    }
}
