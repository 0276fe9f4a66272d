package com.bumptech.glide;

import com.bumptech.glide.request.RequestFutureTarget;

/**
 * Hands the request over unless it has been cancelled.
 */
class BBSSSXXXXXXXXXXXXXX implements Runnable {
    final GenericRequestBuilder XBXBXBXBXBBXBXBXBXBB;
    final RequestFutureTarget YYYYJJJJJJJJJJJ;

    BBSSSXXXXXXXXXXXXXX(GenericRequestBuilder callback, RequestFutureTarget request) {
        this.XBXBXBXBXBBXBXBXBXBB = callback;
        this.YYYYJJJJJJJJJJJ = request;
    }

    @Override
    public void run() {
        // Cancellation is checked when the task runs, so cancelling after it was queued still
        // stops the hand-over.
        if (!YYYYJJJJJJJJJJJ.isCancelled()) {
            XBXBXBXBXBBXBXBXBXBB.into(YYYYJJJJJJJJJJJ);
        }
    }
}
