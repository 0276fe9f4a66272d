package com.drararia.push.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The custom part of a push message: the apps it names, else the web page to open, and its push id.
 */
public class CustomNotify {
    public String[] appId;
    public String webUrl;
    public int pushId;

    public static CustomNotify newInstance(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        CustomNotify notify = new CustomNotify();
        JSONArray ids = root.optJSONArray("appId");
        if (ids != null) {
            notify.appId = new String[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                notify.appId[i] = ids.getString(i);
            }
        }
        notify.webUrl = root.optString("webUrl");
        notify.pushId = root.optInt("pushId");
        return notify;
    }
}
