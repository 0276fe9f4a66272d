/*
 * Runnable that QQShareHandler posts to make the QQ share SDK call on the main thread, reading the
 * Tencent instance and Activity from the handler when it runs.
 */
package com.dramevel.snslib.platform;

import android.os.Bundle;

class QQShareRunnable implements Runnable {
    final QQShareHandler handler;
    final Bundle bundle;

    
    QQShareRunnable(QQShareHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }
    
    @Override
    public void run() {
        // The listener argument is null, so the share result is not observed here.
        handler.tencent.shareToQQ(handler.getActivity(), bundle, null);
    }

}
