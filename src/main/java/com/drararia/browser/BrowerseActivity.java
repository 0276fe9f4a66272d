/*
 * Finds the refresh layout, web view and progress bar, hands this activity to the refresh listener
 * and the chrome client, then loads the start page. Back first walks the page history; only when
 * none is left does it build and show the exit dialog, whose OK and cancel buttons share one
 * DialogOkClickListener.
 */
package com.drararia.browser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.drararia.browser.utils.AppConfig;
import com.drararia.browser.view.AnimatedProgressBar;
import com.drararia.browser.view.BrowserView;

/**
 * The browser screen: the page in the intent's "data1" (a push message's page), else the home
 * page, in a BrowserView under the app bar; pulling down reloads.
 */
public class BrowerseActivity extends Activity {
    SwipeRefreshLayout swipeRefreshLayout;
    BrowserView webView;
    AnimatedProgressBar progressBar;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        webView = (BrowserView) findViewById(R.id.web_view);
        progressBar = (AnimatedProgressBar) findViewById(R.id.progress_bar);
        // The chrome client reads progressBar and webView from this activity, so both are found
        // before it is attached.
        swipeRefreshLayout.setOnRefreshListener(new BrowserRefreshListener(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        String url = getIntent().getStringExtra("data1");
        // A null or empty "data1" falls back to the stored "homeUrl", and that falls back to
        // R.string.home_url when the setting was never saved.
        webView.loadUrl(TextUtils.isEmpty(url) ? AppConfig.getString(this, "homeUrl", getString(R.string.home_url)) : url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        DialogOkClickListener listener = new DialogOkClickListener(this);
        dialog.findViewById(R.id.bt_ok).setOnClickListener(listener);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(listener);
        dialog.show();
    }
}
