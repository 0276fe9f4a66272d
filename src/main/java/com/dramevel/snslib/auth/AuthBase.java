package com.dramevel.snslib.auth;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * What every platform login holds. Subclasses start their work in the setters they override.
 */
public class AuthBase {
    private Activity activity;
    private String appKey = "";
    private String redirectUrl = "";
    AuthCallback callback;
    private AuthView authView;
    private SsoHandler ssoHandler;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setCallback(AuthCallback authCallback) {
        this.callback = authCallback;
    }

    public void setAuthView(AuthView authView) {
        this.authView = authView;
    }

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    /**
     * Platforms that can tell whether a user is logged in override this.
     */
    public void checkLogin(CheckLoginListener checkLoginListener) {
    }
}
