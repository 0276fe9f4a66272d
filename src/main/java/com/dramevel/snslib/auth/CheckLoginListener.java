package com.dramevel.snslib.auth;

/**
 * Receives the answer of AuthBase.checkLogin.
 */
public interface CheckLoginListener {
    void onChecked(boolean result);
}
