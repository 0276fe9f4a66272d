/*
 * Stand-in for the push SDK's agent (com.umeng.message.PushAgent). The served SDK fails JVM
 * verification under Robolectric and its network stack calls fixed outside addresses, so this
 * plain stand-in keeps the push state of the process itself: register answers on the main thread
 * with a device token derived from the device, enable turns push on, and deliver hands a message
 * that arrives (its JSON) to the app's push service the way the SDK does: it starts that service
 * with the JSON under UmengMessageService.EXTRA_BODY.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String registrationId = "";
    private boolean enabled;
    private Class<? extends UmengMessageService> serviceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The SDK counts app starts here for its own statistics, which the stand-in does not keep. */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + Build.FINGERPRINT + "/" + context.getPackageName();
        try {
            StringBuilder token = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b));
            }
            final String deviceToken = token.toString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    registrationId = deviceToken;
                    callback.onSuccess(deviceToken);
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("-1", String.valueOf(e.getMessage()));
                }
            });
        }
    }

    public void enable(final IUmengCallback callback) {
        enabled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The device token of the last registration, empty before one. */
    public String getRegistrationId() {
        return registrationId;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** A message arrives: once push is enabled, the app's push service is started with its JSON. */
    public void deliver(String message) {
        if (enabled && serviceClass != null) {
            context.startService(new Intent(context, serviceClass).putExtra(UmengMessageService.EXTRA_BODY, message));
        }
    }
}
