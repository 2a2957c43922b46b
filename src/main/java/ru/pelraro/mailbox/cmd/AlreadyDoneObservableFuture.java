/*
 * Wraps a result that is known up front. Observers get onDone with that result through the
 * scheduler they pass, and every get or getOrThrow returns it at once, whatever the timeout.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.TimeUnit;

/**
 * A future that already holds its result; observers are told at once.
 */
public class AlreadyDoneObservableFuture<R> extends AbstractObservableFuture<R> {

    private final R result;

    public AlreadyDoneObservableFuture(R result) {
        this.result = result;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, final Observer<? super R> observer) {
        // The callback is posted rather than called directly, so the observer still runs only when
        // the scheduler runs the task.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // A null result is passed to onDone as it is.
                observer.onDone(result);
            }
        });
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, FutureListener<? super R> listener) {
        return observe(scheduler, new ObservableFutureTask.ListenerObserver<R>(listener));
    }

    @Override
    public boolean cancel() {
        // False, since the future is already done; isCancelled also stays false.
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public R get() {
        return result;
    }

    @Override
    public R get(long timeout, TimeUnit unit) {
        // The timeout is ignored, and the result comes back without waiting.
        return result;
    }

    @Override
    public R getOrThrow() {
        return result;
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) {
        return result;
    }
}
