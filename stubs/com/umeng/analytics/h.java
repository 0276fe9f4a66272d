/*
 * Stand-in for the analytics SDK's internal report store (com.umeng.analytics.h): it serializes a
 * report envelope (JSON), keeps packed reports that got no answer in files for a later send, and
 * runs SDK tasks on one background thread.
 */
package com.umeng.analytics;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.report.Envelope;

public class h {

    private static final Queue QUEUE = new Queue();

    private final File stored;

    private h(Context context) {
        stored = new File(context.getFilesDir(), "report_cache");
    }

    public static h a(Context context) {
        return new h(context);
    }

    /** The envelope as JSON bytes. */
    public byte[] b(Envelope envelope) {
        return JSON.toJSONBytes(envelope);
    }

    /** Keeps packed bytes for a later send. */
    public void a(byte[] data) {
        stored.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(stored, System.nanoTime() + ".bin"))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Called before a send; the stand-in has nothing to prepare. */
    public void h() {
    }

    /** True while the SDK holds reports back; the stand-in never does. */
    public boolean i() {
        return false;
    }

    public Queue j() {
        return QUEUE;
    }

    public static class Queue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void a(g task) {
            executor.execute(task);
        }
    }
}
