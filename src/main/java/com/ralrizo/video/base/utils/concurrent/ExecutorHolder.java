/*
 * Builds each constant's thread pool lazily. get creates it once under double-checked locking, and
 * every later call returns that same executor. Its threads come from a factory that names them and
 * lowers their priority.
 */
package com.ralrizo.video.base.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared executors, each created on first use.
 */
public enum ExecutorHolder {

    /**
     * A pool of background threads sized by the CPU count; idle threads end after 30 s.
     */
    POOL;

    /**
     * Volatile, so a thread reading outside the lock sees a fully built pool.
     */
    private volatile ExecutorService executor;

    public ExecutorService get() {
        ExecutorService result = executor;
        if (result == null) {
            synchronized (this) {
                result = executor;
                if (result == null) {
                    // Clamped to 2..4; one CPU gives 2, eight give 4.
                    int size = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    // Core equals max and the queue is unbounded, so extra tasks wait in the queue
                    // and no threads beyond size are made.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name()));
                    // Without this, core threads would never end despite the 30 s keep-alive.
                    pool.allowCoreThreadTimeOut(true);
                    result = pool;
                    executor = result;
                }
            }
        }
        return result;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            // POOL's first thread is named "executor-pool-1".
            this.prefix = "executor-" + name.toLowerCase() + "-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
}
