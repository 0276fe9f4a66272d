/*
 * Stand-in for the analytics SDK's internal task type (com.umeng.analytics.g): a job for the SDK's
 * task queue, whose a() runs when the queue runs it.
 */
package com.umeng.analytics;

public abstract class g implements Runnable {

    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
