package analytics.report;

/**
 * Asks the report server for its config: an empty report, whose accepted answer carries it. It
 * holds nothing worth keeping, so it is not stored when no answer comes.
 */
class ConfigRequestTask extends com.umeng.analytics.g {

    private final ReportUploader uploader;

    ConfigRequestTask(ReportUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a() {
        uploader.setEnvelope(new Envelope());
        uploader.setSkipStore(true);
        uploader.upload();
    }
}
