package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Observes only the result of a command: errors and cancellation are ignored.
 */
public abstract class ResultObserver<R> implements ObservableFuture.Observer<R> {
    @Override
    public void onError(Exception e) {
        // do nothing
    }

    @Override
    public void onCancelled() {
        // do nothing
    }
}
