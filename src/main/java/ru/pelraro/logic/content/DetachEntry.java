package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * A detachable registered with a Detacher, with its detach and recovery rules. Two entries are
 * equal when their detachables are of the same class, so the instance restored for a re-created
 * owner stands for the one that owner builds again.
 */
public class DetachEntry<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Detachable<T> mDetachable;
    private final SingleDetach mSingleDetach;
    private final Recoverable mRecoverable;

    public DetachEntry(Detachable<T> detachable, SingleDetach singleDetach, Recoverable recoverable) {
        mDetachable = detachable;
        mSingleDetach = singleDetach;
        mRecoverable = recoverable;
    }

    public Detachable<T> getDetachable() {
        return mDetachable;
    }

    public SingleDetach getSingleDetach() {
        return mSingleDetach;
    }

    public Recoverable getRecoverable() {
        return mRecoverable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return mDetachable.getClass() == ((DetachEntry<?>) o).mDetachable.getClass();
    }

    @Override
    public int hashCode() {
        return mDetachable.getClass().hashCode();
    }
}
