package com.tapjoy;

/** Stand-in for Tapjoy's error value (see Tapjoy). */
public class TJError {
    public String message;

    public TJError(String message) {
        this.message = message;
    }
}
