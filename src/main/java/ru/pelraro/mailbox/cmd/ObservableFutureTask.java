/*
 * Runs a callable as a FutureTask and passes its outcome to observers, each on the scheduler it
 * was registered with. While the task is unfinished, observe queues an observer; otherwise it
 * hands the observer straight to notifyObserver. FutureTask calls done once the outcome is fixed,
 * and done drains the queue under the same lock, so every observer is told exactly once.
 * notifyObserver turns get's result or exception into one of Observer's three callbacks, and
 * ListenerObserver adapts those to a FutureListener.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A FutureTask that tells its observers the outcome once it is done. An observer added after that
 * is told at once.
 */
public class ObservableFutureTask<R> extends FutureTask<R> implements ObservableFuture<R> {

    /**
     * Parallel lists: the scheduler at index i belongs to the observer at index i, and the
     * observers lock guards both.
     */
    private final List<Observer<? super R>> observers = new ArrayList<>();
    private final List<Scheduler> schedulers = new ArrayList<>();

    public ObservableFutureTask(Callable<R> callable) {
        super(callable);
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, Observer<? super R> observer) {
        synchronized (observers) {
            // FutureTask marks itself done before it calls done(). An observer seen as unfinished
            // here is therefore still in the list when done() drains it, and one seen as finished
            // is told directly.
            if (!isDone()) {
                observers.add(observer);
                schedulers.add(scheduler);
                return this;
            }
        }
        // Notified outside the lock, because an immediate scheduler runs the observer's code on
        // this thread.
        notifyObserver(this, scheduler, observer);
        return this;
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, FutureListener<? super R> listener) {
        return observe(scheduler, new ListenerObserver<R>(listener));
    }

    @Override
    public <T> ObservableFuture<T> map(ResultMapper<R, T> mapper) {
        return new MappedObservableFuture<>(this, mapper);
    }

    @Override
    public boolean cancel() {
        // Always interrupts a running task.
        return cancel(true);
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        return get();
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return getOrThrow(this, timeout, unit);
    }

    @Override
    protected void done() {
        List<Observer<? super R>> toNotify;
        List<Scheduler> on;
        synchronized (observers) {
            // Copies and clears under the lock, then notifies outside it. Observer code never runs
            // while the lock is held, and a second drain finds nothing.
            toNotify = new ArrayList<>(observers);
            on = new ArrayList<>(schedulers);
            observers.clear();
            schedulers.clear();
        }
        for (int i = 0; i < toNotify.size(); i++) {
            notifyObserver(this, on.get(i), toNotify.get(i));
        }
    }

    /**
     * Tells a done future's outcome to the observer on the scheduler.
     */
    static <R> void notifyObserver(final Future<R> future, Scheduler scheduler, final Observer<? super R> observer) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked first because get on a cancelled task throws CancellationException; the
                // catch below covers the same case.
                if (future.isCancelled()) {
                    observer.onCancelled();
                    return;
                }
                R result;
                try {
                    result = future.get();
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // An Exception cause is passed on unwrapped; an Error cause cannot be, so the
                    // ExecutionException itself goes to onError.
                    observer.onError(cause instanceof Exception ? (Exception) cause : e);
                    return;
                } catch (CancellationException e) {
                    observer.onCancelled();
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // The interrupt flag is restored and the interruption is reported as an error,
                    // which ListenerObserver turns into onInterrupted.
                    observer.onError(e);
                    return;
                }
                observer.onDone(result);
            }
        });
    }

    /**
     * Waits without limit when unit is null.
     */
    static <R> R getOrThrow(Future<R> future, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return unit == null ? future.get() : future.get(timeout, unit);
    }

    /**
     * Turns observer callbacks into FutureListener callbacks.
     */
    static class ListenerObserver<R> implements Observer<R> {
        private final FutureListener<? super R> listener;

        ListenerObserver(FutureListener<? super R> listener) {
            this.listener = listener;
        }

        @Override
        public void onDone(R result) {
            listener.onSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            if (e instanceof InterruptedException) {
                listener.onInterrupted(e);
            } else {
                listener.onException(e);
            }
        }

        @Override
        public void onCancelled() {
            // Observer.onCancelled carries no exception, so a fresh CancellationException is made
            // for the listener.
            listener.onCancelled(new CancellationException());
        }
    }
}
