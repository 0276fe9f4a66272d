/*
 * Receives the push agent's registration result: on success it passes the device token to
 * Analytics.logMessage and enables the agent with a SilentCallback; on failure it only logs the
 * message.
 */
package com.drararia.push.app;

import android.content.Context;
import android.util.Log;

import com.drararia.analytics.Analytics;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

class RegisterCallback implements IUmengRegisterCallback {
    final Context context;
    final PushApplication application;
    final PushAgent pushAgent;

    RegisterCallback(PushApplication application, Context context, PushAgent pushAgent) {
        this.application = application;
        this.context = context;
        this.pushAgent = pushAgent;
    }

    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回device token
        Analytics.logMessage(context, deviceToken);

        pushAgent.enable(new SilentCallback(this));
    }

    @Override
    public void onFailure(String code, String message) {
        Log.e("TAG", message);
    }
}
