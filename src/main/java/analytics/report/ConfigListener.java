package analytics.report;

/**
 * Told when the report config changes.
 */
public interface ConfigListener {
    void onConfigUpdated(ConfigManager.ConfigData configData);
}
