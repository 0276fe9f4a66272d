/*
 * Stand-in for the push server's app routes: appDetail answers the apps whose ids
 * it is sent, in that order, from stubs/data/push/apps.json; their icons are files under
 * stubs/data/files/push/.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PushRoutes {

    public static void register(Map<String, StubServer.Route> routes) {
        routes.put("/imSdk/restfulApi/appDetail", body -> {
            JSONArray ids = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("appId");
            JSONArray apps = JSON.parseArray(StubServer.file("push/apps.json"));
            JSONArray found = new JSONArray();
            for (Object id : ids) {
                for (Object app : apps) {
                    if (id.equals(((JSONObject) app).getString("appId"))) {
                        found.add(app);
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("appDetailList", found);
            return StubServer.Answer.json(answer.toJSONString());
        });
    }
}
