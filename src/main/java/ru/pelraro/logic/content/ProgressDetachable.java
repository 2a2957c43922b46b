package ru.pelraro.logic.content;

import java.io.IOException;
import java.io.ObjectInputStream;

import ru.pelraro.mailbox.cmd.ProgressObserver;

/**
 * Passes a command's progress on to the target it is attached to. The target is transient and
 * cleared on detach and on deserialization, so progress arriving then is dropped.
 */
public abstract class ProgressDetachable<T, P> implements Detachable<T>, ProgressObserver<P> {
    private static final long serialVersionUID = 1L;

    private transient T progressTarget;

    protected ProgressDetachable(T progressTarget) {
        this.progressTarget = progressTarget;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        progressTarget = null;
    }

    protected T getProgressTarget() {
        return progressTarget;
    }

    protected abstract void onProgressUpdate(P progress);

    @Override
    public void updateProgress(P progress) {
        if (progressTarget != null) {
            onProgressUpdate(progress);
        }
    }

    @Override
    public void onAttach(T owner) {
        progressTarget = owner;
    }

    @Override
    public void onDetach() {
        progressTarget = null;
    }

    @Override
    public boolean isEmpty() {
        return progressTarget == null;
    }
}
