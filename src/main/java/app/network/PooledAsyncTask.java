/*
 * Runs AsyncTask subclasses on a thread pool built fresh for each start. newPoolExecutor makes a
 * pool of 90 threads with a queue bounded at 90, and its core threads also stop after 10 idle
 * seconds. startPooled runs this task on such a new pool.
 */
package app.network;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract class PooledAsyncTask extends AsyncTask<Void, Void, String> {

    public static Executor newPoolExecutor() {
        int threadCount = 90;
        int corePoolSize = threadCount;
        int maxPoolSize = threadCount;
        long keepAliveTime = 10;
        TimeUnit keepAliveTimeUnit = TimeUnit.SECONDS;

        // Since core and max sizes are equal, tasks beyond 90 running and 90 queued would be
        // rejected by the executor's default policy.
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(threadCount);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, keepAliveTimeUnit, workQueue);
        // Because each task gets its own executor, letting core threads time out lets that
        // executor's threads end once the task is done.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public AsyncTask startPooled() {
        return this.executeOnExecutor(PooledAsyncTask.newPoolExecutor(), null);
    }
}
