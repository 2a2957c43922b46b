package ru.pelraro.logic.shrink;

/**
 * A transfer failure; classFailed names the class whose copy failed.
 */
public class TransferException extends Exception {
    private final Class<?> classFailed;

    public TransferException(Class<?> classFailed, Throwable cause) {
        super(cause);
        this.classFailed = classFailed;
    }

    public Class<?> getClassFailed() {
        return classFailed;
    }
}
