/*
 * A base observer that wraps any error in a RuntimeException and rethrows it on whichever thread
 * delivers the callback. Cancellation is ignored, and onDone is left to subclasses.
 */
package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;

public abstract class ThrowingFutureObserver<R> implements ObservableFuture.Observer<R> {
    @Override
    public void onError(Exception exception) {
        throw new RuntimeException(exception);
    }

    @Override
    public void onCancelled() {
        // do nothing
    }
}
