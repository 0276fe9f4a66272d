/*
 * Sends each ReportItem through the SDK's task queue. dispatch only enqueues; the Handler later
 * builds a new ReportUploader per item, with ReportPolicy as its config listener. All uploads
 * share the one SessionState given at construction.
 */
package analytics.report;

import android.content.Context;

/**
 * Queues reports on the SDK's task queue; each SendTask hands its item to the handler, which
 * uploads it.
 */
public class ReportDispatcher {

    private final Context context;
    final Handler handler;

    public ReportDispatcher(Context context, SessionState sessionState) {
        this.context = context.getApplicationContext();
        handler = new Handler(this.context, sessionState);
    }

    public void dispatch(ReportItem item) {
        com.umeng.analytics.h.a(context).j().a(new SendTask(this, item));
    }

    static class Handler {
        private final Context context;
        private final SessionState sessionState;

        Handler(Context context, SessionState sessionState) {
            this.context = context;
            this.sessionState = sessionState;
        }

        void handle(ReportItem item) {
            // Each item gets a fresh uploader; only the SessionState is shared between uploads.
            ReportUploader uploader = new ReportUploader(context, sessionState);
            uploader.setConfigListener(ReportPolicy.getInstance(context));
            uploader.setEnvelope(item.envelope);
            uploader.upload();
        }
    }
}
