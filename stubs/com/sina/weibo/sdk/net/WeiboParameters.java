/*
 * Stand-in for the old Weibo SDK's request parameters.
 */
package com.sina.weibo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, String> values = new HashMap<>();

    public WeiboParameters(String appKey) {
        values.put("source", appKey);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
