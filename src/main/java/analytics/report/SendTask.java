/*
 * Task that, when its a() runs, passes the stored ReportItem to the owner's handler.
 */
package analytics.report;

class SendTask extends com.umeng.analytics.g {
    final ReportDispatcher owner;
    final ReportItem item;

    SendTask(ReportDispatcher owner, ReportItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void a() {
        owner.handler.handle(item);
    }
}
