package com.bumptech.glide;

import com.bumptech.glide.JJYYYYJYJYY.OOO;

/**
 * Hands the request over unless it has been cancelled.
 */
class BBSSSXXXXXXXXXXXXXX implements Runnable {
    final SBSBSBBBB_2 XBXBXBXBXBBXBXBXBXBB;
    final OOO YYYYJJJJJJJJJJJ;

    BBSSSXXXXXXXXXXXXXX(SBSBSBBBB_2 callback, OOO request) {
        this.XBXBXBXBXBBXBXBXBXBB = callback;
        this.YYYYJJJJJJJJJJJ = request;
    }

    @Override
    public void run() {
        // Cancellation is checked when the task runs, so cancelling after it was queued still
        // stops the hand-over.
        if (!YYYYJJJJJJJJJJJ.isCancelled()) {
            XBXBXBXBXBBXBXBXBXBB.XBXBXBXBXBBXBXBXBXBB(YYYYJJJJJJJJJJJ);
        }
    }
}
