/*
 * Shows a short toast for each outcome of a Qzone share: success, failure with the UiError's
 * message, or cancel. The toast's context is the activity of the handler reached through the
 * runnable passed in.
 */
package com.dramevel.snslib.platform;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shows the Qzone share's result.
 */
class QzoneShareListener implements IUiListener {
    final QzoneShareRunnable runnable;

    QzoneShareListener(QzoneShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete(Object response) {
        toast("分享成功");
    }

    @Override
    public void onError(UiError error) {
        // The message comes straight from the SDK's UiError.
        toast("分享失败: " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        toast("分享取消");
    }

    private void toast(String text) {
        Toast.makeText(runnable.handler.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
