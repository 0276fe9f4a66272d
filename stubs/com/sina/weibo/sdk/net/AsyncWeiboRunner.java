/*
 * Stand-in for the old Weibo SDK's request runner and the Weibo API behind it, which it answers
 * itself, on the main thread as the SDK does. It knows the tokens it has issued (to SsoHandler):
 * revoking one answers {"result":"true"}, an unknown one {"result":"false"}, and a request without
 * a token or to another API the service's error JSON.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncWeiboRunner {
    private static final Set<String> issued = ConcurrentHashMap.newKeySet();

    public AsyncWeiboRunner(Context context) {
    }

    public static String issueToken() {
        String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
        issued.add(token);
        return token;
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer(url, params)));
    }

    private static String answer(String url, WeiboParameters params) {
        String token = params.get("access_token");
        if (!url.endsWith("/oauth2/revokeoauth2")) {
            return "{\"error\":\"Request Api not found!\",\"error_code\":10014}";
        }
        if (TextUtils.isEmpty(token)) {
            return "{\"error\":\"auth faild!\",\"error_code\":21301}";
        }
        return "{\"result\":\"" + issued.remove(token) + "\"}";
    }
}
