package com.drararia.browser.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB;
import com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.JJYYYYJYJYY.YYYYJJJJJJJJJJJ_2;

/**
 * Image-load callbacks for SplashAd. Only the loaded-bitmap callback acts, and the others do
 * nothing.
 */
class AdImageListener implements YYYYJJJJJJJJJJJ_2 {
    final SplashAd ad;

    AdImageListener(SplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void YYYYJJJJJJJJJJJ(String imageUri, View view) {

    }

    @Override
    public void YYYYJJJJJJJJJJJ(String imageUri, View view, XBXBXBXBXBBXBXBXBXBB failReason) {

    }

    @Override
    public void YYYYJJJJJJJJJJJ(String imageUri, View view, Bitmap loadedImage) {
        // Visibility changes only on a successful load, so a failure leaves the view as it was.
        ad.setVisibility(View.VISIBLE);
        ad.imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void XBXBXBXBXBBXBXBXBXBB(String imageUri, View view) {

    }
}
