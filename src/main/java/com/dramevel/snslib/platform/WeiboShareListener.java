/*
 * Shows a short toast for each outcome of a Weibo share: success, failure with the exception's
 * message, or cancel. The toast's context is the activity of the handler passed in, so that
 * handler must still hold an activity when the answer arrives.
 */
package com.dramevel.snslib.platform;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Shows the Weibo share's result.
 */
class WeiboShareListener implements WeiboAuthListener {
    final WeiboShareHandler handler;

    WeiboShareListener(WeiboShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(Bundle values) {
        toast("分享成功");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        toast("分享失败: " + e.getMessage());
    }

    @Override
    public void onCancel() {
        toast("分享取消");
    }

    private void toast(String text) {
        Toast.makeText(handler.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
