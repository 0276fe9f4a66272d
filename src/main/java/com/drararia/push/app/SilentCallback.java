/*
 * Answers the push agent's enable call with no action on success or failure; the stored
 * RegisterCallback is not read here.
 */
package com.drararia.push.app;

import com.umeng.message.IUmengCallback;

class SilentCallback implements IUmengCallback {
    final RegisterCallback registerCallback;

    SilentCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String code, String message) {

    }
}
