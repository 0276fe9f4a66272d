/*
 * Drives Glide's future-target task and the two preloader adapters. The request builder's into()
 * only records the target it receives, so the tests can see whether a request was started and with
 * which target.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideTest {

    Target handed;
    /**
     * JUnit makes a new instance for every test, so handed starts as null in each.
     */
    final GenericRequestBuilder builder =
            new GenericRequestBuilder(RuntimeEnvironment.getApplication(), null, null, Object.class, null, null, null) {
                @Override
                public Target into(Target target) {
                    handed = target;
                    return target;
                }
            };

    @Test
    public void aFutureTargetIsHandedOnUnlessCancelled() {
        RequestFutureTarget cancelled = new RequestFutureTarget(new Handler(Looper.getMainLooper()), 1, 1);
        cancelled.cancel(false);
        // A target cancelled before the task runs must never reach into(), and handed staying null
        // shows this.
        new IntoFutureTargetTask(builder, cancelled).run();
        assertNull(handed);

        RequestFutureTarget target = new RequestFutureTarget(new Handler(Looper.getMainLooper()), 1, 1);
        new IntoFutureTargetTask(builder, target).run();
        assertSame(target, handed);
    }

    @Test
    public void thePreloaderAdaptersCallTheListPreloader() {
        ListPreloader<String> preloader = new ListPreloader<String>(2) {
            @Override
            protected int[] getDimensions(String item) {
                return new int[] {item.length(), 7};
            }

            @Override
            protected List<String> getItems(int start, int end) {
                return Arrays.asList(start + "-" + end);
            }

            @Override
            protected GenericRequestBuilder getRequestBuilder(String item) {
                return item.equals("a") ? builder : null;
            }
        };
        // Returns getDimensions for the item: "abc" has length 3, and 7 is the fixed second value.
        assertArrayEquals(new int[] {3, 7}, new PreloaderSizeProvider(preloader).getPreloadSize("abc", 0, 0));
        PreloaderModelProvider models = new PreloaderModelProvider(preloader);
        // Asking for position 3 calls getItems(3, 4), a one-item range, which the anonymous
        // preloader echoes as "3-4".
        assertEquals(Arrays.asList("3-4"), models.getPreloadItems(3));
        // The model provider passes the item to getRequestBuilder, which returns the recording
        // builder only for "a".
        assertSame(builder, models.getPreloadRequestBuilder("a"));
    }
}
