/*
 * Holds an error known before any work ran. Observers get onError with it through the scheduler,
 * and each get or getOrThrow wraps it in a new ExecutionException. So callers that read getCause
 * see the stored exception, just as for a task that threw it.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * A future that already failed; observers are told the error at once, and getOrThrow throws
 * ExecutionException with it as the cause, as for a failed task.
 */
public class AlreadyFailedObservableFuture<R> extends AbstractObservableFuture<R> {

    private final Exception error;

    public AlreadyFailedObservableFuture(Exception error) {
        this.error = error;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, final Observer<? super R> observer) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // The stored error reaches onError unwrapped, unlike the get methods.
                observer.onError(error);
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
        // False: a failed future counts as done and cannot be cancelled, so isCancelled stays
        // false.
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
    public R get() throws ExecutionException {
        // Through MailboxCommand.executeCommand, a stored RuntimeException is rethrown as it is,
        // and a checked one comes back inside an IllegalStateException.
        throw new ExecutionException(error);
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws ExecutionException {
        throw new ExecutionException(error);
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        throw new ExecutionException(error);
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is ignored; the call throws at once and never raises TimeoutException.
        throw new ExecutionException(error);
    }
}
