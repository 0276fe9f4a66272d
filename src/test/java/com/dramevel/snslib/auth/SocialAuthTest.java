/*
 * Exercises the Weibo, Baidu and WeChat login classes against a real Robolectric activity. Each
 * auth object gets the activity and an app key through auth(), and setCallback then starts the
 * login. The callback and AuthView implementations append to events, so the final order of
 * outcomes can be checked. result keeps the last map handed to the callback.
 */
package com.dramevel.snslib.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dramevel.snslib.sharetypes.SharePlatform;
import com.dramevel.snslib.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialAuthTest {
    /**
     * Records outcomes in call order. The failure, error and cancel callbacks add nothing, so they
     * never appear here.
     */
    private final List<String> events = new ArrayList<>();
    private Map<String, Object> result;
    private Activity activity;

    private final AuthCallback callback = new AuthCallback() {
        public void onSuccess(Map<String, Object> values, SharePlatform platform) {
            result = values;
            events.add("success");
        }

        public void onFailure(String errorInfo, SharePlatform platform) {
        }

        public void onError() {
        }

        public void onCancel() {
        }

        public void onUserInfo(Map<String, Object> userInfo, SharePlatform platform) {
            result = userInfo;
            events.add("info " + platform);
        }
    };

    private final AuthView authView = new AuthView() {
        public void onLoginSuccess() {
            events.add("logged out");
        }

        public void onLoginFailure() {
            events.add("logout failed");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Generic, so the caller keeps the concrete subclass and can chain setCallback on it or keep
     * the object.
     */
    private <T extends AuthBase> T auth(T auth, String appKey) {
        auth.setActivity(activity);
        auth.setAppKey(appKey);
        return auth;
    }

    /**
     * The one-element array lets the lambda write the answer. It is read right after the call, so
     * a callback that runs later leaves it false.
     */
    private boolean checkLogin(WeiboAuth weibo) {
        boolean[] checked = new boolean[1];
        weibo.checkLogin(result -> checked[0] = result);
        return checked[0];
    }

    private void logout(WeiboAuth weibo) {
        // Setting the auth view starts the logout here. Idling the main looper lets its outcome
        // reach onLoginSuccess or onLoginFailure before the helper returns.
        weibo.setAuthView(authView);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void weiboLoginStoresTheTokenAndLogoutClearsItOnlyForResultTrue() {
        WeiboAuth weibo = auth(new WeiboAuth(), "3456");
        weibo.setCallback(callback);
        // The login finishes inside setCallback, since result is already filled at this point.
        String token = (String) result.get("access_token");
        assertEquals(token, AccessTokenKeeper.readAccessToken(activity).getToken());
        assertTrue(checkLogin(weibo));

        logout(weibo);
        assertEquals("", AccessTokenKeeper.readAccessToken(activity).getToken());
        assertEquals(false, checkLogin(weibo));

        // The revoked token again: the API answers {"result":"false"}, and the token stays.
        Oauth2AccessToken revoked = new Oauth2AccessToken();
        revoked.setToken(token);
        AccessTokenKeeper.writeAccessToken(activity, revoked);
        logout(weibo);
        assertEquals(token, AccessTokenKeeper.readAccessToken(activity).getToken());

        // No token: the API's error answer carries no "result".
        AccessTokenKeeper.clear(activity);
        logout(weibo);
        // One login success, then the first logout succeeds and both later ones fail.
        assertEquals(Arrays.asList("success", "logged out", "logout failed", "logout failed"), events);
    }

    @Test
    public void baiduLoginHandsTheUserInfoOrAnErrorMap() {
        auth(new BaiduAuth(), "client1").setCallback(callback);
        // Idling delivers the first login's user info before the next object is set up.
        ShadowLooper.idleMainLooper();

        BaiduAuth refused = auth(new BaiduAuth(), "");
        refused.setCallback(callback);
        assertEquals("invalid_client", result.get("error_code"));
        // An empty app key produces an error map, and the SDK object stays unset.
        assertNull(refused.baidu);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        auth(new BaiduAuth(), "client1").setCallback(callback);
        // All three cases arrive through onUserInfo, including the refused key and the missing
        // network.
        assertEquals(Arrays.asList("info BAIDU", "info BAIDU", "info BAIDU"), events);
    }

    @Test
    public void weixinLoginToastsWhenWeChatIsMissing() {
        auth(new WeixinAuth(), "wx1").setCallback(callback);
        // Without WeChat installed, the login shows this toast and starts no activity.
        assertEquals("请先安装微信客户端再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
