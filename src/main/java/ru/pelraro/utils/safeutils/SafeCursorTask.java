package ru.pelraro.utils.safeutils;

/**
 * A query on a value that cannot throw: execute gives run's result, or, when run fails, what the
 * error handler makes of the failure (null without a handler).
 */
public abstract class SafeCursorTask<R, V> {

    private final V value;
    private SafeErrorHandler<Throwable, R> errorHandler;

    public SafeCursorTask(V value) {
        this.value = value;
    }

    public abstract R run(V value) throws Exception;

    public void setErrorHandler(SafeErrorHandler<Throwable, R> errorHandler) {
        this.errorHandler = errorHandler;
    }

    public R execute() {
        try {
            return run(value);
        } catch (Exception e) {
            return errorHandler != null ? errorHandler.call(e) : null;
        }
    }
}
