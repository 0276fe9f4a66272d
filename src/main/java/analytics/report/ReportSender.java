package analytics.report;

import android.content.Context;

import com.drararia.analytics.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                return body.toByteArray();
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            sessionState.setBusy(false);
        }
        sessionState.markDirty();
        return null;
    }
}
