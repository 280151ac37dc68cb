/*
 * Runs Runnable tasks on one static pool of 5 core threads and at most 10 threads, fed by a
 * bounded queue of 10 slots. Threads are named with a rising counter, and tasks the pool rejects
 * are dropped without notice.
 */
package com.company.project.common.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    static BlockingQueue<Runnable>         workQueue     = new ArrayBlockingQueue<Runnable>(10);
    static ThreadFactory           threadFactory = new ThreadFactory() {
        AtomicInteger integer = new AtomicInteger();

        @Override public Thread newThread(Runnable r) {
            return new Thread(r, "MyThread number" + integer.getAndIncrement());
        }
    };
    static final  int CORE_POOL_SIZE   = 5;
    static final  int MAX_IMUM_POOL_SIZE  = 10;
    static final  int KEEP_ALIVE_TIME = 10 * 1000;
    /**
     * With 5 core threads busy, tasks 6 to 15 wait in the queue, tasks 16 to 20 start extra
     * threads up to 10, and task 21 is rejected. Threads beyond the core five end after 10000 ms
     * idle.
     */
    static ThreadPoolExecutor threadPool    = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_IMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, workQueue, threadFactory);
    public static void execute(Runnable runnable) {
        try {
            threadPool.execute(runnable);
        } catch (RejectedExecutionException e) {
            // 队列已满时丢弃任务
        }
    }
}
