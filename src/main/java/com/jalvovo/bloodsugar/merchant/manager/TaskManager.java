/*
 * Starts AsyncTasks on the shared thread pool instead of the default serial executor.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.os.AsyncTask;

public class TaskManager {

    /** 在公共线程池里执行任务，多个任务并行 */
    public <P> void submit(AsyncTask<P, ?, ?> task, P... params) {
        // A task object can be executed only once; submitting the same one again throws.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
