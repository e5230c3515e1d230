/*
 * A BaseThreadPool bound to the name NET_THREAD_POOL, registered on construction.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class NetThreadPool extends BaseThreadPool{
    protected int coreThreads = 6;

    public NetThreadPool(){
        super("NET_THREAD_POOL");
    }
}
