/*
 * Drives the Analytics entry points as an app would, then checks what reaches the stub server and
 * what is left in the report database. setUp resets the SDK singletons and clears the recorded
 * requests. events(), errors() and errorCounts() read the rows still waiting in the database, and
 * received() returns the bodies the server got on one route. The upload tests flush, wait until
 * the waiting rows are gone, then inspect the requests.
 */
package com.drararia.analytics;

import static com.drararia.push.cache.AppInfoCacheTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.db.ReportDb;
import com.drararia.analytics.report.ReportManager;
import com.drararia.analytics.util.CrashHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import server.StubServer;

// A plain application: the SDK is called here as an app calls it, without the push app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Without this, requests from an earlier test would be counted here.
        StubServer.received.clear();
        // The SDK keeps singletons; each test has a fresh application.
        for (Class<?> type : new Class<?>[]{ReportManager.class, ReportDb.class, CrashHandler.class}) {
            // Nulling the static instance fields keeps the next access from reusing an object
            // built for an earlier test's application.
            field(type, "instance").set(null, null);
        }
        // Lets the SDK run its initialisation again for the new application.
        AnalyticsConfig.initialized = false;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void opensPagesAndEventsAreUploadedWithTheUuidAndThenDeleted() throws Exception {
        Analytics.reportActivity(context, "Home");
        Analytics.onPageStart(context);
        Analytics.reportPageClose(context);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "news");
        Analytics.reportEvent(context, "share", params, 30);
        Analytics.flush(context);
        // The waiting rows emptying marks the end of the upload, after which all three routes can
        // be read.
        waitFor(() -> events().isEmpty());

        String uuid = Analytics.getUuid(context);
        JSONObject opens = new JSONObject(received("deviceAction").get(0));
        assertEquals(uuid, opens.getString("uuid"));
        assertEquals("Home", opens.getJSONArray("opens").getJSONObject(0).getString("activityName"));
        JSONObject page = new JSONObject(received("deviceActivity").get(0)).getJSONArray("activitys").getJSONObject(0);
        // The page is recorded under the class of the context passed in, which here is the
        // application itself.
        assertEquals(context.getClass().getSimpleName(), page.getString("activityName"));
        JSONObject event = new JSONObject(received("customEvents").get(0)).getJSONArray("events").getJSONObject(0);
        assertEquals("share", event.getString("eventId"));
        assertEquals("news", event.getJSONObject("eventParams").getString("tab"));
        assertEquals(30, event.getInt("eventDuration"));
    }

    @Test
    public void storedEventsUploadByThemselvesPastTwenty() throws Exception {
        for (int i = 0; i < 20; i++) {
            Analytics.reportEvent(context, "e" + i);
        }
        // Twenty stored events stay local. The twenty-first sends all 21 in one request.
        assertTrue(received("customEvents").isEmpty());
        Analytics.reportEvent(context, "e20");
        waitFor(() -> events().isEmpty());
        assertEquals(21, new JSONObject(received("customEvents").get(0)).getJSONArray("events").length());
    }

    @Test
    public void failedUploadsCountErrorsAndDropRowsPastMaxErrorCount() throws Exception {
        // A uuid that the server never gave: it refuses the uploads.
        AnalyticsConfig.setPref(context, AnalyticsConfig.UUID_KEY, "unknown-device");
        // MAX_ERROR_COUNT is static and shared across tests, so the old value is restored in
        // finally.
        int maxErrorCount = AnalyticsConfig.MAX_ERROR_COUNT;
        AnalyticsConfig.MAX_ERROR_COUNT = 1;
        try {
            Analytics.reportActivity(context, "Home");
            Analytics.logError(context, "disk full");
            Analytics.flush(context);
            // After the first refused upload, each row has an error count of 1. The error row is
            // listed before the event row.
            waitFor(() -> errorCounts().equals("[1, 1]"));
            Analytics.flush(context);
            // The second refused upload goes past the limit of 1, so both rows are dropped instead
            // of kept for retry.
            waitFor(() -> events().isEmpty() && errors().isEmpty());
            // One request per flush reached the server, even though both were refused.
            assertEquals(2, received("deviceAction").size());
        } finally {
            AnalyticsConfig.MAX_ERROR_COUNT = maxErrorCount;
        }
    }

    @Test
    public void errorsAreUploadedWithTheirText() throws Exception {
        Analytics.logError(context, "disk full");
        Analytics.reportError(context, new IllegalStateException("boom"));
        Analytics.flush(context);
        waitFor(() -> errors().isEmpty());
        JSONArray sent = new JSONObject(received("errorMsgLogs").get(0)).getJSONArray("errors");
        assertEquals("disk full", sent.getJSONObject(0).getString("errorMsg"));
        // A reported exception is sent as its stack-trace text, so the message is followed by a
        // tab-indented at line.
        assertTrue(sent.getJSONObject(1).getString("errorMsg").contains("IllegalStateException: boom\n\tat "));
    }

    @Test
    public void uuidIsAskedOnceAndKept() {
        String uuid = Analytics.getUuid(context);
        assertEquals(uuid, Analytics.getUuid(context));
        // The second call uses the kept uuid, so only one device report was requested.
        assertEquals(1, received("deviceReport").size());
        assertTrue(received("deviceReport").get(0).contains("\"packageName\":\"" + context.getPackageName() + "\""));
    }

    @Test
    public void deviceTokenIsSentOnceAndKeptTillItChanges() throws Exception {
        Analytics.logMessage(context, "token-1");
        Analytics.logMessage(context, "token-1");
        Analytics.logMessage(context, "token-2");
        ExecutorService executor = (ExecutorService) field(ReportManager.class, "executor").get(ReportManager.getInstance(context));
        // Waiting for an empty task relies on the executor running tasks in submission order. Once
        // it completes, the three token reports have finished.
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The repeated token-1 is not sent again. token-2 differs from the kept token, so it is
        // sent and stored.
        assertEquals(2, received("deviceTokenReport").size());
        JSONObject sent = new JSONObject(received("deviceTokenReport").get(0));
        assertEquals("token-1", sent.getString("deviceToken"));
        assertEquals(Analytics.getUuid(context), sent.getString("uuid"));
        assertEquals("token-2", new JSONObject(received("deviceTokenReport").get(1)).getString("deviceToken"));
        assertEquals("token-2", AnalyticsConfig.getPref(context, AnalyticsConfig.DEVICE_TOKEN_KEY));
    }

    @Test
    public void initWithCatchExceptionReportsACrashBeforeThePreviousHandler() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Integer> storedErrors = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = (thread, e) -> storedErrors.add(errors().size());
        Thread.setDefaultUncaughtExceptionHandler(previous);
        try {
            Analytics.init(context, false);
            // Without crash catching, init leaves the existing default handler in place.
            assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
            Analytics.init(context, true);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            // The recorded count of 1 shows the crash was stored before the previous handler ran,
            // and that the previous handler was still called.
            assertEquals(Collections.singletonList(1), storedErrors);
            assertTrue(errors().get(0).errorMsg.startsWith("java.lang.RuntimeException: crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    List<ReportEvent> events() {
        // State 0 rows are the ones the tests wait on to disappear after an upload.
        return ReportDb.getInstance(context).findEventByState(0, ReportEvent.class);
    }

    List<ErrorReport> errors() {
        return ReportDb.getInstance(context).findEventByState(0, ErrorReport.class);
    }

    /**
     * Error rows come first, then events, which fixes the order in the expected string.
     */
    String errorCounts() {
        List<Integer> counts = new ArrayList<>();
        for (ErrorReport error : errors()) {
            counts.add(error.errorCount);
        }
        for (ReportEvent event : events()) {
            counts.add(event.errorCount);
        }
        return counts.toString();
    }

    static List<String> received(String route) {
        // Gives an empty list for a route that got no request.
        return StubServer.received.getOrDefault("/imSdk/restfulApi/" + route, Collections.emptyList());
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the singleton and executor fields are read or written from outside their
        // classes.
        field.setAccessible(true);
        return field;
    }
}
