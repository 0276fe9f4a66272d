/*
 * Tests EventBus delivery to a @Subscribe method. A post flagged true waits in the main looper
 * queue and runs on the main thread, while a post flagged false runs on another thread. An
 * unregistered receiver gets nothing. The posts use "ping" and "PING" against the "Ping"
 * subscription, so names are expected to match whatever their case.
 */
package com.drararia.browser.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * The subscriber method is private and takes varargs, so the bus must reach private methods
     * and hand over the posted arguments as one array; the latch lets the off-main-thread test
     * wait for delivery.
     */
    static class Receiver {
        Object[] received;
        Thread thread;
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe("Ping")
        private void onPing(Object... args) {
            received = args;
            thread = Thread.currentThread();
            latch.countDown();
        }
    }

    @Test
    public void postOnMainThreadRunsOnTheMainLooper() {
        Receiver receiver = new Receiver();
        EventBus.getInstance().register(receiver);
        EventBus.getInstance().post("ping", true, "a", 1);
        // Nothing has run yet, because a main-thread post only queues until the looper is idled.
        assertNull(receiver.received);
        ShadowLooper.idleMainLooper();
        assertEquals("a", receiver.received[0]);
        assertSame(Looper.getMainLooper().getThread(), receiver.thread);
        EventBus.getInstance().unregister(receiver);
    }

    @Test
    public void postOffMainThreadRunsOnTheWorkerAndUnregisterStopsDelivery() throws Exception {
        Receiver receiver = new Receiver();
        EventBus.getInstance().register(receiver);
        EventBus.getInstance().post("PING", false, "b");
        // Delivery happens on another thread, so the test blocks on the latch for up to 5 s.
        assertTrue(receiver.latch.await(5, TimeUnit.SECONDS));
        assertTrue(receiver.thread != Looper.getMainLooper().getThread());

        Receiver other = new Receiver();
        EventBus.getInstance().register(other);
        // The receiver is registered and then unregistered before the post, so the main-thread
        // delivery below must skip it.
        EventBus.getInstance().unregister(other);
        EventBus.getInstance().post("ping", true, "c");
        ShadowLooper.idleMainLooper();
        assertNull(other.received);
    }
}
