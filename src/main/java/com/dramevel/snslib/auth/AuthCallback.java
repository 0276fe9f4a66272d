package com.dramevel.snslib.auth;

import com.dramevel.snslib.sharetypes.SharePlatform;

import java.util.Map;

/**
 * AuthCallback
 *
 * 授权回调接口
 *
 */

public interface AuthCallback {
    /**
     * 授权成功时调用
     *
     * @param result        授权结果返回的信息
     * @param authPlatform  授权的平台
     */
    public void onSuccess(Map<String, Object> result, SharePlatform authPlatform);

    /**
     * 授权失败时调用
     *
     * @param errorInfo     授权失败的错误信息
     * @param authPlatform  授权的平台
     */
    public void onFailure(String errorInfo, SharePlatform authPlatform);

    /**
     * 授权过程中出现异常时调用
     */
    public void onError();

    /**
     * 授权取消调用
     */
    public void onCancel();

    /**
     * 获取用户信息回调
     */
    public void onUserInfo(Map<String, Object> userInfo, SharePlatform authPlatform);
}
