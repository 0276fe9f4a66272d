/*
 * Exercises WeChat login and share answers. WeixinAuth is set up on an activity where
 * com.tencent.mm is installed and wxAppID is wx1, and the request it launches is read back.
 * WeChat's answers are then sent through the open SDK's message channel into WXEntryActivity. A
 * share answer must close the entry without a callback, while auth answers must close it and hand
 * AuthCallback either the code or the error code.
 */
package com.syvirex.changyoutuncegj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dramevel.snslib.auth.AuthCallback;
import com.dramevel.snslib.auth.WeixinAuth;
import com.dramevel.snslib.sharetypes.SharePlatform;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Success is recorded as "code <code>" and failure as "failure <errorInfo>"; the other
     * callbacks record nothing.
     */
    private final AuthCallback callback = new AuthCallback() {
        public void onSuccess(Map<String, Object> result, SharePlatform platform) {
            events.add("code " + result.get("code"));
        }

        public void onFailure(String errorInfo, SharePlatform platform) {
            events.add("failure " + errorInfo);
        }

        public void onError() {
        }

        public void onCancel() {
        }

        public void onUserInfo(Map<String, Object> userInfo, SharePlatform platform) {
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("wxAppID", "wx1").commit();
    }

    /** Logs in through WeixinAuth; gives the request that reached WeChat. */
    private SendAuth.Req login() {
        WeixinAuth auth = new WeixinAuth();
        auth.setActivity(activity);
        auth.setAppKey("wx1");
        auth.setCallback(callback);
        // Setting the activity, key and callback is enough to start WeChat's activity; its extras
        // are decoded back into the auth request.
        return new SendAuth.Req(shadowOf(activity).getNextStartedActivity().getExtras());
    }

    /** Sends WeChat's answer to the app's entry as WeChat does. */
    private WXEntryActivity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Besides the response fields, the bundle carries the token key, and the args carry this
        // app's package and an appid content.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only create runs, so the assertions see what onCreate did with the answer.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void shareAnswerClosesAndAuthAnswersHandTheCodeOrTheErrorCode() {
        assertEquals("snsapi_userinfo", login().scope);
        assertTrue(answer(new SendMessageToWX.Resp()).isFinishing());
        assertEquals(new ArrayList<String>(), events);

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "c0de";
        assertTrue(answer(granted).isFinishing());

        login();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(denied);
        // Only the two auth answers reach the callback; the denied answer's error code appears as
        // -4.
        assertEquals(Arrays.asList("code c0de", "failure -4"), events);
    }
}
