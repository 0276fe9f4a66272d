/*
 * Maps a platform value to a new handler instance, which callers then configure through the
 * BaseShareHandler setters before sharing.
 */
package com.dramevel.snslib.platform;

import android.util.Log;

import com.dramevel.snslib.sharetypes.SharePlatform;

public class ShareHandlerFactory {
    /**
     * 创建Share操作处理类
     * @param platform 要执行分享的平台
     * @return 分享操作处理类实例
     */
    public static BaseShareHandler createHandler(SharePlatform platform) {
    	// Dereferences platform for the log, so a null platform throws NullPointerException before
    	// any branch.
    	Log.i("param-----------", platform.name());
        if (platform == SharePlatform.QQ) {
            return new QQShareHandler();
        } else if (platform == SharePlatform.SINA_WEIBO) {
            return new WeiboShareHandler();
        } else if (platform == SharePlatform.BAIDU) {
            return new BaiduShareHandler();
        } else if (platform == SharePlatform.WEIXIN) {
            return new WeixinShareHandler();
        }

        // Not reached for the four current SharePlatform values; a value added to the enum later
        // gets null until it has a branch here.
        return null;
    }
}
