package ru.pelraro.mailbox.cmd;

/**
 * Result mapper that returns null for a null result and hands only non-null results to
 * convertNonNull.
 */
public abstract class NullSafeMapper<R, T> implements ObservableFuture.ResultMapper<R, T> {

    @Override
    public T convert(R result) {
        return result != null ? convertNonNull(result) : null;
    }

    public abstract T convertNonNull(R result);
}
