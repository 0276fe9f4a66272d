/*
 * Checks how TaskManager runs a submitted Task in each mode. The start, execute and end steps must
 * each come once and in that order: on the main looper for the default mode, after the task's
 * delay when one is set, and on another thread for the background mode. Each Task made by task
 * records its steps in log and the thread execute ran on.
 */
package com.drararia.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * A copy-on-write list, because a background task writes to it from a worker thread while the
     * test thread reads it.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Counted down by onEnd, so the background test can wait up to five seconds for a task that
     * ends on a worker.
     */
    final CountDownLatch ended = new CountDownLatch(1);
    Thread executedOn;

    Task task(int delay, int mode) {
        Task task = new Task(delay) {
            @Override
            public void execute() {
                executedOn = Thread.currentThread();
                log.add("execute");
            }
        };
        task.setMode(mode);
        task.setCallback(new TaskCallback() {
            @Override
            public void onEnd() {
                log.add("end");
                ended.countDown();
            }

            @Override
            public void onStart() {
                log.add("start");
            }
        });
        return task;
    }

    TaskManager manager() {
        return TaskManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultModeRunsOnTheMainThreadBetweenItsCallbacks() {
        manager().submit(task(0, TaskManager.TYPE_DEFAULT));
        // Submitting does not run the task at once; nothing happens until the main looper is
        // idled.
        assertTrue(log.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "execute", "end"), log);
        assertEquals(Looper.getMainLooper().getThread(), executedOn);
    }

    @Test
    public void delayedTaskWaitsForItsDelay() {
        manager().submit(task(1000, TaskManager.TYPE_IMMEDIATE));
        // Idling 999 ms leaves the 1000 ms task pending; the next millisecond reaches its delay
        // and runs all three steps.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(log.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start", "execute", "end"), log);
    }

    @Test
    public void unknownModeRunsBetweenOneStartAndOneEnd() {
        manager().submit(task(0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "execute", "end"), log);
    }

    @Test
    public void backgroundModeExecutesOnAWorkerThread() throws Exception {
        manager().submit(task(0, TaskManager.TYPE_BACKGROUND));
        ShadowLooper.idleMainLooper();
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("start", "execute", "end"), log);
        assertNotSame(Looper.getMainLooper().getThread(), executedOn);
    }
}
