/*
 * Future task that carries its command, start and finish times stamped by AnalyticsThreadPool, and
 * a CacheController told when the command starts and, at most once, when it finishes. Finishing is
 * reported from done or from either get, whichever comes first.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.CacheController.CommandScopeListener;
import ru.pelraro.mailbox.cmd.Command;

public class ControllableFutureTask<R> extends PrioritizedFutureTask<R> {

    private final Command<?, R> mCommand;
    private final CommandScopeListener mApi;
    private long mStartTime = 0L;
    private long mFinishTime = 0L;
    /**
     * Cleared on the first finish report, which also stops later start reports.
     */
    private final AtomicReference<CacheController> mCacheControllerRef;

    public ControllableFutureTask(Callable<R> callable, Command<?, R> command, CacheController cacheController, CommandScopeListener api) {
        super(callable);
        mCommand = command;
        mApi = api;
        mCacheControllerRef = new AtomicReference<CacheController>(cacheController);
    }

    private void notifyFinished() {
        // getAndSet(null) lets only one caller see the controller, so onFinished runs once even if
        // done and get race.
        CacheController cacheController = mCacheControllerRef.getAndSet(null);
        if (cacheController != null) {
            cacheController.onFinished(mCommand, this, mApi);
        }
    }

    @Override
    protected void done() {
        super.done();
        notifyFinished();
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return super.get();
        } finally {

            // Runs in finally, so a get that throws, including one that times out while the task
            // still runs, still reports finish.
            notifyFinished();
        }
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws ExecutionException,
            InterruptedException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } finally {

            notifyFinished();
        }
    }

    public Command<?, R> getCommand() {
        return mCommand;
    }

    public long getFinishTime() {
        return mFinishTime;
    }

    public long getStartTime() {
        return mStartTime;
    }


    public void notifyStarted() {
        // Reads without clearing, so start can be reported more than once, but never after finish.
        CacheController cacheController = mCacheControllerRef.get();
        if(cacheController != null) {
            cacheController.onStarted(mCommand, this);
        }
    }

    void setFinishTime(long finishTime) {
        mFinishTime = finishTime;
    }

    void setStartTime(long startTime) {
        mStartTime = startTime;
    }
}
