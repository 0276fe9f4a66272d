/*
 * Stand-in for the push SDK's registration callback (com.umeng.message.IUmengRegisterCallback):
 * PushAgent.register answers through it with the device token, or with an error code and text.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
