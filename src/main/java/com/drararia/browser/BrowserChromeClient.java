package com.drararia.browser;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's load progress to the progress bar, and shows a page's full-screen view (e.g.
 * a video) over the screen with the app bar hidden.
 */
class BrowserChromeClient extends WebChromeClient {
    final BrowerseActivity activity;
    View customView;

    BrowserChromeClient(BrowerseActivity browerseActivity) {
        this.activity = browerseActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        activity.webView.post(new AppBarVisibilityTask(activity, false));
    }

    @Override
    public void onHideCustomView() {
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        activity.webView.post(new AppBarVisibilityTask(activity, true));
    }
}
