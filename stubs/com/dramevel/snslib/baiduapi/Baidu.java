/*
 * Stand-in for Baidu's OAuth SDK client. No real login: its authorization page needs a network, so
 * without one the dialog fails (DialogError); a client without an id is refused as the OAuth
 * service refuses it (ApiException "invalid_client"); any other is granted a new access token.
 */
package com.dramevel.snslib.baiduapi;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

public class Baidu {
    private final String clientId;
    String accessToken;

    public Baidu(String clientId, Context context) {
        this.clientId = clientId;
    }

    public void authorize(Activity activity, AuthDialog.AuthDialogListener listener) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onLoginFailure(new DialogError("net::ERR_INTERNET_DISCONNECTED", -2));
            return;
        }
        if (TextUtils.isEmpty(clientId)) {
            listener.onLoginError(new ApiException("invalid_client", "unknown client id"));
            return;
        }
        accessToken = UUID.randomUUID().toString().replace("-", "");
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", "2592000");
        listener.onAuthSuccess(values);
    }
}
