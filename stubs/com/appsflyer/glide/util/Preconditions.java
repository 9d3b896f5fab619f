package com.appsflyer.glide.util;

/**
 * Stand-in for Glide's argument checks (Glide is served only as an AAR): called members only.
 */
public class Preconditions {

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
