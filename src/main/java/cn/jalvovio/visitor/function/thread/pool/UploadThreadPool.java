/*
 * A BaseThreadPool bound to the name UPLOAD_THREAD_POOL; constructing it registers that pool if
 * absent.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class UploadThreadPool extends BaseThreadPool {

    protected int coreThreads = 2;
    protected int maxThreads = 4;

    public UploadThreadPool() {
        super("UPLOAD_THREAD_POOL");
    }
}
