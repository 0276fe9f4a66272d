/*
 * Sends one analytics envelope to the server and acts on the reply. If no envelope is set, upload
 * requests configuration instead. Otherwise sendEnvelope adds a Base64 Thrift snapshot of the
 * tracked IDs to the header, encodes the envelope and packs it with the app key. It then sends the
 * bytes and reads the reply. A successful reply updates the session and ID state, and a missing
 * reply keeps the packed bytes for a later attempt unless skipStore is set. The setters take
 * effect only when called before upload.
 */
package analytics.report;

import android.content.Context;
import android.util.Base64;

import com.drararia.analytics.Logger;
import com.umeng.analytics.AnalyticsConfig;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

public class ReportUploader {

    /**
     * When true, the payload is packed with MessagePacker.createAlt instead of
     * MessagePacker.create.
     */
    private boolean altEncode = false;
    private ConfigManager configManager;
    private Envelope envelope;
    private IdTracker idTracker;
    /**
     * Static, so every instance shares it, and each new constructor call replaces it.
     */
    private static Context appContext;
    boolean skipStore;
    SessionState sessionState;
    private static final int RESULT_SUCCESS = 2;
    private static final int RESULT_FAILURE = 3;
    /**
     * The value 1 also serves as the server's success code, which parseResponse compares against.
     */
    private static final int RESULT_STORE = 1;
    ReportSender sender;
    private final int state = RESULT_STORE;

    public ReportUploader(Context context, SessionState sessionState) {
        idTracker = IdTracker.getInstance(context);
        configManager = ConfigManager.getInstance(context);
        appContext = context;
        this.sessionState = sessionState;
        sender = new ReportSender(context);
        sender.setSessionState(this.sessionState);
    }

    public void setEnvelope(Envelope envelope) {
        this.envelope = envelope;
    }

    public void setAltEncode(boolean altEncode) {
        this.altEncode = altEncode;
    }

    public void setSkipStore(boolean skipStore) {
        this.skipStore = skipStore;
    }

    public void setConfigListener(ConfigListener listener) {
        configManager.setListener(listener);
    }

    public void upload() {
        if (envelope != null) {
            sendEnvelope();
        } else {
            requestConfig();
        }
    }

    private void requestConfig() {
        com.umeng.analytics.h.a(appContext).j()
                .a(new ConfigRequestTask(this));
    }

    private void sendEnvelope() {
        idTracker.refresh();
        Envelope env = envelope;

        try {
            IdPayload snapshot = idTracker.getPayload();

            // If building the ID snapshot fails, the error is only logged and the envelope is
            // still encoded and sent.
            env.header.idSnapshot = Base64.encodeToString(new TSerializer().serialize(snapshot), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e);
        }
        byte[] data = com.umeng.analytics.h.a(appContext).b(env);
        // When this check returns true for the encoded bytes, sending stops here and nothing is
        // stored.
        if (com.umeng.analytics.b.a(appContext, data)) {
            return;
        }

        if (data == null) {
            Logger.error("message is null");
            return;
        }
        MessagePacker packer = null;
        if (!altEncode) {
            packer = MessagePacker.create(appContext,
                    AnalyticsConfig.getAppkey(appContext), data);
        } else {
            packer = MessagePacker.createAlt(appContext,
                    AnalyticsConfig.getAppkey(appContext), data);
        }

        // From here on, data holds the packed form, so the stored retry copy is already packed.
        data = packer.toBytes();
        com.umeng.analytics.h.a(appContext).h();
        byte[] response = sender.send(data);
        // without a response the data is kept for a later attempt
        int result = RESULT_STORE;
        if (response != null) {
            result = parseResponse(response);

        }
        switch (result) {
        case RESULT_STORE:
            if (!skipStore) {
                com.umeng.analytics.h.a(appContext).a(data);
            }
            break;
        case RESULT_SUCCESS:
            // The dirty flag is cleared only when it is set.
            if (sessionState.isDirty()) {
                sessionState.clearDirty();
            }
            idTracker.markSent();
            sessionState.onSendFinished();
            // A successful send resets the shared Envelope.pendingSince to 0.
            Envelope.pendingSince = 0;
            break;
        case RESULT_FAILURE:
            // On failure the send is marked finished but the data is not stored, so it is not
            // retried.
            sessionState.onSendFinished();
            break;
        default:
            break;
        }

    }

    /**
     * Decodes a compact-protocol Response. Server code 1 means success: its config is saved and 2
     * (RESULT_SUCCESS) is returned, while any other code gives 3. If decoding throws, the code
     * already in resp decides.
     */
    private int parseResponse(byte[] responseBytes) {
        Response resp = new Response();
        TDeserializer ser = new TDeserializer(new TCompactProtocol.Factory());
        try {
            ser.deserialize(resp, responseBytes);
            if (resp.code == RESULT_STORE) {
                configManager.update(resp.getConfig());
                configManager.save();
            }
            Logger.info("send log:" + resp.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp.code == RESULT_STORE ? RESULT_SUCCESS : RESULT_FAILURE;
    }
}
