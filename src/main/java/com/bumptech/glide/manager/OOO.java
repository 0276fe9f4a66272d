package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class OOO implements ConnectivityMonitor {
  // Application context used to register and unregister the receiver.
  private final Context YYYYJJJJJJJJJJJ;
  final ConnectivityListener XBXBXBXBXBBXBXBXBXBB;

  // Last known connection state.
  boolean YYYYYYJJJJJJJJJJJYYYYYYY;
  private final BroadcastReceiver OOO = new JJYYYYJYJYY(this);
  // Whether the receiver is currently registered.
  private boolean SBSB;

  public OOO(Context context, ConnectivityListener connectivityListener) {
    this.YYYYJJJJJJJJJJJ = context.getApplicationContext();
    this.XBXBXBXBXBBXBXBXBXBB = connectivityListener;
  }

  private void YYYYJJJJJJJJJJJ() {
    if (SBSB) {
      return;
    }

    // Record the current connection state before listening for changes.
    YYYYYYJJJJJJJJJJJYYYYYYY = YYYYJJJJJJJJJJJ(YYYYJJJJJJJJJJJ);

    YYYYJJJJJJJJJJJ.registerReceiver(OOO, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    SBSB = true;
  }

  private void XBXBXBXBXBBXBXBXBXBB() {
    if (!SBSB) {
      return;
    }

    YYYYJJJJJJJJJJJ.unregisterReceiver(OOO);
    SBSB = false;
  }

  final boolean YYYYJJJJJJJJJJJ(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  @Override
  public void onStart() {
    YYYYJJJJJJJJJJJ();
  }

  @Override
  public void onStop() {
    XBXBXBXBXBBXBXBXBXBB();
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
