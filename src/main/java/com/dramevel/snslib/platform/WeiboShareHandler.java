/*
 * Shares to Sina Weibo. share creates and registers a Weibo API from the Activity and app key,
 * builds a multi-message from the params, and sends it with auth info and any saved access token.
 * The api field is replaced on every call, and sendMessage relies on share having set it first.
 */
package com.dramevel.snslib.platform;

import com.dramevel.snslib.weibo.AccessTokenKeeper;
import com.dramevel.snslib.weibo.WeiboMessageBuilder;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboShareHandler extends BaseShareHandler {
    private IWeiboShareAPI api;

    @Override
    public void share(ShareParams shareParams) {
        // The Activity and app key must be set on the handler before this call.
        api = WeiboShareSDK.createWeiboAPI(getActivity(), getAppKey());
        api.registerApp();

        sendMessage(WeiboMessageBuilder.buildMessage(shareParams));
    }

    private void sendMessage(WeiboMultiMessage weiboMessage) {
        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = weiboMessage;

        // Comma-separated permission scopes that are passed to AuthInfo.
        final String scope = "email," +
                "direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," +
                "invitation_write";

        AuthInfo authInfo = new AuthInfo(getActivity(), getAppKey(), "http://sns.whalecloud.com/sina2/callback", scope);

        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getActivity());
        // With no saved token, an empty string is sent in its place.
        String token = accessToken != null ? accessToken.getToken() : "";

        // The result goes to a WeiboShareListener that is given this handler.
        api.sendRequest(getActivity(), req, authInfo, token, new WeiboShareListener(this));
    }
}
