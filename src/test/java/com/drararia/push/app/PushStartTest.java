/*
 * Checks the push start-up path end to end. A fresh PushApplication.onCreate must initialise the
 * image loader, get a registration id from PushAgent and post it to StubServer's token-report
 * path. PushInitializer.initPush on its own must log that id under the "deviceToken" tag.
 */
package com.drararia.push.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drararia.analytics.report.ReportManager;
import com.drararia.push.PushInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private static final String TOKEN_REPORT = "/imSdk/restfulApi/deviceTokenReport";
    private final PushApplication app = (PushApplication) RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartRegistersAndReportsTheDeviceToken() throws Exception {
        StubServer.start();
        // a new process: neither the push agent nor the analytics SDK has an instance yet
        for (Class<?> type : new Class<?>[] {PushAgent.class, ReportManager.class}) {
            // Nulling each static "instance" field means the next getInstance call cannot hand
            // back an object left by an earlier test.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PushApplication.initialized = false;
        // Dropping earlier bodies for this path stops a report from another test from satisfying
        // reported().
        StubServer.received.remove(TOKEN_REPORT);
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ImageLoader.getInstance().isInited());
        String token = PushAgent.getInstance(app).getRegistrationId();
        assertFalse(token.isEmpty());
        // The report may arrive after onCreate returns, so this polls for up to 100 × 100 ms = 10
        // seconds before the final assertion.
        for (int i = 0; i < 100 && !reported(token); i++) {
            Thread.sleep(100);
        }
        assertTrue(reported(token));
    }

    private static boolean reported(String token) {
        // Null means nothing has reached the path yet; otherwise the token is looked for in the
        // joined text of every body received.
        List<String> bodies = StubServer.received.get(TOKEN_REPORT);
        return bodies != null && bodies.toString().contains(token);
    }

    @Test
    public void initPushRegistersForAHostApplication() {
        PushInitializer.initPush(app);
        shadowOf(Looper.getMainLooper()).idle();
        String token = PushAgent.getInstance(app).getRegistrationId();
        assertEquals(token, ShadowLog.getLogsForTag("deviceToken").get(0).msg);
    }
}
