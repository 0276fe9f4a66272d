package com.drararia.push.listener;

import com.drararia.push.bean.AppInfo;

/**
 * Told by AppInfoCache.notifyListeners when an app's state changes.
 */
public interface AppItemListener {
    void onAppChanged(AppInfo appInfo);
}
