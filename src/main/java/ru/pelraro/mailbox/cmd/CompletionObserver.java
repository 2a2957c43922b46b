package ru.pelraro.mailbox.cmd;

/**
 * Observes only that a command finished, whatever its outcome: done, failed or cancelled.
 */
public abstract class CompletionObserver<R> implements ObservableFuture.Observer<R> {

    public abstract void onComplete();

    @Override
    public void onDone(R result) {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }
}
