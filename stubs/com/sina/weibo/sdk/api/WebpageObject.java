/*
 * Stand-in for the old Weibo SDK's web page message object.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String title;
    public String description;
    public String actionUrl;
}
