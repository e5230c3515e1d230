/*
 * A handle to a named pool owned by the shared ThreadPoolManager. Construction registers the pool
 * if the manager lacks that name, building its settings from this object's fields through
 * createConfig. execute then forwards tasks to the manager by name, so handles with the same name
 * share one pool.
 */
package cn.jalvovio.visitor.function.thread.pool;

import cn.jalvovio.visitor.function.thread.PriorityTask;
import cn.jalvovio.visitor.function.thread.ThreadPoolManager;
import cn.jalvovio.visitor.function.thread.config.PoolConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 *         * @describe  基础 有队列 有优先级
 */
public class BaseThreadPool {

    protected int coreSize = 2;
    protected int maxSize = 4;
    protected int queueSize = 10;
    protected String name;
    /**
     * Ordered by PriorityTask's reverse priority comparison; compareTo casts, so only PriorityTask
     * entries belong here.
     */
    protected BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>();
    protected RejectedExecutionHandler rejectHandler;
    protected int threadPriority = 2;
    protected int keepAliveTime = 300;
    protected TimeUnit timeUnit = TimeUnit.SECONDS;

    protected ThreadPoolManager manager;

    public BaseThreadPool() {
        this("DEFAULT_THREAD_POOL");
    }

    public BaseThreadPool(String name) {
        this.name = name;
        this.manager = ThreadPoolManager.getInstance();
        // Runs during the base constructor, before any subclass field initializers, so
        // createConfig sees only the base class's field values.
        this.ensurePool();
    }

    public void execute(PriorityTask task) {
        this.manager.execute(this.name, task);
    }
    /**
     * Returns true when the pool already exists or createPool returns 0 or 1, and false for any
     * other result.
     */
    protected boolean ensurePool() {
        int result = -100;
        boolean keep =true;
        if (!this.manager.containsPool(this.name)) {
            result = this.manager.createPool(this.createConfig());
            switch(result){
                case 0:
                case 1:
                    keep=true;
                    break;
                default:
                    keep=false;
                    break;
            }
        }
        return keep;
    }

    /**
     * Copies the current field values; the work queue and reject handler are passed as the same
     * objects, not copies.
     */
    protected PoolConfig createConfig(){
        PoolConfig config=new PoolConfig(this.name);
        config.keepAliveTime=keepAliveTime;
        config.maxSize=maxSize;
        config.coreSize=coreSize;
        config.queueSize=queueSize;
        config.timeUnit=timeUnit;
        config.rejectHandler=rejectHandler;
        config.threadPriority=threadPriority;
        config.workQueue=workQueue;
        return config;
    }
}
