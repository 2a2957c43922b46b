package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;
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

    /**
     * Waits for the outcome and gives it as a CommandResult: the result, the failure's cause, a
     * cancellation or an interruption of the waiting thread.
     */
    default CommandResult<R> await() {
        try {
            return new CommandResult.SuccessExecutionResult<>(getOrThrow());
        } catch (ExecutionException e) {
            return new CommandResult.ExceptionResult<>(e.getCause());
        } catch (CancellationException e) {
            return new CommandResult.Cancelled<>(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandResult.Interrupted<>(e);
        }
    }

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
