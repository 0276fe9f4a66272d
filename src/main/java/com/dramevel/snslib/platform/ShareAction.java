package com.dramevel.snslib.platform;

/**
 * 定义分享操作接口,凡是有分享操作的类都应该实现这个接口
 */
public interface ShareAction {
    /**
     * 执行分享操作
     * @param shareParams 执行分享时需要的参数
     */
    void share(ShareParams shareParams);
}
