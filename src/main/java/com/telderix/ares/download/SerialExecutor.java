/*
 * Holds queued runnables; add only enqueues, while scheduleNext polls one and execute runs it and
 * then schedules the next even if it throws, so one scheduleNext call runs the whole queue in
 * order on the calling thread.
 */
package com.telderix.ares.download;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialExecutor {

    final Queue<Runnable> tasks = new LinkedBlockingQueue<>();
    final Executor executor;
    Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public void add(final Runnable r) {
        tasks.add(r);
    }

    public void execute(final Runnable r) {
        try {
            r.run();
        } finally {
            scheduleNext();
        }
    }

    public void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            execute(active);
        }
    }
}
