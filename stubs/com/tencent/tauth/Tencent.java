/*
 * Stand-in for the QQ SDK's Tencent entry (share to QQ chat and Qzone). No real QQ service: a share
 * with an app id and a target URL is handed to the QQ app as an intent, as the SDK does, and
 * answered as done ({"ret":0}); anything else is answered with the SDK's parameter error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qzone");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String target) {
        String error = TextUtils.isEmpty(appId) ? "appId is empty"
                : TextUtils.isEmpty(params.getString("targetUrl")) ? "targetUrl is empty" : null;
        if (error == null) {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                    .putExtra("appid", appId).putExtra("share_to", target).putExtras(params));
        }
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(new UiError(error));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }
}
