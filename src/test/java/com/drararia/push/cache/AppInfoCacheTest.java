package com.drararia.push.cache;

import static org.junit.Assert.assertEquals;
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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppInfoCacheTest {

    /** Records what a request answers. */
    public static class Answer implements RequestCallback {
        public Integer code;
        public Object data;
        public String error;

        public void onResult(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        public void onError(int code, String msg) {
            this.code = code;
            this.error = msg;
        }

        /** Runs the main looper until the answer is in. */
        public Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    /** Drops the cache and database singletons that an earlier test's application made. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {AppInfoCache.class, AppInfoDb.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) != null) {
                EventBus.getInstance().unregister(field.get(null));
            }
            field.set(null, null);
        }
    }

    static AppInfo app(String appId, String packageName, int versionCode) {
        AppInfo app = new AppInfo();
        app.appId = appId;
        app.packageName = packageName;
        app.versionCode = versionCode;
        return app;
    }

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void updatePushStateMarksInstalledUpdatableAndDownloadedApps() throws Exception {
        install("com.example.weather", 20);
        install("com.example.notes", 10);
        File apk = File.createTempFile("1003", ".apk");
        AppInfo downloaded = app("1003", "com.example.calculator", 32);
        downloaded.state = 127;
        downloaded.filePath = apk.getPath();
        AppInfoDb.getInstance(context).saveAppInfo(downloaded);
        AppInfo gone = app("1004", "com.example.gone", 1);
        gone.state = 127;
        gone.filePath = apk.getPath() + ".deleted";
        AppInfoDb.getInstance(context).saveAppInfo(gone);

        List<AppInfo> pushed = Arrays.asList(app("1001", "com.example.weather", 21),
                app("1002", "com.example.notes", 10), app("1003", "com.example.calculator", 32),
                app("1004", "com.example.gone", 1));
        AppInfoCache.getInstance(context).updatePushState(pushed, 7);

        assertEquals(124, pushed.get(0).state);
        assertEquals(130, pushed.get(1).state);
        assertEquals(127, pushed.get(2).state);
        assertEquals(apk.getPath(), pushed.get(2).filePath);
        assertEquals(126, pushed.get(3).state);
        assertEquals(7, pushed.get(3).pushId);
    }

    static int status;
    static String body;

    @Test
    public void fetchAppDetailsAnswersErrorCodes() throws Exception {
        AppInfoCache cache = AppInfoCache.getInstance(context);
        Answer noIds = new Answer();
        cache.fetchAppDetails(new String[0], noIds);
        assertEquals(500, (int) noIds.code);

        StubServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.PORT), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        try {
            status = 503;
            body = "busy";
            Answer busy = new Answer();
            cache.fetchAppDetails(new String[] {"1001"}, busy);
            assertEquals(503, (int) busy.await().code);
            assertEquals("网络错误", busy.error);

            status = 200;
            Answer garbled = new Answer();
            cache.fetchAppDetails(new String[] {"1001"}, garbled);
            assertEquals(200, (int) garbled.await().code);
            assertEquals("解析错误", garbled.error);
        } finally {
            server.stop(0);
        }
    }
}
