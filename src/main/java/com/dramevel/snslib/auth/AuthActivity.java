package com.dramevel.snslib.auth;

import android.app.Activity;

/**
 * Where WeChat's login answer arrives (from WXEntryActivity): it goes to the WeixinAuth that asked.
 */
public class AuthActivity extends Activity {
    static WeixinAuth weixinAuth;

    public static void onAuthResult(int errCode, String code) {
        if (weixinAuth != null) {
            weixinAuth.onAuthResult(errCode, code);
            weixinAuth = null;
        }
    }
}
