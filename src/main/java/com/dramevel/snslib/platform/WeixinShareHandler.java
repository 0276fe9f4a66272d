/*
 * Sends a share to WeChat. It creates the API with the app id and registers it, wraps a media
 * object chosen by share type in a WXMediaMessage with the title and description, and sends the
 * request to the scene named in the params. The answer is not handled here.
 */
package com.dramevel.snslib.platform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to a WeChat chat (WEIXIN) or the timeline (WEIXIN_FRIENDS). Callers must pass
 * WeixinShareParams.
 */
public class WeixinShareHandler extends BaseShareHandler {

    @Override
    public void share(ShareParams shareParams) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getAppId(), false);
        api.registerApp(getAppId());

        WXMediaMessage message = new WXMediaMessage(mediaObject(shareParams));
        message.title = shareParams.getTitle();
        message.description = shareParams.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds as a string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // The cast throws ClassCastException for any other ShareParams. WEIXIN_FRIENDS goes to the
        // timeline; every other scene goes to a chat session.
        req.scene = ((WeixinShareParams) shareParams).getScene() == WeixinScene.WEIXIN_FRIENDS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static WXMediaMessage.IMediaObject mediaObject(ShareParams params) {
        switch (params.getShareType()) {
            // Text shares send the content; title and description are still set on the message.
            case SHARE_TEXT:
                return new WXTextObject(params.getContent());
            case SHARE_IMAGE:
            // Text-and-image sends only the image, so its content is not shared.
            case SHARE_TEXT_AND_IMAGE:
                return new WXImageObject(params.getImage());
            // Every other share type becomes a web page pointing at the target URL.
            default:
                return new WXWebpageObject(params.getTargetUrl());
        }
    }
}
