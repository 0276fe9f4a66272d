/*
 * Keeps a process-wide, in-memory record of apps: installed user and system packages, downloaded
 * packages restored from AppInfoDb whose files still exist, pending downloads, and an appId map.
 * It is a lazily created singleton that registers itself on the EventBus, so app-detail requests
 * travel through the bus. fetchAppDetails posts "requestAppInfo", whose handler calls the server
 * and posts a success or error event. Those handlers pass the result to the caller's
 * RequestCallback. Listeners hear of changes only when notifyListeners is called.
 */
package com.drararia.push.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.drararia.analytics.db.AppInfoDb;
import com.drararia.analytics.HttpClient;
import com.drararia.analytics.HttpClient.ServerResponse;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.config.PushConfig;
import com.drararia.push.listener.AppItemListener;
import com.velmetia.EventBus;
import com.velmetia.Subscribe;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoCache {
    private Context context;

    private static AppInfoCache instance;

    /**
     * 下载已经下载好有效的的app列表
     */
    private List<AppInfo> downloadedApps;

    /**
     * 下载还没有真正完成的app列表
     */
    private List<AppInfo> pendingApps;

    /**
     * 已经安装的用户app列表
     */
    public ArrayList<AppInfo> userApps = new ArrayList<AppInfo>();

    /**
     * 已经安装的系统app列表
     */
    public List<AppInfo> systemApps = new ArrayList<AppInfo>();

    /**
     * 监听器
     */
    private List<AppItemListener> listeners = new ArrayList<AppItemListener>();

    /**
     * 所有的app缓存
     * key:appId, value:AppInfo
     */
    private HashMap<String, AppInfo> appIdMap = new HashMap<String, AppInfo>();

    /**
     * Registers with the EventBus before loading, so the tagged handlers can receive events from
     * the first request on; the loading queries the package manager and the database within the
     * constructor.
     */
    private AppInfoCache(Context context) {
        this.context = context;
        downloadedApps = new ArrayList<AppInfo>();
        pendingApps = new ArrayList<AppInfo>();
        EventBus.getInstance().register(this);
        loadDownloadedApps();
    }

    /**
     * The context passed on the first call is kept for the singleton's lifetime; contexts passed
     * later are ignored.
     */
    public static synchronized AppInfoCache getInstance(Context context) {


        if (instance == null) {
            instance = new AppInfoCache(context);
        }

        return instance;
    }

    /**
     * Also fills userApps and systemApps, so construction loads both installed lists once.
     */
    private void loadDownloadedApps() {
        //加载本地已经安装的apps
        loadInstalledApps();


        //加载有效的已经下载的apppackages
        List<AppInfo> packages = AppInfoDb.getInstance(context)
                .findAppInfo("state IN (?,?,?,?) ", new String[]{"0", "127", "123", "132"}, AppInfo.class);

        // Rows are kept only in the four listed states and, of those, only when the file at
        // filePath still exists; entries whose file is gone are left out of downloadedApps but not
        // deleted from the database.
        if (packages != null && packages.size() > 0) {
            for (AppInfo item : packages) {
                if (new File(item.filePath).exists()) {
                    downloadedApps.add(item);
                }
            }
        }
    }

    /**
     * 获取系统应用
     */
    public List<AppInfo> getSystemApps() {
        // Reloads only when no system app is held yet.
        if (systemApps.size() <= 0) {
            loadInstalledApps();
        }
        return systemApps;
    }

    /**
     * 加载本机已经安装好的
     */
    private void loadInstalledApps() {


        // Flags 0 asks for basic package info; each package becomes an AppInfo with title, package
        // name and version, going to systemApps when FLAG_SYSTEM is set and to userApps otherwise.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo tmpInfo = new AppInfo();

            // An exception on one package skips only that package and the loop continues.
            try {
                //加载app标题名称
                tmpInfo.title = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                //加载包名称
                tmpInfo.packageName = packageInfo.packageName;
                tmpInfo.versionName = packageInfo.versionName;
                tmpInfo.versionCode = packageInfo.versionCode;

                //单独提取出系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    userApps.add(tmpInfo);
                else
                    systemApps.add(tmpInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取应用详细信息
     */
    public void fetchAppDetails(String[] appIds, RequestCallback callback) {
        // Null or empty ids end the call with code 500 before any request; a null callback is
        // allowed and just receives nothing.
        if (appIds == null || appIds.length <= 0) {
            if (callback != null) {
                callback.onError(500, "参数错误");
            }
            return;
        }

        //appIds转换为json array
        JSONArray dataArray = new JSONArray();
        for (String appId : appIds) {
            dataArray.put(appId);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", dataArray);
        // The values after the tag and flag arrive in the handler as args[0] to args[2]: url, body
        // map, callback.
        EventBus.getInstance().dispatch("requestAppInfo", false, PushConfig.APP_DETAIL_URL, map, callback);
    }

    @Subscribe(tag = "requestAppInfo")
    private void onRequestAppInfo(final Object... args) {


        String url = (String) args[0];
        Map<String, Object> map = (Map<String, Object>) args[1];
        final RequestCallback callback = (RequestCallback) args[2];

        // Only HTTP 200 is parsed; any other status goes to onError with that status code and the
        // network-error message.
        ServerResponse serverResponse = HttpClient.request(url, map);

        if (serverResponse.code == HttpURLConnection.HTTP_OK) {
            try {


                // The body must be a JSON object; its appDetailList string is parsed by fastjson
                // into AppInfo objects, and optString yields an empty string when the key is
                // missing.
                JSONObject dataObj = new JSONObject(serverResponse.body);
                String applist = dataObj.optString("appDetailList");

                //解析文内容
                List<AppInfo> appinfos = JSON.parseArray(applist, AppInfo.class);

                //回调结果
                EventBus.getInstance().dispatch("sendSuccessResult", true, serverResponse.code, appinfos, callback);

            } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                // A parse error from either JSON library becomes onError with the HTTP code, 200
                // here, and the parse-error message.
                e.printStackTrace();
                //回调结果
                EventBus.getInstance().dispatch("sendErrorResult", true, serverResponse.code, "解析错误", callback);
            }
        } else {
            //回调结果
            EventBus.getInstance().dispatch("sendErrorResult", true, serverResponse.code, "网络错误", callback);
        }

    }

    @Subscribe(tag = "sendSuccessResult")
    private void onSendSuccessResult(Object... args) {
        // Each result handler unpacks code, payload and callback in that order and skips the call
        // when the callback is null.
        int code = (Integer) args[0];
        Object result = args[1];
        RequestCallback callback = (RequestCallback) args[2];

        if (callback != null) {
            callback.onResult(code, result);
        }
    }

    @Subscribe(tag = "sendErrorResult")
    private void onSendErrorResult(Object... args) {
        int errCode = (Integer) args[0];
        String msg = (String) args[1];
        RequestCallback callback = (RequestCallback) args[2];

        if (callback != null) {
            callback.onError(errCode, msg);
        }
    }

    /**
     * 更新app安装运行状态
     */
    public void updatePushState(List<AppInfo> pushAppInfos, int pushId) {
        // The copy holds the same AppInfo objects, so state and filePath written below change the
        // caller's items too.
        List<AppInfo> newItems = new ArrayList<AppInfo>();
        newItems.addAll(pushAppInfos);
        for (AppInfo item : newItems) {
            // Items already downloaded or pending take state and filePath from the cached copy
            // found by appId; an item matched by contains but not found by appId is left as it is.
            if (downloadedApps.contains(item) || pendingApps.contains(item)) {
                AppInfo existApp = findByAppId(item.appId);
                if (existApp == null) {
                    continue;
                }
                item.state = existApp.state;
                item.filePath = existApp.filePath;
            }
        }

        // A pushed item whose package name matches an installed user app gets state 124 when the
        // installed versionCode is lower, else 130; installed 3 vs pushed 5 gives 124, installed 5
        // vs pushed 5 gives 130.
        for (AppInfo installItem : userApps) {
            for (AppInfo pushItem : pushAppInfos) {
                pushItem.pushId = pushId;

                if (installItem.packageName.equals(pushItem.packageName)) {
                    if (installItem.versionCode < pushItem.versionCode) {
                        pushItem.state = 124;
                    } else {
                        pushItem.state = 130;
                    }
                }
            }
        }
    }

    /**
     * Searches downloaded apps before pending ones and returns the first match; the argument must
     * not be null, and findByPackageName follows the same order.
     */
    private AppInfo findByAppId(String appId) {
        for (AppInfo item : downloadedApps) {
            if (appId.equals(item.appId)) {
                return item;
            }
        }
        for (AppInfo item : pendingApps) {
            if (appId.equals(item.appId)) {
                return item;
            }
        }
        return null;
    }

    public AppInfo findByPackageName(String packageName) {
        for (AppInfo item : downloadedApps) {
            if (packageName.equals(item.packageName)) {
                return item;
            }
        }
        for (AppInfo item : pendingApps) {
            if (packageName.equals(item.packageName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 触发监听器
     * */
    public void notifyListeners(AppInfo appInfo) {
        // Listeners are called in the order they were added, on the thread that calls this method.
        if (listeners.size() > 0) {
            for (AppItemListener listener : listeners)
                listener.onAppChanged(appInfo);
        }
    }

    /**
     * A listener already present is not added again, so each one is notified once per change.
     */
    public void addListener(AppItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppItemListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the live list, so caller changes affect later notifications.
     */
    public List<AppItemListener> getListeners() {
        return listeners;
    }

    /**
     * Removes every equal pending entry, not just the first.
     */
    public void removePending(AppInfo appInfo) {
        Iterator<AppInfo> it = getPendingApps().iterator();
        while (it.hasNext()) {
            AppInfo item = it.next();
            if (item.equals(appInfo)) {
                it.remove();
            }
        }
    }

    /**
     * Returns false and adds nothing when the app is already downloaded or pending, so through
     * this method an app is held in at most one of the two lists.
     */
    public boolean addPending(AppInfo appInfo) {
        if (!getDownloadedApps().contains(appInfo) && !getPendingApps().contains(appInfo)) {
            getPendingApps().add(appInfo);
            return true;
        }

        return false;
    }

    public AppInfo findByTaskId(List<AppInfo> list, long taskId) {
        for (AppInfo item : list) {
            if (item.taskId == taskId)
                return item;
        }
        return null;
    }

    public List<AppInfo> getPendingApps() {
        return pendingApps;
    }

    public List<AppInfo> getDownloadedApps() {
        return downloadedApps;
    }

    public void addDownloaded(AppInfo appInfo) {
        downloadedApps.add(appInfo);
    }

    public void cacheByAppId(AppInfo appInfo) {
        // A later app with the same appId replaces the earlier one in the map.
        this.appIdMap.put(appInfo.appId, appInfo);
    }

    public void cacheAll(List<AppInfo> appInfos) {
        for (AppInfo item : appInfos) {
            cacheByAppId(item);
        }
    }

    /**
     * 获取已经缓存的对象
     */
    public AppInfo getCached(String appId) {
        // Scans every entry comparing keys, giving the same result as appIdMap.get(appId) for a
        // non-null id but in time proportional to the map's size.
        AppInfo item = null;
        Iterator iterator = this.appIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AppInfo> entry = (Map.Entry) iterator.next();
            if (entry.getKey().equals(appId)) {
                item = entry.getValue();
                break;
            }
        }
        return item;
    }
}
