/*
 * Static entry points that turn app calls into ReportEvent records and hand them to the
 * ReportManager obtained from the given context, which stores them and uploads them later.
 * Activity, page-close and custom events are tagged with type 0, 1 and 3. onPageStart stamps a
 * shared start time that reportPageClose subtracts from the current time, so the two must be
 * called in that order. init stores the exception-catching choice before starting a Session, and
 * flush asks the manager to upload at once.
 */
package com.drararia.analytics;

import android.content.Context;

import com.drararia.analytics.AnalyticsSdk.Session;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

	/**
	 * The setting is written to AnalyticsConfig before Session.start runs, so it is already in
	 * place when the session begins.
	 */
	public static void init(Context context, boolean catchException) {
		AnalyticsConfig.setCatchException(context, catchException);
		Session.start(context);

	}

	/**
	 * Stored as given into the static config field, with no range check.
	 */
	public static void setSessionTimeout(long sessionTimeOut) {
		AnalyticsConfig.sessionTimeout = sessionTimeOut;
	}

	public static void setDebug(Context context, boolean debug) {
		AnalyticsConfig.setDebug(context, debug);
	}

	/**
	 * Zero means no page has been started, so reportPageClose reports nothing; being static, it is
	 * shared by all callers.
	 */
	private static long pageStartTime = 0;

	/**
	 * Duration is now minus the last onPageStart time, e.g. a start at 1,000,000 ms and a close at
	 * 1,004,500 ms save a type 1 event of 4,500 ms named after the context's class.
	 */
	public static void reportPageClose(Context context) {
		long duration = System.currentTimeMillis() - pageStartTime;
		// Only report pages that were open for less than ten days.
		if (pageStartTime != 0 && duration < 10 * 24 * 3600 * 1000) {
			ReportEvent event = new ReportEvent();
			event.type = 1;
			event.activityName = context.getClass().getSimpleName();
			event.duration = duration;
			event.time = System.currentTimeMillis();
			ReportManager.getInstance(context).saveEvent(event);
		}
	}

	/**
	 * Also runs AnalyticsConfig.init so configuration is set up before later reports.
	 */
	public static void onPageStart(Context context) {
		pageStartTime = System.currentTimeMillis();
		AnalyticsConfig.init(context);
	}

	public static void logMessage(Context context, String deviceToken) {
		ReportManager.getInstance(context).reportDeviceToken(deviceToken);
	}

	public static void logError(Context context, String message) {
		ReportManager.getInstance(context).reportError(message);
	}

	public static void reportError(Context context, Throwable throwable) {
		ReportManager.getInstance(context).reportException(throwable);
	}


	/**
	 * Sets up AnalyticsConfig first, then saves a type 0 event holding only the name and the
	 * current time.
	 */
	public static void reportActivity(Context context, String name) {
		AnalyticsConfig.init(context);
		ReportEvent event = new ReportEvent();
		event.type = 0;
		event.activityName = name;
		event.time = System.currentTimeMillis();
		ReportManager.getInstance(context).saveEvent(event);
	}

	/**
	 * Names the event after the context's simple class name, e.g. an activity class MainActivity
	 * yields MainActivity.
	 */
	public static void reportActivity(Context context) {
		reportActivity(context, context.getClass().getSimpleName());
	}

	/**
	 * The overloads chain down to the four-argument form, using an empty map and a duration of 0.
	 */
	public static void reportEvent(Context context, String id) {
		reportEvent(context, id, new HashMap<String, Object>());
	}

	public static void reportEvent(Context context, String id, Map<String, Object> map) {
		reportEvent(context, id, map, 0);
	}

	/**
	 * The map is assigned by reference, so changes the caller makes before the event is saved are
	 * included.
	 */
	public static void reportEvent(Context context, String id, Map<String, Object> map, int duration) {
		ReportEvent event = new ReportEvent();
		event.type = 3;
		event.time = System.currentTimeMillis();
		event.eventId = id;
		event.eventParams = map;
		event.eventDuration = duration;
		ReportManager.getInstance(context).saveEvent(event);
	}

	public static String getUuid(Context context) {
		return ReportManager.getInstance(context).getUuid();

	}


	public static String getDeviceToken(Context context, String apiKey) {
		return "";
	}

	public static void flush(Context context) {
		ReportManager.getInstance(context).forceUpload();
	}
}
