/*
 * Holds the analytics settings and the endpoint URLs. init runs once per process and loads the
 * debug and catch-exception flags from a private preferences file, where each is stored as a
 * string; the setters update the static field and persist it with a synchronous commit. A missing
 * preference reads as "" and Boolean.parseBoolean("") is false, so after init with nothing saved
 * both flags are false, even though catchException starts true. Endpoints are built by appending
 * paths to BASE_URL.
 */
package com.drararia.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsConfig {
    private static final String PREF_NAME = "drararia_analytics";
    public static final String DEBUG_KEY = "debug";
    /**
     * These key strings are what is stored on the device; changing them would stop init finding
     * values already saved.
     */
    public static final String CATCH_EXCEPTION_KEY = "catch_ecxeption";
    public static final String DEVICE_TOKEN_KEY = "device_tonken";
    public static final String UUID_KEY = "uuid";

    public static final String BASE_URL = "http://api.example:8089/imSdk/restfulApi";
    public static final String DEVICE_ACTIVITY_URL = BASE_URL + "/deviceActivity";
    public static final String DEVICE_ACTION_URL = BASE_URL + "/deviceAction";
    public static final String DEVICE_TOKEN_URL = BASE_URL + "/deviceTokenReport";
    public static final String CUSTOM_EVENTS_URL = BASE_URL + "/customEvents";
    public static final String ERROR_LOG_URL= BASE_URL + "/errorMsgLogs";
    public static final String DEVICE_REPORT_URL= BASE_URL + "/deviceReport";
    /**
     * Set before loading, so every later init call returns at once, even with a different context.
     */
    public static boolean initialized = false;

    public static long sessionTimeout;
    private static boolean debug = false;
    private static boolean catchException = true;

    public static int MAX_ERROR_COUNT=5;

    public static void init(Context context){
        if(!initialized){
            initialized = true;
            debug = Boolean.parseBoolean(getPref(context,DEBUG_KEY));
            catchException = Boolean.parseBoolean(getPref(context,CATCH_EXCEPTION_KEY));

        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(Context context,boolean debug) {
        AnalyticsConfig.debug = debug;
        // Stored as "true" or "false", which init reads back with parseBoolean.
        setPref(context,DEBUG_KEY,debug+"");
    }

    public static boolean isCatchException() {
        return catchException;
    }

    public static void setCatchException(Context context,boolean catchException) {
        AnalyticsConfig.catchException = catchException;
        setPref(context,CATCH_EXCEPTION_KEY,catchException+"");
    }
    public static String getPref(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // Returns "" when the key was never written.
        return sp.getString(key,"");
    }
    public static boolean setPref(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // commit writes to disk before returning and answers whether the write succeeded.
        return sp.edit().putString(key,value).commit();
    }
}
