/*
 * Turns a push payload into a screen to open. The JSON payload is parsed into a CustomNotify only
 * when its display_type is "custom". route then picks the target. Several app ids open a list, one
 * id opens a detail screen, and otherwise it first tries the ad screen by intent action and falls
 * back to an in-app web view. Every route starts a new task and carries the push id.
 */
package com.drararia.push.notify;

import android.content.Context;
import android.content.Intent;

import com.drararia.push.advert.LogUtils;
import com.drararia.push.activity.ActWebview;
import com.drararia.push.activity.AppDetailActivity;
import com.drararia.push.activity.AppListActivity;
import com.drararia.push.bean.CustomNotify;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyRouter {
    /**
     * Returns null when the type is not "custom" or the JSON cannot be parsed; the app data comes
     * from the string stored under body.custom.
     */
    private static CustomNotify parseCustomNotify(String msg) {
        CustomNotify notify = null;
        try {
            JSONObject root = new JSONObject(msg);
            String type = root.optString("display_type");
            if (type.equals("custom")) {
                JSONObject json = root.optJSONObject("body");
                notify = CustomNotify.newInstance(json.optString("custom"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notify;
    }

    /**
     * A null parse result only logs and opens nothing.
     */
    public static void handlePayload(Context context, String payload) {
        CustomNotify notify = parseCustomNotify(payload);
        if (notify != null)
            NotifyRouter.route(context, notify);
        else
            LogUtils.log("parase error costomNotify");
    }

    public static void route(Context context, CustomNotify notify) {
        Intent intent = null;
        // A null or empty appId array counts as "no apps" and goes to the URL branch.
        if (notify.appId != null && notify.appId.length > 0) {
            if (notify.appId.length > 1) {
                intent = new Intent(context, AppListActivity.class);
                // Gets the whole id array; the detail screen below gets just the single id.
                intent.putExtra("dataa1", notify.appId);
            } else {
                intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("dataa1", notify.appId[0]);
            }
        } else {
            // If the ad screen starts, the web-view intent is never built.
            if (startAdActivity(context, notify.webUrl, notify.pushId))
                return;

            intent = new Intent(context, ActWebview.class);
            intent.putExtra("webview_url", notify.webUrl);
        }
        intent.putExtra("data3", notify.pushId); // 携带pushId
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tries to start the activity registered for the ad action with the URL and push id. It
     * returns true only when startActivity did not throw, for example when no activity handles the
     * action.
     */
    public static boolean startAdActivity(Context context, String url, int pushId) {
        boolean success = false;
        Intent intent = null;
        try {
            intent = new Intent("com.drararia.browser.AdActivity");
            intent.putExtra("data1", url);
            intent.putExtra("pushId", pushId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
