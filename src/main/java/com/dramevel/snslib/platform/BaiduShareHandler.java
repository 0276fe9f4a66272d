/*
 * Baidu handler that adds nothing to the base class, so its share call does nothing.
 */
package com.dramevel.snslib.platform;

public class BaiduShareHandler extends BaseShareHandler {
    public BaiduShareHandler() {}
}
