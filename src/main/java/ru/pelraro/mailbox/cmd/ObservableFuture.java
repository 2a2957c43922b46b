package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future whose outcome can be observed on a scheduler and mapped to another value.
 */
public interface ObservableFuture<R> extends Future<R> {

    ObservableFuture<R> observe(Scheduler scheduler, Observer<? super R> observer);

    ObservableFuture<R> observeResult(Scheduler scheduler, FutureListener<? super R> listener);

    <T> ObservableFuture<T> map(ResultMapper<R, T> mapper);

    /**
     * Cancels the task, interrupting it if it runs.
     */
    boolean cancel();

    /**
     * Waits for the result, as Future.get does.
     */
    R getOrThrow() throws InterruptedException, ExecutionException;

    R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException;

    interface Observer<R> {
        void onDone(R result);

        void onError(Exception e);

        void onCancelled();
    }

    interface CommandCallback<R> extends Observer<R> {
    }

    interface FutureListener<R> {
        void onSuccess(R result);

        void onException(Throwable cause);

        void onCancelled(Throwable cause);

        void onInterrupted(Throwable cause);
    }

    interface ResultMapper<R, T> {
        T convert(R result);
    }
}
