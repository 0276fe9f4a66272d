package com.drararia.browser;

import android.util.Log;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.drararia.browser.utils.AppConfig;

/**
 * Glide callback for the splash ad image; returning false from both methods leaves Glide's normal
 * handling of the target unchanged.
 */
class SplashImageListener implements com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
    final SplashActivity activity;

    SplashImageListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public boolean onException(Exception exc, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // On failure the ad and skip button become GONE (8) and the static start page VISIBLE (0).
        this.activity.adImage.setVisibility(8);
        this.activity.skipLayout.setVisibility(8);
        this.activity.startPageImage.setVisibility(0);
        Log.i("----->", "onException");
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.activity.skipLayout.setVisibility(0);
        Log.i("----->", "onResourceReady");
        // count how many times the splash image has been displayed
        int i = AppConfig.getInt(this.activity.appContext, "displaytimes", 0) + 1;
        // Counts every successful load, including memory-cache hits; with no stored value the
        // first display saves 1.
        AppConfig.putInt(this.activity.appContext, "displaytimes", i);
        Log.i("----->", AppConfig.getInt(this.activity.appContext, "displaytimes", 0) + "");
        return false;
    }
}
