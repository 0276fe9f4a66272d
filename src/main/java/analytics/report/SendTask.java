package analytics.report;

/**
 * Deferred job that passes one report item to its dispatcher's handler.
 */
class SendTask extends com.umeng.analytics.g {
    final ReportDispatcher owner;
    final ReportItem item;

    SendTask(ReportDispatcher owner_p, ReportItem messageItem) {
        owner = owner_p;
        item = messageItem;
    }

    @Override
    public void a() {
        owner.handler.handle(item);
    }
}
