/*
 * Receives the result of an app-detail request for AppDetailActivity: a non-empty list fills in
 * the screen's app, a request error shows the retryable network error, and a malformed result
 * shows a non-retryable error screen.
 */
package com.drararia.push.activity;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.RequestCallback;
import com.drararia.push.advert.LogUtils;

import java.util.List;

class AppDetailCallback implements RequestCallback {
	
	final AppDetailActivity activity;
	
	AppDetailCallback(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String msg) {
		activity.showNetworkError();
	}

	@Override
	public void onResult(int code, Object result) {
		try {
			List<AppInfo> list = (List<AppInfo>)result;
			// A null or empty list changes nothing; a result that is not a list of AppInfo throws
			// ClassCastException here or at get(0), and the catch turns it into the error screen.
			if(list != null && list.size() > 0) {
				activity.appInfoCache.updatePushState(list, activity.pushId);
				activity.appInfo = list.get(0);
				activity.bindAppInfo();
			}
		}catch(Exception e) {
			LogUtils.logError(e.getLocalizedMessage(), e);
			activity.showError(R.drawable.empt, "数据异常", false);
		}
		
		LogUtils.logDebug(String.valueOf(result));
	}

}
