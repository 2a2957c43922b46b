package ru.pelraro.logic.shrink;

/**
 * Outcome of a Transfer: a Success, or a Failure that holds the exception.
 */
public abstract class TransferResult {

    public static boolean isSuccess(TransferResult result) {
        return result instanceof Success;
    }

    public static final class Success extends TransferResult {
    }

    public static final class Failure extends TransferResult {
        private final Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }
}
