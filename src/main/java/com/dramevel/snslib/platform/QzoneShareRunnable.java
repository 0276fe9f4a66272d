/*
 * Main-thread runnable for Qzone shares. Unlike the QQ runnable, it passes a QzoneShareListener
 * built from itself, reading the Tencent instance and Activity from the handler at run time.
 */
package com.dramevel.snslib.platform;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
    final QQShareHandler handler;
    final Bundle bundle;

    
    QzoneShareRunnable(QQShareHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }
    
    @Override
    public void run() {
        handler.tencent.shareToQzone(handler.getActivity(), bundle, new QzoneShareListener(this));
    }

}
