/*
 * Wraps android.util.Log with one fixed tag; the Throwable form logs the exception's message, or
 * "null" if it has none, together with its stack trace.
 */
package com.drararia.analytics;

import android.util.Log;

public class Logger {
    public static final int MAX_LOG_LENGTH = 20;

    private static final String TAG = "analytics";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
