/*
 * Two posting helpers: postMain queues on the main looper, and postWork queues on one shared
 * single-thread executor, so work tasks run one at a time in submission order.
 */
package com.unity3d.ads.plugins;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, or on one background thread.
 */
public class Handler {
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();

    private Handler() {
    }

    public static void postMain(Runnable runnable) {
        // Fully qualified because this class's own name hides android.os.Handler.
        new android.os.Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postWork(Runnable runnable) {
        sWorker.execute(runnable);
    }
}
