/*
 * Stand-in for the analytics server's routes under /imSdk/restfulApi/ (the code calls them on both
 * the api and analytics hosts, which stubs/hosts points at StubServer): deviceReport, over HTTPS
 * alone, answers a uuid derived from the device fields it is sent; the report routes take the
 * reports of a uuid it gave (answer 200) and refuse others (403). StubServer.received keeps what
 * each was sent.
 */
package server;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsRoutes {

    static final String BASE = "/imSdk/restfulApi/";
    /** The uuids deviceReport gave. */
    static final Set<String> uuids = ConcurrentHashMap.newKeySet();

    public static void register(Map<String, StubServer.Route> routes) {
        StubServer.secureRoutes.put(BASE + "deviceReport", body -> {
            String uuid = uuid(body);
            uuids.add(uuid);
            return StubServer.Answer.json("{\"uuid\":\"" + uuid + "\"}");
        });
        for (String name : new String[]{"deviceTokenReport", "deviceAction", "deviceActivity", "customEvents", "errorMsgLogs"}) {
            routes.put(BASE + name, body -> uuids.contains(JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("uuid"))
                    ? StubServer.Answer.json("{}")
                    : new StubServer.Answer(403, "unknown uuid".getBytes(StandardCharsets.UTF_8), "text/plain"));
        }
    }

    /** The same device fields, in any order, give the same uuid. */
    static String uuid(byte[] body) {
        Map<String, Object> fields = new TreeMap<>(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        return UUID.nameUUIDFromBytes(fields.toString().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
