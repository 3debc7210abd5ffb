/*
 * Holds one fixed-size thread pool behind an eagerly created singleton, so callers can hand
 * Runnables off their own thread.
 */
package com.telderix.hardwarekit.sunmi.printer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    // 1、静态单例实例
    private static final ThreadPoolManager manager = new ThreadPoolManager();
    // 2、定义一个私有构造函数
    private ThreadPoolManager(){

    }

    // 3、定义一个公有的静态方法，返回该类的实例
    public static  ThreadPoolManager getInstance() {
        return manager;
    }

    // 定义线程池
    private ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 20);

    public  void executeTask(Runnable runnable) {
        this.service.execute(runnable);
    }
}
