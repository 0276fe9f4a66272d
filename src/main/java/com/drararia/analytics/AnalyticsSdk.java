package com.drararia.analytics;

import android.content.Context;
import android.util.Log;

import com.drararia.analytics.util.CrashHandler;

public class AnalyticsSdk {

    public static class Session {
        /** Loads the saved settings and, when asked to catch exceptions, installs the crash handler. */
        public static void start(Context context) {
            AnalyticsConfig.init(context);
            if (AnalyticsConfig.isCatchException()) {
                CrashHandler.getInstance(context).init();
            }
        }
    }

    public static class LogUtils {
        public static void log(String tag, String message) {
            if (AnalyticsConfig.isDebug()) {
                Log.d(tag, message);
            }
        }
    }
}
