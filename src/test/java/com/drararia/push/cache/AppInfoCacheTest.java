/*
 * Tests AppInfoCache against AppInfoDb and the package manager. updatePushState must set each
 * pushed AppInfo's state from whether its package is installed, its version and any saved download
 * record. fetchAppDetails must report failures through onError with the HTTP status. reset runs
 * before every test so neither singleton carries over, and waitFor lets main-looper callbacks run
 * while a result is awaited.
 */
package com.drararia.push.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.drararia.analytics.db.AppInfoDb;
import com.drararia.push.bean.AppInfo;
import com.sun.net.httpserver.HttpServer;
import com.velmetia.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppInfoCacheTest {

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of 10 ms give the twenty seconds. Idling the main looper each round runs
        // callbacks posted to it, which the condition may be waiting on.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Drops the cache and database singletons that an earlier test's application made. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {AppInfoCache.class, AppInfoDb.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // An instance still registered with the shared EventBus would keep receiving events
            // after it is dropped, so it is unregistered before the field is cleared.
            if (field.get(null) != null) {
                EventBus.getInstance().unregister(field.get(null));
            }
            field.set(null, null);
        }
    }

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    AppInfo app(String appId, String packageName, int versionCode, boolean installed) {
        AppInfo app = new AppInfo();
        app.appId = appId;
        app.packageName = packageName;
        app.versionCode = versionCode;
        // The installed package always gets versionCode 20, whatever the AppInfo carries. So a
        // pushed version of 21 is newer than the installed one, and 20 equals it.
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionCode = 20;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        return app;
    }

    @Test
    public void updatePushStateMarksInstalledUpdatableAndDownloadedApps() throws Exception {
        File apk = File.createTempFile("1003", ".apk");
        List<AppInfo> pushed = Arrays.asList(app("1001", "com.example.weather", 21, true),
                app("1002", "com.example.notes", 20, true), app("1003", "com.example.calculator", 32, false),
                app("1004", "com.example.gone", 1, false));
        // The same object is saved as a record for 1003 pointing at a real temporary file. It is
        // then saved again for 1004 with a path that is never created.
        AppInfo downloaded = app("1003", "com.example.calculator", 32, false);
        downloaded.state = 127;
        downloaded.filePath = apk.getPath();
        AppInfoDb.getInstance(context).saveAppInfo(downloaded);
        downloaded.appId = "1004";
        downloaded.filePath = apk.getPath() + ".deleted";
        AppInfoDb.getInstance(context).saveAppInfo(downloaded);

        AppInfoCache.getInstance(context).updatePushState(pushed, 7);

        // The expected states trace as follows. 1001 is installed at 20 and pushed at 21, giving
        // 124. 1002 is installed at its pushed version, giving 130. 1003 is not installed but has
        // a saved file, so it keeps 127 and that path. 1004's record points to a missing file,
        // giving 126 instead of the saved 127, and it takes the pushId 7 passed in.
        assertEquals(124, pushed.get(0).state);
        assertEquals(130, pushed.get(1).state);
        assertEquals(127, pushed.get(2).state);
        assertEquals(apk.getPath(), pushed.get(2).filePath);
        assertEquals(126, pushed.get(3).state);
        assertEquals(7, pushed.get(3).pushId);
    }

    int code;
    String error;

    void fetch(String... ids) throws InterruptedException {
        code = 0;
        // onResult leaves code at 0, so a successful request makes the wait below run out and fail
        // the test; only onError ends it.
        AppInfoCache.getInstance(context).fetchAppDetails(ids, new RequestCallback() {
            public void onResult(int code, Object data) {
            }

            public void onError(int code, String msg) {
                AppInfoCacheTest.this.code = code;
                error = msg;
            }
        });
        waitFor(() -> code != 0);
    }

    static int status;

    @Test
    public void fetchAppDetailsAnswersErrorCodes() throws Exception {
        fetch();
        assertEquals(500, code);

        StubServer.stop();
        // The server is replaced on the same port by one that answers every path with the current
        // value of the static status and the four-byte body "busy".
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.PORT), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        server.start();
        try {
            status = 503;
            fetch("1001");
            assertEquals(503, code);
            assertEquals("网络错误", error);

            status = 200;
            // Status 200 with a body that is not JSON still goes to onError, carrying 200 and a
            // message different from the one for 503.
            fetch("1001");
            assertEquals(200, code);
            assertEquals("解析错误", error);
        } finally {
            server.stop(0);
        }
    }
}
