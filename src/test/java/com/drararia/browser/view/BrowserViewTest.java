/*
 * Tests two browser views. BrowserView's WebViewClient asks about an SSL error in an AlertDialog
 * and proceeds when the positive button is pressed. AnimatedProgressBar hides itself once progress
 * reaches 100, and afterwards its currentProgress stays at 0.
 */
package com.drararia.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {

    @Test
    public void sslErrorProceedsWhenTheUserAgrees() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The client is read back through the shadow, and the SslError passed is null, so only the
        // dialog and the handler are exercised.
        BrowserView view = new BrowserView(activity, null);
        boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before checking the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proceeded[0]);
    }

    @Test
    public void progressBarHidesWhenLoadingCompletes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnimatedProgressBar bar = new AnimatedProgressBar(activity, null);
        activity.setContentView(bar);
        // At 100 the bar is still visible at first; it is gone only after one second of looper
        // time.
        bar.setProgress(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
        // Once the bar has hidden, a lower value leaves currentProgress at 0.
        bar.setProgress(10);
        assertEquals(0, bar.currentProgress);
    }
}
