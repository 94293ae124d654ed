/*
 * Offloads one blocking task per execute call onto a shared thread pool and returns its outcome to
 * the main thread through a Handler, so a Worker's callbacks may touch views.
 */
package com.calvozo.horn.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Worker's doInBackground on a background thread, then hands its result to onPostExecute on
 * the main thread; when doInBackground throws, onCanceled runs on the main thread instead.
 */
public class AsyncExecutor {

    /**
     * A cached pool shared by all instances: idle threads are reused, and new ones are created
     * without an upper bound when all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public <T> void execute(final Worker<T> worker) {
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only Exception is caught; an Error thrown by doInBackground reaches neither
                    // callback.
                    final T data = worker.doInBackground();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            worker.onPostExecute(data);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.i("AsyncExecutor", e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            worker.onCanceled();
                        }
                    });
                }
            }
        });
    }

    public abstract static class Worker<T> {

        protected abstract T doInBackground();

        protected void onPostExecute(T data) {
        }

        protected void onCanceled() {
        }
    }
}
