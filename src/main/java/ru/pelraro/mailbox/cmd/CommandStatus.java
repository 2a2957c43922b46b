package ru.pelraro.mailbox.cmd;

/**
 * The outcome of a command: its kind is the subclass, the data is optional.
 */
public class CommandStatus<T> {

    private final T mData;

    public CommandStatus() {
        this(null);
    }

    public CommandStatus(T data) {
        mData = data;
    }

    public boolean hasData() {
        return getData() != null;
    }

    public T getData() {
        return mData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + mData + "}";
    }

    /**
     * The command succeeded; the data, if any, is its outcome.
     */
    public static class OK<T> extends CommandStatus<T> {
        public OK() {
        }

        public OK(T data) {
            super(data);
        }
    }

    /**
     * The command failed; the data, if any, tells why.
     */
    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
        }

        public ERROR(T data) {
            super(data);
        }
    }

    /**
     * The command did not run.
     */
    public static class NOT_EXECUTED<T> extends CommandStatus<T> {
        public NOT_EXECUTED() {
        }

        public NOT_EXECUTED(T data) {
            super(data);
        }
    }

    /**
     * The command was cancelled.
     */
    public static class CANCELLED<T> extends CommandStatus<T> {
        public CANCELLED() {
        }

        public CANCELLED(T data) {
            super(data);
        }
    }

    /**
     * A failure with no detail beyond its data.
     */
    public static class SIMPLE_ERROR<T> extends CommandStatus<T> {
        public SIMPLE_ERROR() {
        }

        public SIMPLE_ERROR(T data) {
            super(data);
        }
    }

    /**
     * The server had nothing new.
     */
    public static class NOT_MODIFIED<T> extends CommandStatus<T> {
        public NOT_MODIFIED() {
        }

        public NOT_MODIFIED(T data) {
            super(data);
        }
    }

    /**
     * A failure whose data is the response status code.
     */
    public static class ERROR_WITH_STATUS_CODE<T> extends CommandStatus<T> {
        public ERROR_WITH_STATUS_CODE() {
        }

        public ERROR_WITH_STATUS_CODE(T data) {
            super(data);
        }
    }
}
