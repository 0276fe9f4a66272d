/*
 * Receives a WebView value as a raw Object, casts it to String, and hands it to a new
 * InJavaScriptLocalObj of the owning BrowserView to show as source.
 */
package com.drararia.browser.view;

import android.webkit.ValueCallback;

class SourceCallback implements ValueCallback {
    final BrowserView browserView;

    SourceCallback(BrowserView view) {
        browserView = view;
    }

    @Override
    public void onReceiveValue(Object obj) {
        showHtmlSource((String) obj);
    }

    public void showHtmlSource(String jsonString) {
        browserView.new InJavaScriptLocalObj().showSource(jsonString);
    }
}
