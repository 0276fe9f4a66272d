package com.drararia.browser;

import android.view.View;

/**
 * Shows or hides the app bar when run; hiding uses GONE, so the bar frees its layout space.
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
        View appBar = this.activity.findViewById(R.id.appbar_layout);
        if (this.visible) {
            appBar.setVisibility(View.VISIBLE);
        } else {
            appBar.setVisibility(View.GONE);
        }
    }
}
