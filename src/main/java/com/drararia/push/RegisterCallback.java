/*
 * Handles the outcome of push agent registration. On success it logs the device token, reports it
 * to analytics and then enables push through an EnableCallback. On failure it only logs the error
 * description.
 */
package com.drararia.push;

import android.content.Context;
import android.util.Log;

import com.drararia.analytics.Analytics;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

final class RegisterCallback implements IUmengRegisterCallback {
    final Context context;
    final PushAgent pushAgent;

    RegisterCallback(Context context, PushAgent pushAgent) {
        this.context = context;
        this.pushAgent = pushAgent;
    }

    @Override
    public void onSuccess(String deviceToken) {
        Log.e("deviceToken", deviceToken);
        Analytics.logMessage(context, deviceToken);
        // Enabling is done only after a successful registration, inside this callback.
        pushAgent.enable(new EnableCallback(this));
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        Log.e("TAG", errDesc);
    }
}
