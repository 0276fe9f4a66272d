/*
 * Receives the outcome of the Baidu authorization dialog for its owning BaiduAuth and turns it
 * into calls on the owner's AuthCallback. On success it asks the Baidu REST API for the logged-in
 * user. Errors are packed into a map holding error_code and error_message and delivered through
 * onUserInfo, while cancellation is reported through onError.
 */
package com.dramevel.snslib.auth;

import android.os.Bundle;
import android.util.Log;

import com.dramevel.snslib.sharetypes.SharePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * BaiduAuthListener
 *
 * 百度授权事件监听器
 *
 */

class BaiduAuthListener implements com.dramevel.snslib.baiduapi.AuthDialog.AuthDialogListener {
    final BaiduAuth owner;

    BaiduAuthListener(BaiduAuth parent){
        owner = parent;
    }

    /**
     * 授权成功
     */
    @Override
    public void onAuthSuccess(Bundle response) {

        Log.i("baidu---", response.toString());
        // The runner is built from owner.baidu, and the user-info reply goes to a new
        // UserInfoListener inner instance of the owner rather than back to this listener.
        com.dramevel.snslib.baiduapi.AsyncApiRunner baiduClient = new com.dramevel.snslib.baiduapi.AsyncApiRunner(owner.baidu);
        /* 调用api，获取当前登录用户的信息 */
        baiduClient.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null, "POST", owner.new UserInfoListener());
    }

    /**
     * 授权失败
     */
    @Override
    public void onLoginError(com.dramevel.snslib.baiduapi.ApiException error) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("error_code", error.getErrorCode());
        map.put("error_message", error.getMessage());
        owner.callback.onUserInfo(map,SharePlatform.BAIDU);
        // Of the two error paths, only this one resets the owner's state after reporting.
        owner.clearState();
    }

    /**
     * 授权失败
     */
    @Override
    public void onLoginFailure(com.dramevel.snslib.baiduapi.DialogError error) {
        // 错误信息
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("error_code", error.getErrorCode());
        map.put("error_message", error.getMessage());
        owner.callback.onUserInfo(map,SharePlatform.BAIDU);
    }

    /**
     * 操作被取消
     */
    @Override
    public void onLoginCancel() {
        owner.callback.onError();
    }
}
