/*
 * Platforms the factory can build handlers for; each of the four values maps to its own handler
 * class.
 */
package com.dramevel.snslib.sharetypes;

/**
 * 分享平台
 */
public enum SharePlatform {
    QQ,
    SINA_WEIBO,
    BAIDU,
    WEIXIN
}
