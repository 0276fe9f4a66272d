/*
 * Stand-in for the analytics report server (report.example:8089/report): it unpacks a packed
 * report (MessagePacker's format), reads its envelope and answers a Thrift-compact Response: code
 * 1 with the server's settings for a report that names its app key, code 3 for one without.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import analytics.report.Response;

public class ReportRoutes {

    /** The settings the server hands an app whose report it accepts. */
    public static final Map<String, String> SETTINGS =
            Map.of("report_policy", "1", "send_interval", "86400000", "latent_window", "5000");

    public static void register(Map<String, StubServer.Route> routes) {
        routes.put("/report", ReportRoutes::report);
    }

    static StubServer.Answer report(byte[] body) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        int format = in.readByte();
        String appkey = in.readUTF();
        String deviceId = in.readUTF();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        InputStream envelopeIn = new ByteArrayInputStream(payload);
        if (format == 2) {
            envelopeIn = new InflaterInputStream(envelopeIn);
        }
        JSONObject envelope = JSON.parseObject(new String(StubServer.read(envelopeIn), StandardCharsets.UTF_8));
        JSONArray sessions = envelope.getJSONObject("body").getJSONArray("sessions");
        Response response = new Response();
        if (appkey.isEmpty()) {
            response.code = 3;
            response.message = "no app key";
        } else {
            response.code = 1;
            response.message = (sessions == null ? 0 : sessions.size()) + " sessions from " + deviceId;
            response.config.putAll(SETTINGS);
        }
        return new StubServer.Answer(200, new TSerializer(new TCompactProtocol.Factory()).serialize(response),
                "application/x-thrift");
    }
}
