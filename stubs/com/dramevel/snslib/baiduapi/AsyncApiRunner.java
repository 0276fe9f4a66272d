/*
 * Stand-in for Baidu's OAuth SDK request runner and the open API behind it, which it answers
 * itself, on the main thread: getLoggedInUser gives the user of the client's token; a client
 * without a token, or another API, gets the service's error.
 */
package com.dramevel.snslib.baiduapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncApiRunner {
    public interface RequestListener {
        void onComplete(String response);

        void onApiException(ApiException e);
    }

    private final Baidu baidu;

    public AsyncApiRunner(Baidu baidu) {
        this.baidu = baidu;
    }

    public void request(String url, Bundle params, String method, RequestListener listener) {
        String token = baidu.accessToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                listener.onApiException(new ApiException("110", "Access token invalid or no longer valid"));
            } else if (!url.endsWith("/rest/2.0/passport/users/getLoggedInUser")) {
                listener.onApiException(new ApiException("3", "Unsupported openapi method"));
            } else {
                try {
                    long uid = Math.abs((long) token.hashCode());
                    listener.onComplete(new JSONObject().put("uid", uid).put("uname", "user" + uid).toString());
                } catch (JSONException e) {
                    listener.onApiException(new ApiException("1", e.getMessage()));
                }
            }
        });
    }
}
