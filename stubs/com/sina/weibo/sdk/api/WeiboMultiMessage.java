/*
 * Stand-in for the old Weibo SDK's share message: a text, an image and a web page, each optional.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
