package com.jalvovo.bloodsugar.merchant.manager;

import android.os.AsyncTask;

public class TaskManager {

    /** Runs the task on the shared pool, so tasks run side by side. */
    public <P> void submit(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
