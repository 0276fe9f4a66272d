/*
 * Shares through each platform handler from ShareHandlerFactory and checks the intent it starts,
 * read back from the activity's Robolectric shadow. share() wires a handler with a fixed app id
 * and key. webPage() fills the same title and links into any params type. sent() takes the next
 * started intent. QQ work is posted to the main handler and needs the looper idled, while Weibo
 * and WeChat start their intent during share().
 */
package com.dramevel.snslib.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dramevel.snslib.sharetypes.SharePlatform;
import com.dramevel.snslib.sharetypes.ShareType;
import com.dramevel.snslib.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fresh handler is made for every call, so no handler state carries over between shares.
     */
    private void share(SharePlatform platform, ShareParams params) {
        BaseShareHandler handler = ShareHandlerFactory.createHandler(platform);
        handler.setActivity(activity);
        handler.setAppId("wx1");
        handler.setAppKey("key1");
        handler.share(params);
    }

    private Intent sent() {
        // Each call removes the intent it returns, so a second call sees the next intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Generic, so QQ and WeChat params keep their subtype after filling.
     */
    private <T extends ShareParams> T webPage(T params) {
        params.setTitle("Title");
        params.setTargetUrl("http://page.example/a");
        params.setImageUrl("http://page.example/a.png");
        return params;
    }

    @Test
    public void qqSharesToChatOrQzoneOnTheMainHandler() {
        share(SharePlatform.QQ, webPage(new QQShareParams(QQShareTarget.QQ, ShareType.SHARE_WEB_PAGE)));
        // Nothing is started until the main looper runs the posted share.
        assertNull(sent());
        ShadowLooper.idleMainLooper();
        Intent chat = sent();
        assertEquals("qq", chat.getStringExtra("share_to"));
        assertEquals("http://page.example/a.png", chat.getStringExtra("imageUrl"));

        share(SharePlatform.QQ, webPage(new QQShareParams(QQShareTarget.QQ_ZONE, ShareType.SHARE_WEB_PAGE)));
        ShadowLooper.idleMainLooper();
        Intent qzone = sent();
        assertEquals("qzone", qzone.getStringExtra("share_to"));
        // The zone share carries the image as a list, unlike the single string of the chat share.
        assertEquals(Collections.singletonList("http://page.example/a.png"), qzone.getStringArrayListExtra("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboSendsTheMessageOfTheShareTypeWithTheStoredToken() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("2.00stored");
        // The Weibo handler reads this stored token and puts it on the intent as access_token.
        AccessTokenKeeper.writeAccessToken(activity, token);

        share(SharePlatform.SINA_WEIBO, webPage(new ShareParams(ShareType.SHARE_WEB_PAGE)));
        Intent page = sent();
        assertEquals("2.00stored", page.getStringExtra("access_token"));
        assertEquals("http://page.example/a", page.getStringExtra("actionUrl"));
        // A web-page share sends the target URL as actionUrl and no text.
        assertNull(page.getStringExtra("text"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ShareParams both = new ShareParams(ShareType.SHARE_TEXT_AND_IMAGE);
        both.setContent("hello");
        both.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        share(SharePlatform.SINA_WEIBO, both);
        Intent textAndImage = sent();
        assertEquals("hello", textAndImage.getStringExtra("text"));
        assertNotNull(textAndImage.getByteArrayExtra("image"));
        // A text-and-image share sends the content and the bitmap as bytes, without a URL.
        assertNull(textAndImage.getStringExtra("actionUrl"));
    }

    @Test
    public void weixinSendsToChatOrTimelineAndBaiduSharesNothing() {
        WeixinShareParams chat = new WeixinShareParams(WeixinScene.WEIXIN, ShareType.SHARE_TEXT);
        chat.setContent("hello");
        share(SharePlatform.WEIXIN, chat);
        // The WeChat request is rebuilt from the started intent's extras to read back what was
        // sent.
        SendMessageToWX.Req toChat = new SendMessageToWX.Req(sent().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, toChat.scene);
        assertEquals("hello", ((WXTextObject) toChat.message.mediaObject).text);

        share(SharePlatform.WEIXIN, webPage(new WeixinShareParams(WeixinScene.WEIXIN_FRIENDS, ShareType.SHARE_WEB_PAGE)));
        SendMessageToWX.Req toTimeline = new SendMessageToWX.Req(sent().getExtras());
        // WEIXIN_FRIENDS maps to the timeline scene, and WEIXIN maps to the chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toTimeline.scene);
        assertEquals("Title", toTimeline.message.title);
        assertEquals("http://page.example/a", ((WXWebpageObject) toTimeline.message.mediaObject).webpageUrl);

        share(SharePlatform.BAIDU, webPage(new ShareParams(ShareType.SHARE_WEB_PAGE)));
        ShadowLooper.idleMainLooper();
        // Baidu starts no intent even after the looper is idled.
        assertNull(sent());
    }
}
