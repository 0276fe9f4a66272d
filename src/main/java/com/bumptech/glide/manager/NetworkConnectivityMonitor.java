/*
 * Tracks whether the device has a network connection by listening for connectivity broadcasts only
 * while started. onStart registers a receiver and first records the current state in isConnected,
 * onStop unregisters it, and onDestroy does nothing. The isRegistered flag makes repeated starts
 * or stops harmless: a second start does not register twice and a stop without a start does not
 * unregister. The receiver is built with this monitor, which is why listener and isConnected are
 * package-visible.
 */
package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkConnectivityMonitor implements ConnectivityMonitor {
  // Application context used to register and unregister the receiver.
  private final Context context;
  /**
   * Package-visible so the receiver built from this monitor can notify it when connectivity
   * changes.
   */
  final ConnectivityListener listener;

  // Last known connection state.
  boolean isConnected;
  /**
   * Created once with the monitor, so register and unregister always pass the same receiver
   * instance.
   */
  private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
  // Whether the receiver is currently registered.
  private boolean isRegistered;

  public NetworkConnectivityMonitor(Context context, ConnectivityListener connectivityListener) {
    this.context = context.getApplicationContext();
    this.listener = connectivityListener;
  }

  private void register() {
    if (isRegistered) {
      return;
    }

    // Record the current connection state before listening for changes.
    isConnected = isConnected(context);

    context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    // Set only after registerReceiver returns, so a registration that throws leaves the flag
    // false.
    isRegistered = true;
  }

  private void unregister() {
    if (!isRegistered) {
      return;
    }

    context.unregisterReceiver(connectivityReceiver);
    // Cleared so the next onStart registers again and refreshes isConnected.
    isRegistered = false;
  }

  final boolean isConnected(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // No active network gives null, which counts as disconnected, as does a network that exists
    // but is not connected.
    return networkInfo != null && networkInfo.isConnected();
  }

  @Override
  public void onStart() {
    register();
  }

  @Override
  public void onStop() {
    unregister();
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
