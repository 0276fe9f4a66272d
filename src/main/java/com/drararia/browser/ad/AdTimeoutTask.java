/*
 * Delayed task SplashAd schedules; when run, it reports a timeout to any listener that is set.
 */
package com.drararia.browser.ad;

class AdTimeoutTask implements Runnable {
    final SplashAd ad;

    AdTimeoutTask(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onAdTimeout(ad.adInfo);
        }
    }
}
