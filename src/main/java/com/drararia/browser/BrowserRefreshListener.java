/*
 * Lets the swipe-to-refresh gesture reload the page shown in the activity's web view.
 */
package com.drararia.browser;

import android.support.v4.widget.SwipeRefreshLayout;

class BrowserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BrowerseActivity activity;

    BrowserRefreshListener(BrowerseActivity browerseActivity) {
        this.activity = browerseActivity;
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once, so it does not wait for the page to finish loading.
        this.activity.swipeRefreshLayout.setRefreshing(false);
        this.activity.webView.reload();
    }
}
