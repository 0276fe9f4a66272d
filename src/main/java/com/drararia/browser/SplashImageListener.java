/*
 * Reacts to the outcome of the Glide load of the splash image. On failure the activity falls back
 * to the static start page. On success it shows the skip button and adds one to a display count
 * that AppConfig stores under "displaytimes".
 */
package com.drararia.browser;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.drararia.browser.utils.AppConfig;

class SplashImageListener implements com.bumptech.glide.request.RequestListener<String, GlideDrawable> {
    final SplashActivity activity;

    SplashImageListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public boolean onException(Exception exc, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // On failure the ad and skip button become GONE and the static start page VISIBLE.
        this.activity.adImage.setVisibility(View.GONE);
        this.activity.skipLayout.setVisibility(View.GONE);
        this.activity.startPageImage.setVisibility(View.VISIBLE);
        Log.i("----->", "onException");
        // Returning false lets Glide go on with its default failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.activity.skipLayout.setVisibility(View.VISIBLE);
        Log.i("----->", "onResourceReady");
        // count how many times the splash image has been displayed
        int displayTimes = AppConfig.getInt(this.activity.appContext, "displaytimes", 0) + 1;
        AppConfig.putInt(this.activity.appContext, "displaytimes", displayTimes);
        // Reads the count back from AppConfig to log it, so the first successful display logs 1.
        Log.i("----->", AppConfig.getInt(this.activity.appContext, "displaytimes", 0) + "");
        // Returning false lets Glide still place the drawable into its target.
        return false;
    }
}
