/*
 * Stand-in for the analytics SDK's internal send checks (com.umeng.analytics.b): whether a report
 * can go out now, and a device's delay within the latent window.
 */
package com.umeng.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class b {

    /** True when the report cannot go out now: the device has no connection. */
    public static boolean a(Context context, byte[] data) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    /** A delay in [0, window) ms fixed by the device id, spreading devices over the window. */
    public static long a(int window, String identity) {
        return Math.floorMod(identity == null ? 0 : identity.hashCode(), window);
    }
}
