package cn.jalvovio.core.lib.threadpool;

import cn.jalvovio.visitor.function.thread.pool.BaseThreadPool;

/**
 * The core library's pools are the visitor SDK's named pools (NET_THREAD_POOL and so on).
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    /**
     * The pool of that name, created on first use with BaseThreadPool's settings.
     */
    public BaseThreadPool getThreadPoolEntity(String name) {
        return new BaseThreadPool(name);
    }
}
