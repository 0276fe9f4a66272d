/*
 * Opens another detail screen for a tapped recommended app: the view's tag is the row's index into
 * recommendHolders.
 */
package com.drararia.push.activity;

import android.content.Intent;
import android.view.View;

import com.drararia.push.bean.AppInfo;

class AppDetailOpenListener implements View.OnClickListener {
	final AppDetailActivity activity;
	AppDetailOpenListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if(obj != null) {
			int position = (Integer) obj;
			final AppInfo appInfo = activity.recommendHolders.get(position).appInfo;
			// The app is put in the cache under its id first, and only that id goes in the intent
			// extra, as a single value rather than an array.
			activity.appInfoCache.cacheByAppId(appInfo);
			Intent intent = new Intent(activity, AppDetailActivity.class);
			intent.putExtra(BaseActivity.EXTRA_APP_IDS, appInfo.appId);
			activity.startActivity(intent);
		}
	}

}
