/*
 * Tests AppDetailActivity, which shows the app whose id arrives as the "dataa1" extra. The app is
 * either fetched from StubServer with its recommendations and screenshots, or taken at once from
 * AppInfoCache. The tests also cover the error view, the storage-permission gate before a
 * download, and download, cancel and restart through DownloadManager ending in an install intent.
 * They also check how each state value appears on the download buttons. setUp clears the cache,
 * the DownloadManager singleton and the image loader before starting StubServer, so no test sees
 * records or downloads left by another.
 */
package com.drararia.push.activity;

import static com.drararia.push.cache.AppInfoCacheTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.AppInfoCache;
import com.drararia.push.cache.AppInfoCacheTest;
import com.drararia.push.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    /**
     * The one permission the download asks for; it is used both to grant it on the shadow
     * application and as the result's permission list.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppInfoCacheTest.reset();
        // The private static instance field is set to null, so a test does not reuse the
        // DownloadManager an earlier test created.
        Field field = DownloadManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        StubServer.start();
    }

    /**
     * Builds the activity for appId and waits only until its appInfo is non-null.
     */
    static AppDetailActivity open(String appId) throws Exception {
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("dataa1", appId)).setup().get();
        waitFor(() -> activity.appInfo != null);
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(AppDetailActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Stores a minimal AppInfo in the cache so the activity can show it without the server, and
     * returns it so a test can change its state later.
     */
    static AppInfo cached(String appId, String description) {
        AppInfo app = new AppInfo();
        app.appId = appId;
        app.title = "缓存的应用";
        app.description = description;
        AppInfoCache.getInstance(RuntimeEnvironment.getApplication()).cacheByAppId(app);
        return app;
    }

    @Test
    public void showsTheServersAppWithRecommendationsAndOpensTheTappedShot() throws Exception {
        AppDetailActivity activity = open("1001");
        ViewGroup recommends = activity.findViewById(R.id.ll_recommend);
        // The recommendation rows are awaited on their own, because open only waits for appInfo.
        waitFor(() -> recommends.getChildCount() == 2);
        assertEquals("天气预报", text(activity, R.id.tv_title));
        assertTrue(text(activity, R.id.tv_size_down_count).endsWith(" | 12000次下载"));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("计算器", text(recommends.getChildAt(1), R.id.tv_name));

        // Tapping a recommendation's icon opens that app's detail; the second row is "1003".
        recommends.getChildAt(1).findViewById(R.id.iv_icon).performClick();
        assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("dataa1"));

        // The scroll view's single child holds one view per screenshot.
        ViewGroup shots = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.introduction_screen_shot_horizontalScrollView)).getChildAt(0);
        assertEquals(2, shots.getChildCount());
        shots.getChildAt(1).performClick();
        // Idles the looper so work posted by the click runs before the popup is checked.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The pager opens on the tapped shot, at index 1.
        assertEquals(1, ((ViewPager) popup.getContentView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void showsACachedAppAtOnceAndTogglesTheDescription() {
        // A 100-character description makes the "more" marker visible.
        char[] longText = new char[100];
        Arrays.fill(longText, '字');
        cached("9", new String(longText));
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("dataa1", "9")).setup().get();
        assertEquals("缓存的应用", text(activity, R.id.tv_title));
        TextView details = activity.findViewById(R.id.details);
        View more = activity.findViewById(R.id.drararia_tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Clicking the detail area expands the text to 50 lines and hides the marker; a second
        // click folds it back to 4 lines and shows the marker again.
        activity.findViewById(R.id.ll_detail).performClick();
        assertEquals(50, details.getMaxLines());
        assertEquals(View.GONE, more.getVisibility());
        activity.findViewById(R.id.ll_detail).performClick();
        assertEquals(4, details.getMaxLines());
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void withoutAnIdShowsDataErrorThatANullResultLeaves() {
        // Without a "dataa1" extra, the activity shows its data-error text straight away.
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class).setup().get();
        assertEquals("数据异常", text(activity, R.id.show_error_text));
        // An answer without a list parses to null.
        new AppDetailCallback(activity).onResult(200, null);
        new RecommendCallback(activity).onResult(200, null);
        assertEquals("数据异常", text(activity, R.id.show_error_text));
    }

    @Test
    public void aFailedLoadDrawsTheErrorAboveTheLoadingView() throws Exception {
        // With the server stopped, the load fails.
        StubServer.stop();
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("dataa1", "1003")).setup().get();
        waitFor(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        ViewGroup frame = (ViewGroup) activity.loadingView.getParent();
        // In view drawing order a later child is drawn over earlier ones, so the error must come
        // after the loading view.
        assertTrue(frame.indexOfChild(activity.errorLayout) > frame.indexOfChild(activity.loadingView));
    }

    @Test
    public void grantedPermissionDownloadsToTheFinishedStateThenInstalls() throws Exception {
        AppDetailActivity activity = open("1002");
        View down = activity.findViewById(R.id.bt_down);
        down.performClick();
        // The first click only requests storage with request code 7; Robolectric does not answer
        // the request, so the result is passed in by hand after granting.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(7, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_progress).getVisibility());
        // Waits for the button to show the finished label; the saved file must then match the
        // served apk's length.
        waitFor(() -> "下载完成".equals(text(activity, R.id.bt_down)));
        File apk = new File(activity.appInfo.filePath);
        assertEquals(new File(StubServer.DATA, "files/push/apk/1002.apk").length(), apk.length());

        // After a cache reset, the downloaded list still holds 1002 in state 127, the state that
        // shows the finished label in the state-mapping test.
        AppInfoCacheTest.reset();
        AppInfo saved = AppInfoCache.getInstance(activity).getDownloadedApps().get(0);
        assertEquals("1002", saved.appId);
        assertEquals(127, saved.state);

        // Clicking the button on a finished download starts an ACTION_VIEW intent for the saved
        // apk.
        down.performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void downloadStartedAgainWhileTheFirstRunsEndsWithTheWholeFile() throws Exception {
        // A local server on a free loopback port declares 2 bytes, sends the first, then pauses
        // 500 ms before the second, so a cancel and restart can fall in the middle of the
        // download.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(1);
            exchange.getResponseBody().flush();
            LockSupport.parkNanos(500_000_000L);
            exchange.getResponseBody().write(2);
            exchange.close();
        });
        slow.start();
        AppDetailActivity activity = open("1001");
        // The download URL is pointed at that server and permission is granted up front, so the
        // click starts the download at once.
        activity.appInfo.downloadUrl = "http://localhost:" + slow.getAddress().getPort() + "/slow.apk";
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        View down = activity.findViewById(R.id.bt_down);
        down.performClick();
        // Sleeping 200 ms puts the cancel and the restart inside the server's pause.
        Thread.sleep(200);
        activity.findViewById(R.id.drararia_bt_cancel_down).performClick();
        down.performClick();
        waitFor(() -> "下载完成".equals(text(activity, R.id.bt_down)));
        slow.stop(0);
        // Exactly 2 bytes means the restarted download neither stopped short nor appended a second
        // copy.
        assertEquals(2, new File(activity.appInfo.filePath).length());
    }

    @Test
    public void deniedPermissionToastsAndCancelStopsTheDownload() throws Exception {
        AppDetailActivity activity = open("1003");
        activity.findViewById(R.id.bt_down).performClick();
        // A denied result shows a toast and starts nothing.
        activity.onRequestPermissionsResult(7, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.bt_down).performClick();
        // Once permission is granted, a click sets state 133 straight away.
        assertEquals(133, activity.appInfo.state);
        activity.findViewById(R.id.drararia_bt_cancel_down).performClick();
        // The sleep gives the download thread time to react to the cancel, and idling runs the UI
        // updates it posted. The app then sits at state 126, with an empty, hidden progress row
        // and nothing saved as downloaded.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(126, activity.appInfo.state);
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_progress).getVisibility());
        assertTrue(AppInfoCache.getInstance(activity).getDownloadedApps().isEmpty());
    }

    @Test
    public void stateUpdatesReachTheAppAndItsRecommendationRow() {
        AppInfo app = cached("9", "短");
        AppInfo other = new AppInfo();
        other.appId = "8";
        other.title = "推荐";
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("dataa1", "9")).setup().get();
        // A recommendation is injected and the recommendation views are rebuilt, so row 0 belongs
        // to "8".
        activity.appInfo.recommendList = Arrays.asList(other);
        activity.buildRecommendViews();
        View row = ((ViewGroup) activity.findViewById(R.id.ll_recommend)).getChildAt(0);
        // States and the labels they must produce are paired by index; both apps get each state,
        // and the row label follows "8".
        int[] states = {130, 127, 129, 131, 128, 126, 124, 133, 123};
        String[] texts = {"打开", "下载完成", "下载完成", "下载完成", "下载", "下载", "更新", "等待下载", "下载中"};
        for (int i = 0; i < states.length; i++) {
            app.state = other.state = states[i];
            app.downSize = 3 * 1024;
            app.size = 12 * 1024;
            activity.onAppChanged(app);
            activity.onAppChanged(other);
            ShadowLooper.idleMainLooper();
            assertEquals(texts[i], text(row, R.id.tv_down));
            // The progress row shows only for 133 and above or for 123; in every other state,
            // bt_down carries the same label as the row.
            assertEquals(states[i] >= 133 || states[i] == 123,
                    activity.findViewById(R.id.ll_progress).getVisibility() == View.VISIBLE);
            if (states[i] < 133 && states[i] != 123) {
                assertEquals(texts[i], text(activity, R.id.bt_down));
            }
        }
        // The last state, 123, holds after the loop. 3 KiB of 12 KiB is 3072/12288 = 25%, and the
        // sizes print in decimal kilobytes: 3072 gives 3.07 kB and 12288 gives 12.29 kB.
        assertEquals("25%", text(activity, R.id.tv_percentage));
        assertEquals("3.07 kB/12.29 kB", text(activity, R.id.tv_state));
    }
}
