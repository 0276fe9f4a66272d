/*
 * Reads the IMEI and IMSI from the telephony service, the Wi-Fi MAC from the current connection
 * and the screen size from the display metrics. The three identifier getters turn both a null
 * result and a SecurityException, as thrown without the needed permission, into an empty string;
 * getResolution has no such guard.
 */
package com.drararia.analytics.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** The device's identifiers as the platform gives them; empty where it gives none or refuses. */
public class DeviceIdentifiers {

    public static String getImei(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels for the current orientation, e.g. "1080x1920" in portrait.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
