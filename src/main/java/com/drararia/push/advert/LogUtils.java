/*
 * Writes info, error and debug lines through android.util.Log under the fixed tag "drararia";
 * debug only forwards to logDebug.
 */
package com.drararia.push.advert;

import android.util.Log;

/**
 * The push SDK's log lines, under one tag.
 */
public class LogUtils {
    private static final String TAG = "drararia";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }
}
