/*
 * Saves, reads and clears the Weibo token's uid, token string and expiry time in a private
 * preferences file. Reads build a new token from the stored values, defaulting to "" and 0. Writes
 * use apply, so they update the in-memory preferences at once and reach disk later.
 */
package com.dramevel.snslib.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The stored Weibo token. With none stored, reads give a token whose fields are empty.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        prefs(context).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        // A token never written comes back with uid "", token "" and expiry 0.
        return token;
    }

    public static void clear(Context context) {
        // Removes every key in this preferences file, not only the three written above.
        prefs(context).edit().clear().apply();
    }
}
