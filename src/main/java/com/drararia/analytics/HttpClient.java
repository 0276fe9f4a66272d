package com.drararia.analytics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The one HTTP client: POSTs the parameters as JSON (or given bytes, with post) and answers the
 * status code and body. A request() that fails to connect answers code -1 instead of throwing.
 */
public class HttpClient {

    public static class ServerResponse {
        public int code;
        public String body;
        public byte[] bytes;

        public ServerResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static ServerResponse request(String url, Map<String, Object> params) {
        try {
            return post(url, "application/json; charset=utf-8", new JSONObject(params).toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return new ServerResponse(-1, e.toString());
        }
    }

    /** POSTs data as the given content type; a request that fails to connect throws. */
    public static ServerResponse post(String url, String type, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            ServerResponse response = new ServerResponse(code, body.toString("UTF-8"));
            response.bytes = body.toByteArray();
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
