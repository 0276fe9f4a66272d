/*
 * Keeps the server-given report settings as string pairs, loaded once from the report_config
 * preferences when the single instance is made. update merges new pairs over the old ones and
 * passes the live ConfigData to the one listener. save writes every pair back, so settings survive
 * a restart only after it is called. ConfigData parses each setting as a long when asked and falls
 * back to the caller's default.
 */
package analytics.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The report config the server hands out (policy, send interval, latent window), kept in its own
 * preferences.
 */
public class ConfigManager {

    static final String PREFS_NAME = "report_config";
    private static ConfigManager instance;

    private final Context context;
    private final ConfigData config = new ConfigData();
    private ConfigListener listener;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
        // getAll yields Objects, so each value is stored as its string form; a non-string
        // preference still parses later if its text is a number.
        for (Map.Entry<String, ?> entry : SharedPrefsHelper.getPrefs(this.context, PREFS_NAME).getAll().entrySet()) {
            config.values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Synchronized so two threads cannot build two instances; the context of the first call is
     * kept and later ones are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public ConfigData getConfig() {
        return config;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Keys absent from values are kept, so a setting is only ever overwritten, never removed.
     */
    public void update(Map<String, String> values) {
        config.values.putAll(values);
        if (listener != null) {
            listener.onConfigUpdated(config);
        }
    }

    public void save() {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs(context, PREFS_NAME).edit();
        for (Map.Entry<String, String> entry : config.values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply writes in the background, so save returns before the file is on disk.
        editor.apply();
    }

    public static class ConfigData {
        final Map<String, String> values = new HashMap<String, String>();

        public int getReportPolicy(int defaultValue) {
            // The cast to int truncates a stored value outside the int range instead of failing.
            return (int) get("report_policy", defaultValue);
        }

        public long getSendInterval(long defaultValue) {
            return get("send_interval", defaultValue);
        }

        public int getLatentWindow(int defaultValue) {
            return (int) get("latent_window", defaultValue);
        }

        /**
         * A missing key gives null, which Long.parseLong rejects with NumberFormatException, so
         * absent and non-numeric values both return defaultValue: "30000" gives 30000, "abc" gives
         * the default.
         */
        private long get(String key, long defaultValue) {
            try {
                return Long.parseLong(values.get(key));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
