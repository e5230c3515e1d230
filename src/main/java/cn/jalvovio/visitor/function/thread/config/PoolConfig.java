/*
 * Mutable settings for one named pool, filled in by BaseThreadPool.createConfig and handed to
 * ThreadPoolManager.createPool. The defaults are 4 core threads, 6 maximum, a 60-second keep-alive
 * and a priority work queue.
 */
package cn.jalvovio.visitor.function.thread.config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

public class PoolConfig {

    public int coreSize = 4;
    public int maxSize = 6;
    public int queueSize = 10;
    public String name;
    public BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>();
    public RejectedExecutionHandler rejectHandler;
    public int threadPriority = 2;
    public int keepAliveTime = 60;
    public TimeUnit timeUnit = TimeUnit.SECONDS;

    public PoolConfig(String name) {
        this.name = name;
    }
}
