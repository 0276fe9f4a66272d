/*
 * Holds a context, app key and token; logout POSTs the token string to Weibo's revoke endpoint
 * asynchronously through AsyncWeiboRunner, with parameters built on the app key. It leaves the
 * token stored by AccessTokenKeeper in place.
 */
package com.dramevel.snslib.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Revokes a Weibo token; the answer ({"result":"true"} on success) goes to the listener.
 */
public class WeiboLogoutApi {
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public WeiboLogoutApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void logout(RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The token string is read when logout is called, from the token object given to the
        // constructor.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
    }
}
