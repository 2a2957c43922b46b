/*
 * Stands for a command that will never run. It reports done and cancelled from the start, refuses
 * any further cancel, and answers every wait with a CancellationException that carries the stored
 * reason. Observers are not called inline: each one's onCancelled is posted to the scheduler
 * passed in.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * A future that was cancelled before it ran, for the given reason; observers are told at once and
 * get throws CancellationException.
 */
public class AlreadyCancelledObservableFuture<R> extends AbstractObservableFuture<R> {

    private final String reason;

    public AlreadyCancelledObservableFuture(String reason) {
        this.reason = reason;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, final Observer<? super R> observer) {
        // Each observe call posts its own task, so observing twice calls onCancelled twice.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                observer.onCancelled();
            }
        });
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, FutureListener<? super R> listener) {
        // The listener is wrapped so that it goes through the same onCancelled path as a plain
        // observer.
        return observe(scheduler, new ObservableFutureTask.ListenerObserver<R>(listener));
    }

    @Override
    public boolean cancel() {
        // False, as for a Future that has already completed: there is nothing left to cancel.
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return true;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public R get() {
        throw new CancellationException(reason);
    }

    @Override
    public R get(long timeout, TimeUnit unit) {
        // The timeout is ignored and the call never blocks; it throws at once.
        throw new CancellationException(reason);
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        // This throws the unchecked CancellationException from get, never ExecutionException or
        // TimeoutException, even though those are declared.
        return get();
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return get();
    }
}
