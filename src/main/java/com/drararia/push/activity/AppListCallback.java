package com.drararia.push.activity;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.RequestCallback;

import java.util.List;

/**
 * Lists the apps the server answers, with this device's state for each; a failed request shows
 * the retryable network error.
 */
class AppListCallback implements RequestCallback {

	final AppListActivity activity;

	AppListCallback(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, Object result) {
		List<AppInfo> list = (List<AppInfo>) result;
		activity.showLoading(false);
		if (list == null || list.isEmpty()) {
			activity.showError(R.drawable.empt, "没有数据", false);
			return;
		}
		activity.appInfoCache.updatePushState(list, activity.pushId);
		activity.appInfoCache.cacheAll(list);
		activity.appInfos = list;
		activity.setupAdapter();
	}

	@Override
	public void onError(int code, String msg) {
		activity.showLoading(false);
		activity.showNetworkError();
	}
}
