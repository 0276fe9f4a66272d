/*
 * Maps a tap on a recommended app's action button to an action chosen by the app's current state.
 * The view tag is the row's index into recommendHolders.
 */
package com.drararia.push.activity;

import android.view.View;

import com.drararia.push.bean.AppInfo;
import com.drararia.push.advert.AppActions;

class AppStateClickListener implements View.OnClickListener {
	final AppDetailActivity activity;
	
	AppStateClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if(obj != null) {
			int position = (Integer) obj;
			final AppInfo appInfo = activity.recommendHolders.get(position).appInfo;
			// states 126, 124 and 128 start the download; 130 launches the app, 127 installs the file
			if(appInfo.state == 126 || appInfo.state == 124 || appInfo.state == 128) {
				activity.startDownload(appInfo);
			}else if(appInfo.state == 130){
				AppActions.launchApp(activity.getApplicationContext(), appInfo.packageName);
			}else if(appInfo.state == 127) {
				AppActions.installApk(activity.getApplicationContext(), appInfo.filePath);
			}
		}
	}

}
