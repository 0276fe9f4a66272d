package com.bumptech.glide.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * OOO's connectivity receiver: records the state on each broadcast and tells the listener when it
 * changed.
 */
class JJYYYYJYJYY extends BroadcastReceiver {
  final OOO monitor;

  JJYYYYJYJYY(OOO monitor) {
    this.monitor = monitor;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean wasConnected = monitor.YYYYYYJJJJJJJJJJJYYYYYYY;
    monitor.YYYYYYJJJJJJJJJJJYYYYYYY = monitor.YYYYJJJJJJJJJJJ(context);
    if (wasConnected != monitor.YYYYYYJJJJJJJJJJJYYYYYYY) {
      monitor.XBXBXBXBXBBXBXBXBXBB.onConnectivityChanged(monitor.YYYYYYJJJJJJJJJJJYYYYYYY);
    }
  }
}
