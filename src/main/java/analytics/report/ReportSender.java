/*
 * Posts packed reports and returns the body of a 200 answer. Any other status, or an exception,
 * counts as no answer: the SessionState is marked dirty and null comes back. setSessionState must
 * be called before send.
 */
package analytics.report;

import android.content.Context;

import com.drararia.analytics.HttpClient;
import com.drararia.analytics.Logger;

import java.net.HttpURLConnection;

/**
 * POSTs packed reports to the report server and hands back its answer, or null when there is
 * none.
 */
public class ReportSender {

    static final String REPORT_URL = "http://report.example:8089/report";

    private SessionState sessionState;

    public ReportSender(Context context) {
    }

    public void setSessionState(SessionState sessionState) {
        this.sessionState = sessionState;
    }

    public byte[] send(byte[] data) {
        sessionState.setBusy(true);
        try {
            HttpClient.ServerResponse response = HttpClient.post(REPORT_URL, "application/octet-stream", data);
            if (response.code == HttpURLConnection.HTTP_OK) {
                return response.bytes;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Busy is cleared on every path, including the early return of the answer.
            sessionState.setBusy(false);
        }
        sessionState.markDirty();
        return null;
    }
}
