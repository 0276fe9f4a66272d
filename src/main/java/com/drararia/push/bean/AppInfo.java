package com.drararia.push.bean;

import java.util.List;

/**
 * One app as the push server describes it, with the state this device holds for it. fastjson
 * fills the server's fields; AppInfoDb stores the download fields. Two AppInfo are equal when
 * their appId is.
 */
public class AppInfo {
    public String appId;
    public String title;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String appIcon;
    public String backgroundIcon;
    public String description;
    public float score;
    public long downloadVl;
    /** Bytes of the apk. */
    public long size;
    public String downloadUrl;
    public List<String> screenshots;
    /** Ids of the recommended apps. */
    public String[] recommends;
    public List<AppInfo> recommendList;

    /** 126 not downloaded, 124 update, 123 downloading, 133 waiting, 127 downloaded, 130 installed. */
    public int state = 126;
    public int pushId;
    public long taskId;
    public long downSize;
    public String filePath;

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && appId != null && appId.equals(((AppInfo) o).appId);
    }

    @Override
    public int hashCode() {
        return appId == null ? 0 : appId.hashCode();
    }

}
