/*
 * The two Weixin destinations carried by WeixinShareParams.
 */
package com.dramevel.snslib.platform;

public enum WeixinScene {
    WEIXIN,
    WEIXIN_FRIENDS
}
