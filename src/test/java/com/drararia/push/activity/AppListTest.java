/*
 * Tests AppListActivity, which lists the apps whose ids arrive as the "dataa1" string array, with
 * StubServer, AppInfoCache and ImageLoader reset in setUp. The tests check the rows and their
 * order, and opening a detail that carries the activity's pushId as "data3". They also cover
 * restoring the ids from saved state, the no-data and network-error views with retry, and a row
 * rebinding when the cache reports a state change. rowText and errorText wait for the asynchronous
 * load before reading any views.
 */
package com.drararia.push.activity;

import static com.drararia.push.cache.AppInfoCacheTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drararia.push.R;
import com.drararia.push.cache.AppInfoCacheTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void setUp() throws Exception {
        AppInfoCacheTest.reset();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        StubServer.start();
    }

    static AppListActivity open(String... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class);
        // The extra is added only when ids are given, so open() with no ids reaches the
        // missing-extra path.
        return Robolectric.buildActivity(AppListActivity.class, ids.length > 0 ? intent.putExtra("dataa1", ids) : intent).setup().get();
    }

    static String rowText(AppListActivity activity, int row, int id) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Only rows the RecyclerView has laid out count as its children, so the wait lasts until
        // the requested row exists.
        waitFor(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static String errorText(AppListActivity activity) throws Exception {
        waitFor(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        return ((TextView) activity.findViewById(R.id.show_error_text)).getText().toString();
    }

    @Test
    public void listsTheServersAppsForTwoIds() throws Exception {
        AppListActivity activity = open("1002", "1001");
        // Rows follow the order of the ids, so row 0 is "1002".
        assertEquals("记事本", rowText(activity, 0, R.id.tv_name));
        assertEquals("1.05 MB", rowText(activity, 0, R.id.tv_size));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void tappingARowOpensThatAppsDetail() throws Exception {
        AppListActivity activity = open("1002", "1001");
        // Called only to wait until row 1 exists before clicking it.
        rowText(activity, 1, R.id.tv_name);
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.pushId, intent.getIntExtra("data3", -1));
        // The detail built from that intent shows the title of "1001", the second id.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertEquals("天气预报", AppDetailTest.text(detail, R.id.tv_title));
    }

    @Test
    public void reopensWithTheSavedIds() throws Exception {
        Bundle saved = new Bundle();
        // The first activity only saves its state; the second gets no intent extras and must find
        // the ids in the bundle.
        Robolectric.buildActivity(AppListActivity.class, new Intent().putExtra("dataa1", new String[] {"1003"}))
                .setup().saveInstanceState(saved);
        assertEquals("计算器", rowText(Robolectric.buildActivity(AppListActivity.class).setup(saved).get(), 0, R.id.tv_name));
    }

    @Test
    public void withoutIdsShowsNoDataWithoutRetry() throws Exception {
        AppListActivity activity = open();
        assertEquals("没有数据", errorText(activity));
        // With no ids to load, the retry control stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.show_error_retry).getVisibility());
    }

    @Test
    public void networkErrorThenRetryLoadsTheList() throws Exception {
        StubServer.stop();
        AppListActivity activity = open("1003");
        assertEquals("网络不给力，请稍后刷新", errorText(activity));
        StubServer.start();
        // Retry swaps the error for the loading view at once, before the reload answers.
        activity.findViewById(R.id.retry_layout).performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals("计算器", rowText(activity, 0, R.id.tv_name));
    }

    @Test
    public void stateChangeRebindsTheRowAndBackFinishes() throws Exception {
        AppListActivity activity = open("1001", "1002");
        assertEquals("下载", rowText(activity, 1, R.id.tv_state));
        // The state is changed in place and announced through the activity's own cache, and idling
        // lets any posted rebind run.
        activity.appInfos.get(1).state = 130;
        activity.appInfoCache.notifyListeners(activity.appInfos.get(1));
        ShadowLooper.idleMainLooper();
        assertEquals("打开", rowText(activity, 1, R.id.tv_state));
        activity.findViewById(R.id.bt_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
