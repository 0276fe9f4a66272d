/*
 * Robolectric tests of the browser's two screens. They cover SplashActivity's ad, countdown, skip
 * and image-failure paths, and BrowerseActivity's pull-to-refresh and exit dialog. idleFor moves
 * the paused main looper's clock, so countdown steps are checked at exact moments, while waitFor
 * covers work that ends off the main thread. assertOpensMain takes the next started intent off the
 * queue, so a later getNextStartedActivity sees only intents started after it.
 */
package com.drararia.browser;

import static com.drararia.push.cache.AppInfoCacheTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Advances the main looper's clock by millis and runs the tasks that come due in that span;
     * this is how delayed callbacks such as the splash countdown are reached, here and in
     * SplashAdTest.
     */
    public static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes and removes the oldest started intent, then checks that it targets BrowerseActivity
     * and that the splash finished itself.
     */
    static void assertOpensMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowerseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adShowsThenCountdownOpensMain() throws Exception {
        StubServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The countdown is timed from the moment the skip area turns visible.
        waitFor(() -> splash.skipLayout.getVisibility() == View.VISIBLE);
        idleFor(1000);
        // One second in, the label reads 2S; the further 2000 ms below makes 3 s in all, by which
        // point the splash must have opened the main screen.
        assertEquals("跳过(2S)", splash.countdownText.getText().toString());
        assertFalse(splash.isFinishing());
        idleFor(2000);
        assertOpensMain(splash);
    }

    @Test
    public void skipOpensMainAtOnce() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // No StubServer is started here, so the click alone must open the main screen.
        splash.skipLayout.performClick();
        assertOpensMain(splash);
        // Five seconds covers the whole countdown; since assertOpensMain already consumed the
        // first intent, null here means the countdown did not start BrowerseActivity a second
        // time.
        idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adImageFailureShowsStartPage() throws Exception {
        StubServer.start();
        // commit writes synchronously, so the URL is stored before SplashActivity is created and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("splashImageUrl", "http://ads.example:8089/browser/missing.png").commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> splash.adImage.getVisibility() == View.GONE);
        // With the ad image gone, the skip area stays hidden and the start page image shows
        // instead.
        assertEquals(View.GONE, splash.skipLayout.getVisibility());
        assertEquals(View.VISIBLE, splash.startPageImage.getVisibility());
    }

    @Test
    public void pullingReloadsThePage() throws Exception {
        BrowerseActivity browser = Robolectric.setupActivity(BrowerseActivity.class);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read to call onRefresh the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so the false below proves that the listener turned the
        // spinner off.
        browser.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(browser.swipeRefreshLayout)).onRefresh();
        assertFalse(browser.swipeRefreshLayout.isRefreshing());
        // One refresh must cause exactly one WebView reload.
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
    }

    @Test
    public void exitDialogOkFinishesCancelOnlyDismisses() {
        BrowerseActivity browser = Robolectric.setupActivity(BrowerseActivity.class);
        // Back shows the exit dialog, and its cancel button must only dismiss it.
        browser.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(browser.isFinishing());
        // A second back opens a new dialog, again taken as the latest, and its OK button finishes
        // the activity.
        browser.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(browser.isFinishing());
    }
}
