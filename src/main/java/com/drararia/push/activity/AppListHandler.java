/*
 * Applies app-change messages from AppListActivity.onAppChanged on the Looper of the thread that
 * made it, which is onCreate's thread.
 */
package com.drararia.push.activity;

import android.os.Handler;

import com.drararia.push.bean.AppInfo;

class AppListHandler extends Handler {
	
	final AppListActivity activity;
	
	AppListHandler(AppListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		switch(msg.what) {
		case 8:
			// Changes that arrive before setupAdapter has run are dropped, because there are no
			// rows to refresh yet.
			if(activity.adapter != null) {
				activity.refreshItemView((AppInfo)msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
