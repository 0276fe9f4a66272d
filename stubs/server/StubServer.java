/*
 * Stand-in for the servers the app calls (the api, analytics, ads and push hosts, all on port 8089):
 * one small HTTP server on 127.0.0.1. stubs/hosts maps the code's host names to it. Each route
 * answers from what it is sent and from the data files in stubs/data; any other path serves the
 * file of that name under stubs/data/files, or 404. The secure routes are served over HTTPS alone,
 * on port 8443, with the key that the build makes (target/stub-tls.p12) and the tests' JVM trusts.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int PORT = 8089;
    public static final int TLS_PORT = 8443;
    public static final File DATA = new File("stubs/data");

    /** What a route answers for the body it was sent. */
    public interface Route {
        Answer answer(byte[] body) throws Exception;
    }

    public static class Answer {
        final int code;
        final byte[] body;
        final String type;

        public Answer(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        public static Answer json(String json) {
            return new Answer(200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** Bodies received, by path, in order. */
    public static final Map<String, List<String>> received = new ConcurrentHashMap<>();
    static final Map<String, Route> routes = new HashMap<>();
    /** The routes that answer over HTTPS alone. */
    static final Map<String, Route> secureRoutes = new HashMap<>();

    static {
        // analytics
        AnalyticsRoutes.register(routes);

        // ads and pages
        BrowserRoutes.register(routes);

        // push apps
        PushRoutes.register(routes);

        // report
        ReportRoutes.register(routes);

        // network diagnosis
        DiagnosisRoutes.register(routes);
    }

    private static HttpServer server;
    private static HttpsServer tlsServer;

    /** Starts the server unless one already listens on the port. */
    public static synchronized void start() throws IOException {
        if (server != null || listening()) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream("target/stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IOException(e);
        }
        tlsServer.createContext("/", StubServer::handle);
        tlsServer.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            tlsServer.stop(0);
            tlsServer = null;
        }
    }

    static boolean listening() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
        Answer answer;
        try {
            Route route = (exchange instanceof HttpsExchange ? secureRoutes : routes).get(path);
            File file = new File(new File(DATA, "files"), path);
            if (route != null) {
                answer = route.answer(body);
            } else if (file.isFile() && !path.contains("..")) {
                answer = new Answer(200, Files.readAllBytes(file.toPath()), Files.probeContentType(file.toPath()));
            } else {
                answer = new Answer(404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            answer = new Answer(500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        if (answer.type != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.type);
        }
        exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
