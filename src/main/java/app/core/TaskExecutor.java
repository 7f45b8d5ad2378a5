/*
 * Provides one process-wide thread pool, created lazily through double-checked locking on the
 * volatile instance field; HttpClient hands its background requests to it. The queue is an
 * unbounded LinkedBlockingDeque, so the pool never grows past its five core threads, and further
 * tasks wait in order.
 */
package app.core;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static final int CORE_POOL_SIZE = 5;
    public static final int MAX_POOL_SIZE = 8;
    public static final int KEEP_ALIVE_SECONDS = 0; //保持时间

    public ThreadPoolExecutor executor;

    public static volatile TaskExecutor instance;

    public static TaskExecutor getInstance(){
        if (instance == null) {
            synchronized(TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public TaskExecutor () {
        if (executor == null) {
            LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,queue);
        }

    }

    public void shutdown() {
         // After this, execute throws RejectedExecutionException, and getInstance keeps returning
         // this same shut-down instance.
         executor.shutdown();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
