/*
 * Holds one shared thread pool behind a singleton. The pool is built inside the synchronized
 * getInstance together with the instance, so getThreadPool returns it once an instance has been
 * obtained there.
 */
package com.selnolia.poster.scrap.tool;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {

    private static ThreadPoolExecutor threadPoolExecutor;
    public static ThreadPoolFactory threadPoolFactory;

    public static synchronized ThreadPoolFactory getInstance() {
        if (threadPoolFactory == null) {
            threadPoolFactory = new ThreadPoolFactory();
            ThreadFactory namedThreadFactory = new BasicThreadFactory.Builder().namingPattern("home-theater-pool-%d").build();
            // One core thread runs tasks while up to 1024 wait in the queue. Threads, up to 50 in
            // all, are added only when the queue is full, and they end as soon as they go idle. A
            // task arriving with 50 threads and a full queue throws RejectedExecutionException.
            threadPoolExecutor = new ThreadPoolExecutor(1, 50, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        }
        return threadPoolFactory;
    }

    public ExecutorService getThreadPool(){
        return threadPoolExecutor;
    }
}
