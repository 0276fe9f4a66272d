/*
 * Shows the splash layout. When the stored or default splash image URL is non-empty, it loads that
 * image with Glide into the ad view and labels the skip control with the countdown, e.g. "跳过(3S)"
 * for 3 seconds. A SplashCountdownHandler bound to this activity gets its first message one second
 * after onCreate, and it and SplashImageListener work on the flag fields here. goToMain, also
 * reached by tapping skip, drops pending messages before opening the browser screen and finishing.
 */
package com.drararia.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drararia.browser.utils.AppConfig;

/**
 * The launcher: shows the start page, or the splash ad image when one is set, counts down and
 * then opens the browser screen.
 */
public class SplashActivity extends Activity {
    int displaySeconds = 3;
    TextView countdownText;
    View skipLayout;
    boolean adCountdownActive;
    boolean adClicked;
    boolean adShown;
    Handler timerHandler;
    ImageView adImage;
    ImageView startPageImage;
    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appContext = getApplicationContext();
        countdownText = (TextView) findViewById(R.id.countdown_text);
        skipLayout = findViewById(R.id.skip_layout);
        adImage = (ImageView) findViewById(R.id.ad_image);
        startPageImage = (ImageView) findViewById(R.id.start_page_image);
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        String imageUrl = AppConfig.getString(this, "splashImageUrl", getString(R.string.splash_image_url));
        if (!TextUtils.isEmpty(imageUrl)) {
            adShown = true;
            countdownText.setText("跳过(" + displaySeconds + "S)");
            Glide.with(this).load(imageUrl).listener(new SplashImageListener(this)).into(adImage);
        }
        timerHandler = new SplashCountdownHandler(this);
        adCountdownActive = true;
        // The first tick, message -1, arrives 1000 ms later, with adCountdownActive already true.
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(-1), 1000);
    }

    void goToMain() {
        // A null token removes every pending message and callback, so no tick runs once the switch
        // has begun.
        timerHandler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, BrowerseActivity.class));
        finish();
    }
}
