package com.ironsource.mediationsdk.logger;

/** Stand-in for IronSource's error value (see IronSource). */
public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
