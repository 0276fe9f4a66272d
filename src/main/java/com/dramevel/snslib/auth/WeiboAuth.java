/*
 * Drives Weibo login, logout and login checks on top of AuthBase, all against the activity from
 * getActivity. Setting a callback starts SSO authorization at once, and a WeiboAuthListener
 * receives the result. Setting an auth view instead sends a logout request for the token kept by
 * AccessTokenKeeper, and LogoutListener turns the reply into onLoginSuccess or onLoginFailure on
 * that view. Both paths rebuild authInfo and ssoHandler and pass the handler to setSsoHandler
 * before using it.
 */
package com.dramevel.snslib.auth;

import android.text.TextUtils;

import com.dramevel.snslib.weibo.AccessTokenKeeper;
import com.dramevel.snslib.weibo.WeiboLogoutApi;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登陆、解除绑定处理
 */
public class WeiboAuth extends AuthBase {
    Oauth2AccessToken accessToken;
    private IWeiboShareAPI shareApi;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private AuthView authView;
    private LogoutListener logoutListener = new LogoutListener();

    @Override
    public void setCallback(AuthCallback authCallback) {
        super.setCallback(authCallback);
        // Login starts as a side effect of setting the callback, so the activity, app key and
        // redirect URL must already be available by then.
        loginWithSso(authCallback);
    }

    /**
     * Builds its own AuthInfo and SsoHandler, then logs out with the stored token; the result
     * arrives in logoutListener.
     */
    @Override
    public void setAuthView(AuthView authView) {
        super.setAuthView(authView);
        this.authView = authView;
        // The scope list is identical to the one in loginWithSso, so login and logout handlers
        // request the same permissions.
        this.authInfo = new AuthInfo(getActivity(), this.getAppKey(), this.getRedirectUrl(), "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        this.ssoHandler = new SsoHandler(getActivity(), authInfo);
        this.setSsoHandler(ssoHandler);
        new WeiboLogoutApi(getActivity(), this.getAppKey(), AccessTokenKeeper.readAccessToken(getActivity())).logout(logoutListener);
    }

    /**
     * Reports false when the stored token is the empty string; any other value reports true.
     */
    @Override
    public void checkLogin(CheckLoginListener checkLoginListener) {
        super.checkLogin(checkLoginListener);
        // A null token also takes the true branch, since only an exact empty string reports false.
        String token = AccessTokenKeeper.readAccessToken(getActivity()).getToken();
        if ("".equals(token)) {
            checkLoginListener.onChecked(false);
        } else {
            checkLoginListener.onChecked(true);
        }
    }

    private void loginWithSso(AuthCallback callback) {
        this.authInfo = new AuthInfo(getActivity(), this.getAppKey(), this.getRedirectUrl(), "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        this.ssoHandler = new SsoHandler(getActivity(), authInfo);
        this.setSsoHandler(ssoHandler);
        ssoHandler.authorize(new WeiboAuthListener(this, callback));
    }

    private class LogoutListener implements RequestListener {

        @Override
        public void onComplete(String response) {
            // A null or empty response is ignored entirely, and neither onLoginSuccess nor
            // onLoginFailure reaches the view.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "result" is absent, which lands in the
                    // catch and then reports failure below.
                    String status = obj.getString("result");
                    // Matching ignores case, so "TRUE" counts as success; any other value, such as
                    // "false", reports failure.
                    if ("true".equalsIgnoreCase(status)) {
                        // 请求成功后清除本地保存的令牌
                        AccessTokenKeeper.clear(getActivity());
                        authView.onLoginSuccess();
                    } else {
                        authView.onLoginFailure();
                    }
                    // Returning here leaves the trailing onLoginFailure for the parse-error case
                    // only.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                authView.onLoginFailure();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Network or SDK errors during logout are reported to the view the same way as a
            // refused logout.
            authView.onLoginFailure();
        }

    }

    /**
     * Drops per-session references; logoutListener is kept.
     */
    final void clearState() {
        authInfo = null;
        accessToken = null;
        ssoHandler = null;
        authView = null;
        shareApi = null;
    }

}
