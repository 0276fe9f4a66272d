/*
 * Stand-in for the push SDK's result callback (com.umeng.message.IUmengCallback): PushAgent.enable
 * answers through it.
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
