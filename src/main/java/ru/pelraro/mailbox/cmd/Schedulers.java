package ru.pelraro.mailbox.cmd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The schedulers that futures deliver their outcome on.
 */
public final class Schedulers {

    private static final Scheduler IMMEDIATE = new Scheduler() {
        @Override
        public void schedule(Runnable task) {
            task.run();
        }
    };

    private static final Scheduler MAIN_THREAD = new Scheduler() {
        private Handler handler;

        @Override
        public synchronized void schedule(Runnable task) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(task);
        }
    };

    private static final Scheduler OBSERVER = new Scheduler() {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        @Override
        public void schedule(Runnable task) {
            executor.execute(task);
        }
    };

    private Schedulers() {
    }

    /**
     * Posts the callback to the main looper, even when called on the main thread.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    /**
     * Runs the callback at once on the thread that finished the future.
     */
    public static Scheduler immediate() {
        return IMMEDIATE;
    }

    public static Scheduler defaultScheduler() {
        return IMMEDIATE;
    }

    public static Scheduler callbackScheduler() {
        return MAIN_THREAD;
    }

    /**
     * Runs the callbacks one by one on a single background thread.
     */
    public static Scheduler observerScheduler() {
        return OBSERVER;
    }
}
