/*
 * Receives the recommended-app request for AppDetailActivity, attaches a non-empty result to the
 * shown app and rebuilds the recommendation views.
 */
package com.drararia.push.activity;

import android.widget.Toast;

import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.RequestCallback;
import com.drararia.push.advert.LogUtils;

import java.util.List;

class RecommendCallback implements RequestCallback {
	final AppDetailActivity activity;
	
	RecommendCallback(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String msg) {
		Toast.makeText(activity.getApplicationContext(), "获取推荐失败", Toast.LENGTH_SHORT).show();
		// The views are still rebuilt after the toast, from whatever recommendList the app already
		// holds.
		activity.buildRecommendViews();
	}

	@Override
	public void onResult(int code, Object result) {
		try {
			List<AppInfo> list = (List<AppInfo>)result;
			// An empty list builds nothing. activity.appInfo must already be set, for example by
			// AppDetailCallback; if it is null, the exception is caught and only the toast is
			// shown.
			if(list != null && list.size() > 0) {
				activity.appInfoCache.updatePushState(list, activity.pushId);
				activity.appInfo.recommendList = list;
				activity.buildRecommendViews();
			}
		}catch(Exception e) {
			LogUtils.logError(e.getLocalizedMessage(), e);
			Toast.makeText(activity.getApplicationContext(), "获取推荐失败", Toast.LENGTH_SHORT).show();
		}
		
		LogUtils.logDebug(String.valueOf(result));
	}

}
