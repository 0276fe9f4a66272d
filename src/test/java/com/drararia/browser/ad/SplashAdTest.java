/*
 * Tests SplashAd placed in a bare Activity. With StubServer running, a fetched ad turns the view
 * visible with its image and target URL. Each ad's outcome reaches its AdListener and is recorded
 * as one word. attach makes a fresh activity and ad on every call, and all of them share the
 * events list, so the timeout test can compare the whole sequence at the end.
 */
package com.drararia.browser.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.drararia.browser.BrowserTest;
import com.drararia.browser.R;
import com.drararia.push.cache.AppInfoCacheTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * Collects the listener callbacks of every ad attached in one test, in the order they fire.
     */
    final List<String> events = new ArrayList<>();

    SplashAd attach() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SplashAd ad = new SplashAd(activity);
        // The ad starts hidden, so a later VISIBLE can only have been set by the ad itself.
        ad.setVisibility(View.GONE);
        ad.setAdListenner(new AdListener() {
            public void onAdTimeout(AdInfo adInfo) { events.add("timeout"); }
            public void onAdClick(AdInfo adInfo) { events.add("click"); }
            public void onAdSkip(AdInfo adInfo) { events.add("skip"); }
        });
        activity.setContentView(ad);
        return ad;
    }

    @Test
    public void fetchedAdShowsItsImage() throws Exception {
        StubServer.start();
        // The image loader is initialised before the ad is attached, so the ad's image can be
        // loaded.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Robolectric.setupActivity(Activity.class)));
        SplashAd ad = attach();
        AppInfoCacheTest.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertNotNull(ad.imageView.getDrawable());
        assertEquals("http://ads.example:8089/browser/home.html", ad.adInfo.webUrl);
    }

    @Test
    public void timeoutUnlessSkippedClickedOrDetached() {
        // Four ads each get 4 s of looper time: the first is left alone, the second is detached by
        // replacing the content view, the third is skipped and the fourth is clicked. The exact
        // list shows that the detached ad reports nothing, and that neither skip nor click is
        // followed by a timeout, even while later idles keep running the earlier ads' timers.
        attach();
        BrowserTest.idleFor(4000);
        SplashAd detached = attach();
        ((Activity) detached.getContext()).setContentView(new View(detached.getContext()));
        BrowserTest.idleFor(4000);
        attach().findViewById(R.id.bt_ad_jump).performClick();
        BrowserTest.idleFor(4000);
        attach().findViewById(R.id.fl_ad_splash_bg).performClick();
        BrowserTest.idleFor(4000);
        assertEquals(List.of("timeout", "skip", "click"), events);
    }
}
