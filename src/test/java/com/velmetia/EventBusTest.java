/*
 * Checks EventBus delivery to methods marked @Subscribe. Tags match regardless of case, a receiver
 * passed in the call limits delivery to it, and the boolean picks the main looper or a worker.
 * Receivers are unregistered at the end so the shared bus does not keep them.
 */
package com.velmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Receiver {
        Object[] got;
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe(tag = "Load")
        private void onLoad(Object... args) {
            got = args;
            latch.countDown();
        }
    }

    @Test
    public void dispatchReachesOnlyTheNamedReceiverOrAllByTag() {
        Receiver a = new Receiver(), b = new Receiver();
        EventBus.getInstance().register(a);
        EventBus.getInstance().register(b);
        EventBus.getInstance().dispatch("load", b, true, "x");
        ShadowLooper.idleMainLooper();
        assertNull(a.got);
        assertEquals("x", b.got[0]);

        EventBus.getInstance().dispatch("LOAD", true, "y");
        // "other" matches no tag, so both receivers still hold "y" after it.
        EventBus.getInstance().dispatch("other", true, "z");
        ShadowLooper.idleMainLooper();
        assertEquals("y", a.got[0]);
        assertEquals("y", b.got[0]);
        EventBus.getInstance().unregister(a);
        EventBus.getInstance().unregister(b);
    }

    @Test
    public void dispatchOffTheMainThreadRunsOnTheWorker() throws Exception {
        Receiver a = new Receiver();
        EventBus.getInstance().register(a);
        // With false, delivery runs off the main looper, so the test waits on the latch instead of
        // idling; no extra arguments arrive as an empty array.
        EventBus.getInstance().dispatch("load", false);
        assertTrue(a.latch.await(5, TimeUnit.SECONDS));
        assertEquals(0, a.got.length);
        EventBus.getInstance().unregister(a);
    }
}
