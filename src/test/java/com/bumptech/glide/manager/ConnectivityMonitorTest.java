/*
 * Checks that NetworkConnectivityMonitor registers one connectivity receiver however often it is
 * started, reports a lost connection once to its listener, and unregisters on stop.
 */
package com.bumptech.glide.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorTest {

    @Test
    public void aConnectivityChangeReachesTheListenerFromOneRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> changes = new ArrayList<>();
        NetworkConnectivityMonitor monitor = new NetworkConnectivityMonitor(app, changes::add);
        monitor.onStart();
        monitor.onStart();
        // The second onStart must not add a second receiver.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered through the main looper, so the listener sees nothing until the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        // Two identical broadcasts with no active network give a single false, so an unchanged
        // state is not reported again.
        assertEquals(Arrays.asList(false), changes);

        monitor.onStop();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
