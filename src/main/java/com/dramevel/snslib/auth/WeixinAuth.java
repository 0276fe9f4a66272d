/*
 * Setting the callback first checks that WeChat is installed; if not, a toast task runs on the UI
 * thread and nothing is sent. Otherwise it registers the app and sends a userinfo-scope auth
 * request. onAuthResult maps WeChat's error code: OK gives a map holding the code, user cancel
 * calls onCancel, and any other code is reported as a failure with the number as its message.
 */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.sharetypes.SharePlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登陆: setting the callback sends an auth request to WeChat (the app key is the WeChat app id);
 * WeChat's answer comes back through WXEntryActivity to AuthActivity.onAuthResult.
 */
public class WeixinAuth extends AuthBase {

    @Override
    public void setCallback(AuthCallback authCallback) {
        super.setCallback(authCallback);
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getAppKey(), false);
        if (!api.isWXAppInstalled()) {
            getActivity().runOnUiThread(new ShowToastTask(this));
            return;
        }
        api.registerApp(getAppKey());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds as a string.
        req.state = String.valueOf(System.currentTimeMillis());
        // Stored before sendReq so the answer can find this instance; AuthActivity drops it after
        // delivering one result.
        AuthActivity.weixinAuth = this;
        api.sendReq(req);
    }

    void onAuthResult(int errCode, String code) {
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("code", code);
            callback.onSuccess(result, SharePlatform.WEIXIN);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFailure(String.valueOf(errCode), SharePlatform.WEIXIN);
        }
    }
}
