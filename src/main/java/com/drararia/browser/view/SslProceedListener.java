/*
 * Click handler for an SSL error dialog. Any button press tells the stored SslErrorHandler to
 * proceed, so the WebView keeps loading the page despite the certificate error.
 */
package com.drararia.browser.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final BrowserView.BrowserController browserController;
    final SslErrorHandler handler;

    SslProceedListener(BrowserView.BrowserController controller, SslErrorHandler errorHandler) {
        browserController = controller;
        handler = errorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        handler.proceed();
    }
}
