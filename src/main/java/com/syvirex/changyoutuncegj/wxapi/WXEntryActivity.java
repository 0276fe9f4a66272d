/*
 * Handles WeChat SDK callbacks in a short-lived activity. It builds and registers the API handle
 * with the configured app ID, passes each incoming intent to handleIntent (which calls back onReq
 * or onResp), and finishes once a response is handled.
 */
package com.syvirex.changyoutuncegj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drararia.browser.utils.AppConfig;
import com.dramevel.snslib.auth.AuthActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, AppConfig.getString(this, "wxAppID", ""), false);
        api.registerApp(AppConfig.getString(this, "wxAppID", ""));

        // The handle is kept in a field because onNewIntent reuses it for later callbacks.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent returning the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Message-send responses only close the activity; any other response is passed on as an
        // auth result.
        if (resp instanceof SendMessageToWX.Resp){
            finish();
        }else {
            // The code stays null unless errCode is ERR_OK, so AuthActivity gets only the error
            // code otherwise.
            String code = null;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = ((SendAuth.Resp)resp).code;
                    break;
            }

            AuthActivity.onAuthResult(resp.errCode, code);

            finish();
        }

    }
}
