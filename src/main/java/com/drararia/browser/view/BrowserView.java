/*
 * Turns on JavaScript and installs BrowserController as its client. After each finished page, the
 * controller evaluates an expression for the whole document's HTML and hands the result to a
 * SourceCallback bound to this view. An SSL error opens a dialog whose positive button passes the
 * handler to SslProceedListener and whose negative button cancels the load.
 */
package com.drararia.browser.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drararia.browser.R;

/**
 * The web view of the browser screen. Once a page has loaded its source is read back through
 * SourceCallback; an SSL error asks the user whether to go on.
 */
public class BrowserView extends WebView {

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BrowserController());
    }

    public class BrowserController extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // evaluateJavascript delivers the value as a JSON-encoded string, so the HTML reaches
            // the callback quoted and escaped.
            evaluateJavascript("document.documentElement.outerHTML", new SourceCallback(BrowserView.this));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.ssl_error)
                    .setPositiveButton(R.string.ssl_proceed, new SslProceedListener(this, handler))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    })
                    .show();
        }
    }

    public class InJavaScriptLocalObj {

        /**
         * Page script can call this only through an instance registered with
         * addJavascriptInterface; the annotation marks the method as exposed.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Log.d("BrowserView", "page source: " + html);
        }
    }
}
