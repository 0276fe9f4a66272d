/*
 * Stand-in for the analytics SDK's settings (com.umeng.analytics.AnalyticsConfig): the app key
 * from the manifest's meta-data, and the latent window an app may set.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    /** The app's latent window in ms; 0 leaves the default. */
    public static int sLatentWindow = 0;

    /** The manifest's UMENG_APPKEY meta-data, or null. */
    public static String getAppkey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
