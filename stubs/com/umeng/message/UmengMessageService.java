/*
 * Stand-in for the push SDK's message service (com.umeng.message.UmengMessageService), the base of
 * the app's push service. PushAgent starts the app's subclass with a message's JSON under
 * EXTRA_BODY; each start is handed to onMessage.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {
    public static final String EXTRA_BODY = "body";

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
