/*
 * Runs posted tasks one at a time in submission order on a single shared daemon thread.
 */
package com.privetix.wall.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks in order on one daemon thread. */
public final class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wall-background");
        // As a daemon, the thread does not keep the process alive.
        t.setDaemon(true);
        return t;
    });

    public static BackgroundExecutor getInstance() { return INSTANCE; }

    public void post(Runnable task) { executor.execute(task); }
}
