package com.drararia.push.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drararia.analytics.db.AppInfoDb;
import com.drararia.push.advert.LogUtils;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.AppInfoCache;
import com.drararia.push.config.PushConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads apps' apk files into PushConfig.getApkDir, one thread a download. Each state change
 * (133 waiting, 123 downloading, 127 downloaded, 128 failed, 126 cancelled) reaches AppInfoCache's
 * listeners on the main thread; a finished download keeps its row in AppInfoDb.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The running downloads by app id; a download whose entry is gone has been cancelled. */
    private final Map<String, AppInfo> running = new ConcurrentHashMap<String, AppInfo>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void startDownload(final AppInfo app) {
        if (running.putIfAbsent(app.appId, app) != null) {
            return;
        }
        AppInfoCache.getInstance(context).addPending(app);
        app.downSize = 0;
        changeState(app, 133);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(app);
            }
        }).start();
    }

    public void cancelDownload(AppInfo app) {
        if (running.remove(app.appId) != null) {
            AppInfoCache.getInstance(context).removePending(app);
            changeState(app, 126);
        }
    }

    private void download(AppInfo app) {
        File file = new File(PushConfig.getApkDir(context), app.appId + ".apk");
        int state = 128;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(app.downloadUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            if (connection.getContentLength() > 0) {
                app.size = connection.getContentLength();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && running.get(app.appId) == app; ) {
                    out.write(buffer, 0, n);
                    app.downSize += n;
                    post(app, 123);
                }
            } finally {
                out.close();
                in.close();
            }
            state = 127;
        } catch (IOException e) {
            LogUtils.logError("download failed: " + app.downloadUrl, e);
        }
        if (state == 127 && running.get(app.appId) == app) {
            app.filePath = file.getAbsolutePath();
        } else {
            file.delete();
        }
        post(app, state);
    }

    /** Hands a state from the download thread to the main thread, unless cancelled by then. */
    private void post(final AppInfo app, final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running.get(app.appId) != app) {
                    return;
                }
                if (state != 123) {
                    running.remove(app.appId);
                    AppInfoCache.getInstance(context).removePending(app);
                }
                changeState(app, state);
            }
        });
    }

    private void changeState(AppInfo app, int state) {
        app.state = state;
        AppInfoCache cache = AppInfoCache.getInstance(context);
        if (state == 127) {
            cache.addDownloaded(app);
            AppInfoDb.getInstance(context).saveAppInfo(app);
        }
        cache.notifyListeners(app);
    }
}
