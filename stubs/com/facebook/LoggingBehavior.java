package com.facebook;

/**
 * Stand-in for the Facebook SDK's logging behaviours (the one the app adds).
 */
public enum LoggingBehavior {
    APP_EVENTS
}
