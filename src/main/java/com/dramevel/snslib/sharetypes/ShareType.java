/*
 * Kind of content being shared; it is passed to every ShareParams constructor and fixed there.
 */
package com.dramevel.snslib.sharetypes;

/**
 * 分享类型
 */
public enum ShareType {
    SHARE_TEXT,
    SHARE_IMAGE,
    SHARE_TEXT_AND_IMAGE,
    SHARE_WEB_PAGE,
    SHARE_MUSIC,
    SHARE_VIDEO
}
