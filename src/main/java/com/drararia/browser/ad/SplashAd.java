/*
 * A splash view that fetches an ad, shows its image and tells an AdListener how it ended. On
 * attach it registers with EventBus, posts getAdImage to the bus's worker thread and schedules the
 * timeout. loadAdImage parses the reply and posts showAd to the bus's Handler, where showAdView
 * starts the image download that AdImageListener displays. Skip and image clicks cancel the
 * timeout before calling the listener; detaching cancels it and unregisters from the bus.
 */
package com.drararia.browser.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drararia.analytics.HttpClient;
import com.drararia.browser.R;
import com.drararia.browser.event.EventBus;
import com.drararia.browser.event.Subscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.HttpURLConnection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAd extends ViewGroup implements View.OnClickListener, AdHost {
    ImageView imageView;
    /**
     * Null until a 200 reply arrives, so listener callbacks can receive null.
     */
    AdInfo adInfo;

    AdListener listener;
    Runnable timeoutTask;
    private Handler handler;

    public SplashAd(Context context) {
        this(context, null);
    }

    public SplashAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SplashAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs on the bus worker thread because onAttachedToWindow posts with a false flag, which
     * keeps the HTTP request off the Handler thread.
     */
    @Subscribe("getAdImage")
    private void loadAdImage(Object... args) {
        HttpClient.ServerResponse response = HttpClient.request("http://ads.example:8089/sdk/adRestfulApi/newWebAd", Collections.EMPTY_MAP);
        if (response.code == HttpURLConnection.HTTP_OK) {
            // A fresh AdInfo replaces the old one before parsing, so a JSONException leaves empty
            // fields and posts no showAd.
            adInfo = new AdInfo();
            try {
                Log.e("responseObj.result",response.body);
                JSONObject jsonObject = new JSONObject(response.body);
                // optString gives an empty string for a missing key, which then counts as no ad.
                adInfo.imageUrl = jsonObject.optString("imageUrl");
                adInfo.webUrl = jsonObject.optString("webUrl");
                //加载成功后抛出showAd事件
                if (!TextUtils.isEmpty(adInfo.imageUrl)) {
                    EventBus.getInstance().post("showAd", true, adInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe("showAd")
    private void showAdView(Object... args) {
        DisplayImageOptions params = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The image is unscaled, decoded as RGB_565 and cached in memory and on disk; the bitmap
        // reaches imageView only through AdImageListener.
        ImageLoader.getInstance().loadImage(adInfo.imageUrl, params, new AdImageListener(this));
    }

    public void setAdListenner(AdListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.ad_splash, this);
        findViewById(R.id.bt_ad_jump).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.fl_ad_splash_bg);
        imageView.setOnClickListener(this);
        // timeoutTask is one shared instance, so removeCallbacks can find it; the Handler posts to
        // the thread that builds this view.
        handler = new Handler();
        timeoutTask = new AdTimeoutTask(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before posting is required, since post only reaches objects registered at
        // that moment.
        EventBus.getInstance().register(this);
        EventBus.getInstance().post("getAdImage", false);
        // Fires onAdTimeout after 4000 ms unless skip, a click or a detach removes it first.
        handler.postDelayed(timeoutTask, 4000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child gets this view's own top left corner, so children overlap.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_ad_splash_bg:
                onImageClick();
                break;
            case R.id.bt_ad_jump:
                skip();
                break;
        }
    }

    /**
     * Hides the ad and cancels the pending timeout, so onAdTimeout cannot follow onAdSkip.
     */
    public void skip() {
        handler.removeCallbacks(timeoutTask);
        this.setVisibility(GONE);
        if (listener != null) {
            listener.onAdSkip(adInfo);
        }
    }

    /**
     * Unlike skip, this leaves the ad visible; it only cancels the timeout and reports the click.
     */
    public void onImageClick() {
        handler.removeCallbacks(timeoutTask);
        if (listener!=null) {
            listener.onAdClick(adInfo);
        }
    }
}
