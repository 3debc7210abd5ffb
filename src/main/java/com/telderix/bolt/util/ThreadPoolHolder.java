/*
 * Holds one cached thread pool shared across the app; it creates threads as needed and reuses idle
 * ones. Job's own run only sets the thread name.
 */
package com.telderix.bolt.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用的后台线程池
 */
public class ThreadPoolHolder {
    private static final ThreadPoolHolder INSTANCE = new ThreadPoolHolder();
    /**
     * No method in this class shuts this pool down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolHolder getInstance() {
        return INSTANCE;
    }

    public void execute(Job job) {
        executor.execute(job);
    }

    /**
     * 一个后台任务：运行时线程以任务名命名
     */
    public static class Job implements Runnable {
        private final String name;

        public Job(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            Thread.currentThread().setName(name);
        }
    }
}
