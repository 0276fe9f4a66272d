/*
 * Contract for the object that drives a browser page: navigation and loading on a WebView, file
 * upload choosers, full-screen custom views for video, progress and refresh indicators, desktop
 * mode, and a link to a BrowserView.
 */
package com.drararia.browser.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drararia.browser.view.BrowserView;

public interface WebController {

  boolean canGoBack();
 
  void setWebView(WebView webview);
  
  Bitmap getIcon();
  
  void loadUrl(String url);

  void loadPage(String url, String error, boolean b);
  
  void loadHome();
  
  void goBack();
  
  void reload();
  
  void stopLoading();

  /**
   * Takes a callback for an array of URIs, while openFileChooser below takes one for a single URI.
   */
  void onFileChooser(ValueCallback<Uri[]> filePathCallback);

  void openFileChooser(ValueCallback<Uri> uploadFile);
  
  void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
  
  void hideVideo();
  
  void sendMessage(Message msg);

  View getWebView();

  void setBrowserView(BrowserView view);

  void setProgress(int newProgress);

  void setRefreshing(boolean refreshing);

  void hideProgress();

  void setProgressVisible(boolean visible);

  void setDesktopMode(boolean enabled);

  void setVideoFullscreen(boolean fullscreen);
}
