/*
 * Decides whether enough time has passed since the last report to send again. It also records a
 * delay value and the elapsed time for the caller to read afterwards. Thresholds come from config
 * when the singleton is created and on each later update. Call shouldReport before getLastResult
 * or getElapsedSinceLast, because only it sets those two values.
 */
package analytics.report;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

public class SendLatencyPolicy implements ConfigListener {

    private static SendLatencyPolicy instance = null;

    /**
     * Fifteen days, one and a half days, thirty minutes and ten seconds respectively, all in
     * milliseconds.
     */
    private final long MAX_INTERVAL_MS = 1296000000L;
    private final long MIN_INTERVAL_MS = 129600000L;
    private final int MAX_LATENCY_WINDOW_MS = 1800000;
    private final int DEFAULT_LATENCY_MS = 10000;

    private long sendInterval = MAX_INTERVAL_MS;
    private int latentWindow = DEFAULT_LATENCY_MS;

    private long lastResult = 0;
    private long elapsedSinceLast = 0;

    private Context context = null;
    private com.umeng.analytics.h sessionManager = null;
    private SessionState sessionState = null;

    private SendLatencyPolicy(Context context, SessionState sessionState) {
        this.context = context;
        this.sessionManager = com.umeng.analytics.h.a(context);
        this.sessionState = sessionState;
    }

    public static synchronized SendLatencyPolicy getInstance(Context context, SessionState sessionState) {
        if (instance == null) {
            instance = new SendLatencyPolicy(context, sessionState);
            instance.onConfigUpdated(ConfigManager.getInstance(context).getConfig());
        }
        return instance;
    }

    public boolean shouldReport() {
        boolean result = false;
        // If either gating check holds, nothing is recorded and false is returned.
        if (!sessionManager.i() && !sessionState.isBusy()) {
            long elapsedTime = System.currentTimeMillis() - sessionState.getLastReportTime();
            // Past the configured interval (15 days by default), lastResult is derived from the
            // latency window and device id. Between 1.5 days and the interval, lastResult is 0:
            // two days elapsed under the default interval gives true with 0. At 1.5 days or less,
            // the result is false and the stored values keep their old contents.
            if (elapsedTime > this.sendInterval) {
                lastResult = com.umeng.analytics.b.a(latentWindow, DeviceInfo.getId(context));
                elapsedSinceLast = elapsedTime;
                result = true;
            } else if (elapsedTime > MIN_INTERVAL_MS) {
                lastResult = 0;
                elapsedSinceLast = elapsedTime;
                result = true;
            }
        }
        return result;
    }

    public long getLastResult() {
        return lastResult;
    }

    public long getElapsedSinceLast() {
        return elapsedSinceLast;
    }

    @Override
    public void onConfigUpdated(ConfigManager.ConfigData configData) {
        sendInterval = configData.getSendInterval(MAX_INTERVAL_MS);
        // A config window of 0 counts as unset and falls back to AnalyticsConfig.sLatentWindow if
        // that lies above 0 and up to 30 minutes, else to 10 seconds. A nonzero config value is
        // used as is, with no range check.
        int latency = configData.getLatentWindow(0);
        if (latency == 0) {
            if (AnalyticsConfig.sLatentWindow > 0 && AnalyticsConfig.sLatentWindow <= MAX_LATENCY_WINDOW_MS) {
                latentWindow = AnalyticsConfig.sLatentWindow;
            } else {
                latentWindow = DEFAULT_LATENCY_MS;
            }
        } else {
            latentWindow = latency;
        }
    }
}
