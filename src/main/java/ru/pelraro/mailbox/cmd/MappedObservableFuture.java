/*
 * Wraps a source future so that observers and get callers see its result only after one shared
 * conversion, while done and cancelled states are read straight from the source. Each observe call
 * registers its own relay observer on the source. Each relay, and each get, passes the source
 * result through mapOnce, whose lock and cached outcome let the mapper run only once. A mapper
 * failure is kept as well, so it reaches observers as onError and get callers as an
 * ExecutionException every time.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A view of a future whose result passes through a mapper, once: every observer and get hears that
 * one mapped result (a mapper with side effects, such as the configuration load's merge, runs
 * once). Cancelling it cancels the source.
 */
public class MappedObservableFuture<R, T> extends AbstractObservableFuture<T> {

    private final ObservableFuture<R> source;
    private final ObservableFuture.ResultMapper<R, T> mapper;
    /**
     * Set once the mapper has run, whether it returned or threw; from then on mapped or failure
     * holds the outcome for every later caller.
     */
    private boolean converted;
    private T mapped;
    private RuntimeException failure;

    public MappedObservableFuture(ObservableFuture<R> source, ObservableFuture.ResultMapper<R, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public ObservableFuture<T> observe(Scheduler scheduler, final Observer<? super T> observer) {
        // A mapper failure inside the relay is sent to onError instead of escaping into the
        // scheduler's thread.
        source.observe(scheduler, new Observer<R>() {
            @Override
            public void onDone(R result) {
                T mapped;
                try {
                    mapped = mapOnce(result);
                } catch (RuntimeException e) {
                    observer.onError(e);
                    return;
                }
                observer.onDone(mapped);
            }

            @Override
            public void onError(Exception e) {
                observer.onError(e);
            }

            @Override
            public void onCancelled() {
                observer.onCancelled();
            }
        });
        return this;
    }

    @Override
    public ObservableFuture<T> observeResult(Scheduler scheduler, FutureListener<? super T> listener) {
        return observe(scheduler, new ObservableFutureTask.ListenerObserver<T>(listener));
    }

    @Override
    public boolean cancel() {
        return source.cancel();
    }

    @Override
    public T getOrThrow() throws InterruptedException, ExecutionException {
        return get();
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // With a null unit this waits without limit through get().
        return ObservableFutureTask.getOrThrow(this, timeout, unit);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return source.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return source.isCancelled();
    }

    @Override
    public boolean isDone() {
        return source.isDone();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        // Blocks on the source, then maps; an ExecutionException or cancellation from the source
        // propagates as it is, with the mapper never called.
        return convert(source.get());
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return convert(source.get(timeout, unit));
    }

    private T convert(R result) throws ExecutionException {
        try {
            return mapOnce(result);
        } catch (RuntimeException e) {
            throw new ExecutionException(e);
        }
    }

    /**
     * The argument matters only on the first call; later calls return the cached value or rethrow
     * the same failure object, which holds because the source's result is fixed once it is done.
     */
    private synchronized T mapOnce(R result) {
        if (!converted) {
            try {
                mapped = mapper.convert(result);
            } catch (RuntimeException e) {
                failure = e;
            }
            converted = true;
        }
        if (failure != null) {
            throw failure;
        }
        return mapped;
    }
}
