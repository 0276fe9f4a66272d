package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * NetworkConnectivityMonitor's receiver: records the state on each broadcast and tells the listener
 * when it changed.
 */
class ConnectivityReceiver extends BroadcastReceiver {
  final NetworkConnectivityMonitor monitor;

  ConnectivityReceiver(NetworkConnectivityMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean wasConnected = monitor.isConnected;
    monitor.isConnected = monitor.isConnected(context);
    if (wasConnected != monitor.isConnected) {
      monitor.listener.onConnectivityChanged(monitor.isConnected);
    }
  }
}
