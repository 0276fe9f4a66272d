/*
 * A process-wide singleton that, after init, receives every uncaught exception as the default
 * handler. It sends the exception to ReportManager's reportException, then passes the same thread
 * and throwable to the handler it displaced, if any. getInstance must run first, and it keeps only
 * the application context.
 */
package com.drararia.analytics.util;

import android.content.Context;

import com.drararia.analytics.report.ReportManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Reports an uncaught exception, then hands it to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context.getApplicationContext());
        }
        return instance;
    }

    private CrashHandler(Context context) {
        this.context = context;
    }

    public void init() {
        // Skips a repeated init, which would otherwise store this handler as its own predecessor
        // and make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        ReportManager.getInstance(context).reportException(e);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }

    public String getErrorInfo(Context context, Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
