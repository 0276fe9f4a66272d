/*
 * Reads the channel and app key from string or number meta-data in the app's own manifest entry.
 * Each value is converted with toString, so a number such as 123 comes back as "123". A missing
 * bundle, a missing name or a failed lookup gives "".
 */
package com.drararia.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's channel and app key, from the manifest's meta-data; empty when not given. */
public class AppMetaData {

    public static String getChannelId(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getAppKey(Context context) {
        return metaData(context, "UMENG_APPKEY");
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return info.metaData.get(name).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package is this app's own, so the lookup is expected to succeed; on failure the
            // trace is printed and "" is returned.
            e.printStackTrace();
        }
        return "";
    }
}
