/*
 * schedule wraps each task in a ScheduledTask and posts the wrapper to a main-looper handler. The
 * wrapper is marked finished either when it starts running or when it is cancelled, so isFinished
 * becomes true as soon as the task begins or is cancelled.
 */
package ru.pelraro.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main thread; a scheduled task can be cancelled until it has run.
 */
public class TaskScheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScheduledTask schedule(long delayMillis, Runnable task) {
        ScheduledTask scheduledTask = new ScheduledTask(task);
        handler.postDelayed(scheduledTask, delayMillis);
        return scheduledTask;
    }

    public class ScheduledTask implements Runnable {

        private final Runnable task;
        private volatile boolean finished;

        ScheduledTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Set before the task runs, so the task body already sees its own wrapper as finished.
            finished = true;
            task.run();
        }

        public void cancel() {
            handler.removeCallbacks(this);
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
