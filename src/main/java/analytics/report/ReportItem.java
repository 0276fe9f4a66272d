package analytics.report;

/**
 * One report queued on a ReportDispatcher.
 */
public class ReportItem {

    final Envelope envelope;

    public ReportItem(Envelope envelope) {
        this.envelope = envelope;
    }
}
