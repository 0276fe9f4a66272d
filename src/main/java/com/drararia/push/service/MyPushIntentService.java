package com.drararia.push.service;

import android.content.Context;
import android.content.Intent;

import com.drararia.push.notify.NotifyRouter;
import com.umeng.message.UmengMessageService;

/**
 * The push service: the push SDK hands it each message, whose JSON goes to NotifyRouter.
 */
public class MyPushIntentService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        NotifyRouter.handlePayload(context, intent.getStringExtra(EXTRA_BODY));
    }
}
