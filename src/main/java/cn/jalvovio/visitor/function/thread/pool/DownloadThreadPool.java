/*
 * A BaseThreadPool bound to the name DOWNLOAD_THREAD_POOL; constructing it registers that pool if
 * absent.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class DownloadThreadPool extends BaseThreadPool {

    protected int coreThreads = 2;
    protected int maxThreads = 4;

    public DownloadThreadPool() {
        super("DOWNLOAD_THREAD_POOL");
    }
}
