/*
 * Fills a WeiboMultiMessage from share params through independent checks on the share type, so one
 * type can set more than one part. Title, description and target URL are used only for web pages.
 */
package com.dramevel.snslib.weibo;

import com.dramevel.snslib.platform.ShareParams;
import com.dramevel.snslib.sharetypes.ShareType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Builds the Weibo message for a share: text, image or both, or a web page, by its share type.
 */
public class WeiboMessageBuilder {

    public static WeiboMultiMessage buildMessage(ShareParams params) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        ShareType type = params.getShareType();
        // SHARE_TEXT_AND_IMAGE passes this check and the next, so it gets both a text and an image
        // object.
        if (type == ShareType.SHARE_TEXT || type == ShareType.SHARE_TEXT_AND_IMAGE) {
            message.textObject = new TextObject();
            message.textObject.text = params.getContent();
        }
        if (type == ShareType.SHARE_IMAGE || type == ShareType.SHARE_TEXT_AND_IMAGE) {
            message.imageObject = new ImageObject();
            message.imageObject.setImageObject(params.getImage());
        }
        // A web page gets only the media object. Any type matching none of these checks returns an
        // empty message.
        if (type == ShareType.SHARE_WEB_PAGE) {
            message.mediaObject = new WebpageObject();
            message.mediaObject.title = params.getTitle();
            message.mediaObject.description = params.getDescription();
            message.mediaObject.actionUrl = params.getTargetUrl();
        }
        return message;
    }
}
