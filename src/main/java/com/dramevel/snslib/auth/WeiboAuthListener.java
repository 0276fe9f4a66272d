/*
 * Receives the Weibo SDK's SSO result for a WeiboAuth. On success it parses the bundle into a
 * token, stores it on the owner and in AccessTokenKeeper, and passes every bundle entry to the
 * callback as a map. On an exception or cancel it tells the callback and then clears the owner's
 * state.
 */
package com.dramevel.snslib.auth;

import android.os.Bundle;

import com.dramevel.snslib.sharetypes.SharePlatform;
import com.dramevel.snslib.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

/**
 * Weibo SSO result: stores the token and hands the answer to the callback.
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
    final WeiboAuth owner;
    final AuthCallback callback;

    WeiboAuthListener(WeiboAuth owner, AuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        owner.accessToken = token;
        // Persisted with the owner's activity as context, so a later
        // AccessTokenKeeper.readAccessToken returns this token.
        AccessTokenKeeper.writeAccessToken(owner.getActivity(), token);
        Map<String, Object> result = new HashMap<String, Object>();
        for (String key : values.keySet()) {
            result.put(key, values.get(key));
        }
        callback.onSuccess(result, SharePlatform.SINA_WEIBO);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The callback hears of the error before the owner's state is cleared.
        callback.onError();
        owner.clearState();
    }

    @Override
    public void onCancel() {
        callback.onCancel();
        owner.clearState();
    }
}
