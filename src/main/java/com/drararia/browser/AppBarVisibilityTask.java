package com.drararia.browser;

import android.view.View;

/**
 * Shows or hides the app bar when run; hiding uses GONE (8), so the bar frees its layout space.
 */
class AppBarVisibilityTask implements Runnable {
    final BrowerseActivity activity;
    final boolean visible;

    AppBarVisibilityTask(BrowerseActivity browerseActivity, boolean visible) {
        this.activity = browerseActivity;
        this.visible = visible;
    }

    @Override
    public void run() {
        View findViewById = this.activity.findViewById(R.id.appbar_layout);
        if (this.visible) {
            findViewById.setVisibility(0);
        } else {
            findViewById.setVisibility(8);
        }
    }
}
