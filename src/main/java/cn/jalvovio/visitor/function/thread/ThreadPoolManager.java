/*
 * Keeps named ThreadPoolExecutors in one process-wide map. createPool builds a pool from a
 * PoolConfig and stores it under the config's name. execute looks a name up and submits a
 * PriorityTask to that pool. Map access is synchronized on the manager, but execute submits
 * outside the lock. A pool must be created before execute is called with its name.
 */
package cn.jalvovio.visitor.function.thread;

import cn.jalvovio.visitor.function.thread.config.PoolConfig;

import java.util.HashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *         * @describe 按名字管理线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final HashMap<String, ThreadPoolExecutor> pools = new HashMap<>();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public synchronized boolean containsPool(String name) {
        return pools.containsKey(name);
    }

    /**
     * @return 0 新建成功，1 同名线程池已存在，-1 配置无效
     */
    public synchronized int createPool(final PoolConfig config) {
        // The first config for a name wins: a later createPool with that name keeps the old pool
        // and ignores the new settings.
        if (pools.containsKey(config.name)) {
            return 1;
        }
        // Per-pool counter for thread names; a pool named net gets threads net-1, net-2 and so on.
        final AtomicInteger count = new AtomicInteger();
        try {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, config.timeUnit,
                    config.workQueue,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            // Daemon threads: the pools never keep the process alive by themselves.
                            Thread thread = new Thread(r, config.name + "-" + count.incrementAndGet());
                            thread.setPriority(config.threadPriority);
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            pools.put(config.name, pool);
            return 0;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * Runs the task on the named pool; a name with no pool runs nothing.
     */
    public void execute(String name, PriorityTask task) {
        ThreadPoolExecutor pool;
        synchronized (this) {
            pool = pools.get(name);
        }
        if (pool != null) {
            pool.execute(task);
        }
    }
}
