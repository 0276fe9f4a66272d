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
    /**
     * Each running download's token by app id, one token a start; a download whose token is no
     * longer there has been cancelled or started again.
     */
    private final Map<String, Object> running = new ConcurrentHashMap<String, Object>();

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
        final Object token = new Object();
        if (running.putIfAbsent(app.appId, token) != null) {
            return;
        }
        AppInfoCache.getInstance(context).addPending(app);
        app.downSize = 0;
        changeState(app, 133);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(app, token);
            }
        }).start();
    }

    public void cancelDownload(AppInfo app) {
        if (running.remove(app.appId) != null) {
            AppInfoCache.getInstance(context).removePending(app);
            changeState(app, 126);
        }
    }

    private void download(AppInfo app, Object token) {
        File file = new File(PushConfig.getApkDir(context), app.appId + ".apk");
        // Each start writes its own file until it ends, so a transfer left from before a restart
        // cannot cut or delete the new one's file.
        File part = new File(file.getPath() + "." + token.hashCode());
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
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && running.get(app.appId) == token; ) {
                    out.write(buffer, 0, n);
                    app.downSize += n;
                    post(app, 123, token);
                }
            } finally {
                out.close();
                in.close();
            }
            state = 127;
        } catch (IOException e) {
            LogUtils.logError("download failed: " + app.downloadUrl, e);
        }
        if (state == 127 && running.get(app.appId) == token && part.renameTo(file)) {
            app.filePath = file.getAbsolutePath();
        } else {
            part.delete();
        }
        post(app, state, token);
    }

    /** Hands a state from the download thread to the main thread, unless cancelled by then. */
    private void post(final AppInfo app, final int state, final Object token) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running.get(app.appId) != token) {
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
