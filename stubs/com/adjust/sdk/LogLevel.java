package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's log levels (the one the app sets).
 */
public enum LogLevel {
    VERBOSE
}
