/*
 * Runs AppDetailActivity's state-UI update for messages with what 8, on the Looper of the thread
 * that builds this handler; all other message codes are ignored.
 */
package com.drararia.push.activity;

import android.os.Handler;

import com.drararia.push.bean.AppInfo;

class AppDetailHandler extends Handler {
	
	final AppDetailActivity activity;
	
	AppDetailHandler(AppDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		switch(msg.what) {
		case 8:
			activity.updateStateUI((AppInfo)msg.obj);
			break;
		default:
			break;
		}
	}
}
