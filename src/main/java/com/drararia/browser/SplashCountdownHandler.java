/*
 * Drives the splash ad countdown at one message per second. Each tick lowers the activity's shared
 * displaySeconds and updates or hides the skip label, then posts the next tick while
 * adCountdownActive stays true.
 */
package com.drararia.browser;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SplashCountdownHandler extends Handler {
    final SplashActivity activity;

    SplashCountdownHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.displaySeconds--;
        // Zero or below ends the countdown: starting from 3, the third tick reaches 0 and opens
        // the main screen unless the ad was clicked.
        if (this.activity.displaySeconds <= 0) {
            this.activity.countdownText.setVisibility(View.GONE);
            this.activity.skipLayout.setVisibility(View.GONE);
            this.activity.adCountdownActive = false;
            if (!this.activity.adClicked) {
                this.activity.goToMain();
            }
        }
        if (this.activity.adShown) {
            this.activity.countdownText.setText("跳过(" + this.activity.displaySeconds + "S)");
        } else {
            this.activity.countdownText.setVisibility(View.GONE);
        }
        // Once adCountdownActive is cleared above, no further tick is posted and the chain stops.
        if (this.activity.adCountdownActive) {
            this.activity.timerHandler.sendMessageDelayed(this.activity.timerHandler.obtainMessage(-1), 1000);
        }
    }
}
