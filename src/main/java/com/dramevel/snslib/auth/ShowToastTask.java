/*
 * Runnable that shows a short toast on the owning WeixinAuth's activity, telling the user to
 * install WeChat first.
 */
package com.dramevel.snslib.auth;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final WeixinAuth owner;

    ShowToastTask(WeixinAuth parent){
        owner = parent;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getActivity(), "请先安装微信客户端再操作", Toast.LENGTH_SHORT).show();
    }
}
