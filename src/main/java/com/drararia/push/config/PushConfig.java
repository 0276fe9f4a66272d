/*
 * Holds the push module's constants and storage helpers: the server endpoint, retry and timing
 * values, directories for downloaded packages and icons, and string settings in a private
 * SharedPreferences file. Both directory helpers use external storage when it is mounted, fall
 * back to the app's private directory otherwise, and create the folder if absent.
 */
package com.drararia.push.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class PushConfig {


    public static final int MAX_RETRIES = 5;

    /**
     * One hour: 1 * 60 * 60 * 1000 = 3,600,000 ms; not final, so it can be changed at run time.
     */
    public static long UPDATE_INTERVAL_MS = 1 * 60 * 60 * 1000;

    /**
     * 3 * 1000 = 3,000 ms.
     */
    public static long TIMEOUT_MS = 3 * 1000;

    public static final String PREFS_NAME = "drararia_config";
    public static final String APP_DIR_NAME = "drararia";
    public static final String ICON_DIR_NAME = "icon";
    public static final String APK_DIR_NAME = "downApk";

    private static File downloadDir;


    public static final String BASE_URL = "http://api.push.example:8089/imSdk/restfulApi/";


    /**
     * BASE_URL with "appDetail" appended; AppInfoCache sends its app-detail requests here.
     */
    public static final String APP_DETAIL_URL = BASE_URL + "appDetail";

    public static final String PRE_PACKAGES_KEY = "pre_packages";

    public static final String DEVICE_TOKEN_KEY = "deviceToken";


    /**
     * 初始化安装包存放目录
     */
    public synchronized static File getApkDir(Context context) {
        // The directory is chosen once and cached, so later calls return it even if storage is
        // mounted or unmounted afterwards.
        if (downloadDir == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadDir = new File(Environment.getExternalStorageDirectory(), APP_DIR_NAME + "/" + APK_DIR_NAME);
            } else {
                downloadDir = new File(context.getDir(APP_DIR_NAME, Context.MODE_PRIVATE), APK_DIR_NAME);
            }

            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }

        return downloadDir;
    }

    /**
     * 初始化图标存储目录
     */
    public static File getIconDir(Context context) {
        // Unlike getApkDir, this recomputes the path on each call, so it follows the current
        // storage state.
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), APP_DIR_NAME + "/" + ICON_DIR_NAME);
        } else {
            dir = new File(context.getDir(APP_DIR_NAME, Context.MODE_PRIVATE), ICON_DIR_NAME);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }


    /**
     * 获取配置信息
     */
    public static String getPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Activity.MODE_PRIVATE);
        // A missing key yields an empty string.
        return prefs.getString(key, "");
    }

    /**
     * 设置配置信息
     */
    public static boolean setPref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        return settings.edit().putString(key, value).commit();
    }
}
