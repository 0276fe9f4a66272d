package analytics.report;

/**
 * The state of sending: a send in flight, a report that got no answer, and when the server last
 * answered.
 */
public class SessionState {

    private boolean busy;
    private boolean dirty;
    private long lastReportTime;

    public synchronized boolean isBusy() {
        return busy;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public synchronized boolean isDirty() {
        return dirty;
    }

    public synchronized void markDirty() {
        dirty = true;
    }

    public synchronized void clearDirty() {
        dirty = false;
    }

    public synchronized long getLastReportTime() {
        return lastReportTime;
    }

    public synchronized void onSendFinished() {
        lastReportTime = System.currentTimeMillis();
    }
}
