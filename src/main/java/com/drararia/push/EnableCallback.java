/*
 * Callback given to PushAgent.enable once registration succeeds; both its success and failure
 * outcomes are received and ignored.
 */
package com.drararia.push;

import com.umeng.message.IUmengCallback;

class EnableCallback implements IUmengCallback {
    final RegisterCallback registerCallback;

    EnableCallback(RegisterCallback callback) {
        registerCallback = callback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String code, String message) {
    }
}
