/*
 * Callbacks SplashAd fires when its ad times out, is clicked or skipped.
 */
package com.drararia.browser.ad;

public interface AdListener {
    void onAdTimeout(AdInfo adInfo);
    void onAdClick(AdInfo adInfo);
    void onAdSkip(AdInfo adInfo);
}
