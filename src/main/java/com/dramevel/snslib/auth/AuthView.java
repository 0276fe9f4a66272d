package com.dramevel.snslib.auth;

/**
 * The screen that shows the outcome of a logout.
 */
public interface AuthView {
    void onLoginSuccess();

    void onLoginFailure();
}
