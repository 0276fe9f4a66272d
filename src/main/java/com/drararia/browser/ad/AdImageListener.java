/*
 * Image-loader callback for SplashAd's ad image; only a completed load has an effect, and the
 * other three callbacks do nothing.
 */
package com.drararia.browser.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageListener implements ImageLoadingListener {
    final SplashAd ad;

    AdImageListener(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The ad view is shown here only after a bitmap exists; failed or cancelled loads leave
        // its visibility unchanged.
        ad.setVisibility(View.VISIBLE);
        ad.imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
