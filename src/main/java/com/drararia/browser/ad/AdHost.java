package com.drararia.browser.ad;

/**
 * 广告视图实现的标记接口
 */
public interface AdHost {
}
