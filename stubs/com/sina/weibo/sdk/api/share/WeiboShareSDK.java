/*
 * Stand-in for the old Weibo SDK's share entry. No real Weibo service: a registered app's message
 * with content and a token is handed to the Weibo app as an intent, as the SDK does, and answered
 * with that token; an empty message or a missing token is answered with a WeiboException.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * The context is ignored in this stub, and registerApp checks only for an app key, unlike the
     * SDK, which uses the context to find the installed Weibo app and tells that app of the
     * registration.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final String appKey;
        private boolean registered;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            WeiboMultiMessage message = request.multiMessage;
            if (!registered) {
                return false;
            }
            if (message.textObject == null && message.imageObject == null && message.mediaObject == null) {
                listener.onWeiboException(new WeiboException("the message is empty"));
                return false;
            }
            if (TextUtils.isEmpty(token)) {
                listener.onWeiboException(new WeiboException("auth failed: no access token"));
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                    .putExtra("appKey", appKey).putExtra("access_token", token)
                    .putExtra("transaction", request.transaction);
            if (message.textObject != null) {
                intent.putExtra("text", message.textObject.text);
            }
            if (message.imageObject != null) {
                intent.putExtra("image", message.imageObject.imageData);
            }
            if (message.mediaObject != null) {
                intent.putExtra("title", message.mediaObject.title)
                        .putExtra("description", message.mediaObject.description)
                        .putExtra("actionUrl", message.mediaObject.actionUrl);
            }
            activity.startActivity(intent);
            Bundle answer = new Bundle();
            answer.putString("access_token", token);
            listener.onComplete(answer);
            return true;
        }
    }
}
