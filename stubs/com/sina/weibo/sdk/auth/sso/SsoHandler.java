/*
 * Stand-in for the old Weibo SDK's single sign-on. No real login: for an app key it answers as the
 * Weibo app would, with a new token that the stand-in Weibo API (AsyncWeiboRunner) has issued;
 * without an app key it answers with a WeiboException.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        String appKey = authInfo.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            listener.onWeiboException(new WeiboException("appkey is empty"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(Math.abs(appKey.hashCode())));
        values.putString("access_token", AsyncWeiboRunner.issueToken());
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }
}
