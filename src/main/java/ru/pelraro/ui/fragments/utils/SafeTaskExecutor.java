/*
 * Hands callables to one cached thread pool that all instances share, and reports failures back on
 * the main looper through the handler set on each task. submit only wraps the callable; nothing
 * runs until start is called.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.pelraro.utils.safeutils.SafeErrorHandler;

/**
 * Runs a task on a background thread; a throwable from the task goes to its error handler on the
 * main thread instead of killing the process.
 */
public class SafeTaskExecutor {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SafeTaskExecutor() {
    }

    /**
     * The context is not used; each call returns a new executor with its own main-thread handler.
     */
    public static SafeTaskExecutor from(Context context) {
        return new SafeTaskExecutor();
    }

    public <T> Task<T> submit(Callable<T> callable) {
        return new Task<>(callable);
    }

    public class Task<T> {
        private final Callable<T> callable;
        private SafeErrorHandler<Throwable, T> errorHandler;

        Task(Callable<T> callable) {
            this.callable = callable;
        }

        public Task<T> onError(SafeErrorHandler<Throwable, T> errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        /**
         * Each call runs the callable once more on the pool, and its result is discarded. Set
         * onError before start, because the handler is read on the pool thread when the throwable
         * is caught; with no handler set, the throwable is dropped.
         */
        public void start() {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        callable.call();
                    } catch (final Throwable throwable) {
                        if (errorHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    errorHandler.call(throwable);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
