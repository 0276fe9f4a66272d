/*
 * Wraps builder.into(target) in a Runnable, so the load starts only when and where the task is
 * run.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.RequestFutureTarget;

/**
 * Hands the request over unless it has been cancelled.
 */
class IntoFutureTargetTask implements Runnable {
    final GenericRequestBuilder builder;
    final RequestFutureTarget target;

    IntoFutureTargetTask(GenericRequestBuilder builder, RequestFutureTarget target) {
        this.builder = builder;
        this.target = target;
    }

    @Override
    public void run() {
        // Checked when run, not when posted, so a cancel in between skips the load.
        if (!target.isCancelled()) {
            builder.into(target);
        }
    }
}
