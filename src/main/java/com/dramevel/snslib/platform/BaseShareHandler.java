/*
 * Base class that holds the credentials, redirect URL and Activity that platform handlers read
 * through getters. The factory returns this type, and callers fill it with the setters before
 * calling share. Its own share does nothing, so each platform subclass overrides it.
 */
package com.dramevel.snslib.platform;

import android.app.Activity;

/**
 * 所有执行各平台分享操作的Handler都应该继承这个类
 */
public class BaseShareHandler implements ShareAction {

    /**
     * 开放平台申请到的ID
     */
    private String appId = "";
    /**
     * 开放平台申请到的Key
     */
    private String appKey = "";
    private String redirectUrl = "";
    /**
     * Must be set before share, because the QQ and Weibo handlers pass it into their SDK calls.
     */
    private Activity activity;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public BaseShareHandler() {}

    @Override
    public void share(ShareParams shareParams) {

    }
}
