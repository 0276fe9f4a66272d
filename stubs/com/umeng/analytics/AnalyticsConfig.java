/*
 * Stand-in for the analytics SDK's settings (com.umeng.analytics.AnalyticsConfig): the app key
 * from the manifest's meta-data, and the latent window an app may set.
 */
package com.umeng.analytics;

import android.content.Context;

import com.drararia.analytics.util.AppMetaData;

public class AnalyticsConfig {

    /** The app's latent window in ms; 0 leaves the default. */
    public static int sLatentWindow = 0;

    /** The manifest's UMENG_APPKEY meta-data, or empty. */
    public static String getAppkey(Context context) {
        return AppMetaData.getAppKey(context);
    }
}
