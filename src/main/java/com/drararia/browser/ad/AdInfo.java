/*
 * Ad data parsed from the server reply; both fields start empty, not null.
 */
package com.drararia.browser.ad;

public class AdInfo {
    public String imageUrl = "";
    public String webUrl = "";
}
