/*
 * Holds the current report mode as a singleton. The mode is seeded from ConfigManager on first use
 * and updated through onConfigUpdated on each config change. It sets the reporting interval, the
 * retry delay and how much of an outgoing Envelope body is stripped before sending. Mode 0 turns
 * reporting off and leaves envelopes untouched, and an out-of-range mode is ignored, keeping the
 * previous one.
 */
package analytics.report;

import android.content.Context;

public class ReportPolicy implements ConfigListener {

    private static ReportPolicy instance = null;

    private static final int MODE_OFF = 0;
    private static final int MODE_FREQUENT = 1;
    private static final int MODE_NORMAL = 2;
    private static final int MODE_DAILY = 3;

    private static final long INTERVAL_4_HOURS = 14400000L;
    private static final long INTERVAL_8_HOURS = 28800000L;
    private static final long INTERVAL_1_DAY = 86400000L;

    private int policyMode = MODE_OFF;
    private final long timeoutMillis; // 会话持续时间

    private ReportPolicy() {
        timeoutMillis = 60000L;
    }

    public static synchronized ReportPolicy getInstance(Context context) {
        if (instance == null) {
            instance = new ReportPolicy();
            int mode = ConfigManager.getInstance(context).getConfig().getReportPolicy(MODE_OFF);
            instance.setPolicyMode(mode);
        }
        return instance;
    }


    /**
     * Every non-off mode nulls details, metadata, attributes and extras, and the modes differ only
     * in sessions. Mode 1 keeps sessions as they are, mode 2 replaces them with one fresh record
     * and mode 3 drops them. Mode 2 requires sessions to be non-null.
     */
    public void applyPolicy(Envelope envelope, Context context) {
        if (policyMode == MODE_FREQUENT) {
            envelope.body.details = null;
            envelope.body.metadata = null;
            envelope.body.attributes = null;
            envelope.body.extras = null;
        } else if (policyMode == MODE_NORMAL) {
            envelope.body.sessions.clear();
            envelope.body.sessions.add(createRecord(context));
            envelope.body.details = null;
            envelope.body.metadata = null;
            envelope.body.attributes = null;
            envelope.body.extras = null;
        } else if (policyMode == MODE_DAILY) {
            envelope.body.sessions = null;
            envelope.body.details = null;
            envelope.body.metadata = null;
            envelope.body.attributes = null;
            envelope.body.extras = null;
        }
    }

    /**
     * Builds a fixed one-minute record starting now: a start of 1,000,000 ms gives an end of
     * 1,060,000 and a duration of 60,000.
     */
    public Envelope.Payload createRecord(Context context) {
        Envelope.Payload record = new Envelope.Payload();
        record.id = DeviceInfo.getId(context);
        record.startTime = System.currentTimeMillis();
        record.endTime = record.startTime +  timeoutMillis;
        record.duration = timeoutMillis;
        return record;
    }

    /**
     * Maps mode 1 to 4 hours, mode 2 to 8 hours and mode 3 to 24 hours in milliseconds. Mode 0
     * gives 0.
     */
    public long getInterval() {
        long result = 0;
        switch (policyMode) {
            case MODE_OFF:
                result = 0L;
                break;
            case MODE_FREQUENT:
                result = INTERVAL_4_HOURS;
                break;
            case MODE_NORMAL:
                result = INTERVAL_8_HOURS;
                break;
            case MODE_DAILY:
                result = INTERVAL_1_DAY;
                break;
        }
        return result;
    }

    public long getRetryDelay() {
        // Any enabled mode retries after five minutes.
        return (policyMode == MODE_OFF) ? 0L : 300000L;
    }

    public void setPolicyMode(int mode) {
        // A value outside 0 to 3 is dropped silently, so bad config keeps the current mode.
        if (MODE_OFF <= mode && mode <= MODE_DAILY) {
            this.policyMode = mode;
        }
    }

    public boolean isEnabled() {
        return this.policyMode != MODE_OFF;
    }

    @Override
    public void onConfigUpdated(ConfigManager.ConfigData configData) {
        setPolicyMode(configData.getReportPolicy(MODE_OFF));
    }
}
