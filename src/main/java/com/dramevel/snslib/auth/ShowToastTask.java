package com.dramevel.snslib.auth;

import android.widget.Toast;

/**
 * A Runnable, so the toast can be posted to the UI thread.
 */
class ShowToastTask implements Runnable {
    final WeixinAuth activity;

    ShowToastTask(WeixinAuth parentActivity){
        activity = parentActivity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getActivity(), "请先安装微信客户端再操作", Toast.LENGTH_SHORT).show();
    }
}
