package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Outcomes of a network command beyond the plain command statuses.
 */
public class NetworkCommandStatus {

    /**
     * The server did not accept the account's authorization; the data tells which one.
     */
    public static class NO_AUTH<T> extends CommandStatus<T> {
        public NO_AUTH() {
        }

        public NO_AUTH(T data) {
            super(data);
        }

        public T getAuthInfo() {
            return getData();
        }
    }

    public static class BAD_SESSION<T> extends CommandStatus<T> {
        public BAD_SESSION() {
        }

        public BAD_SESSION(T data) {
            super(data);
        }

        public T getAuthInfo() {
            return getData();
        }
    }

    public static class BAD_REQUEST<T> extends CommandStatus<T> {
        public BAD_REQUEST() {
        }

        public BAD_REQUEST(T data) {
            super(data);
        }
    }

    public static class NOT_EXIST<T> extends CommandStatus<T> {
        public NOT_EXIST() {
        }

        public NOT_EXIST(T data) {
            super(data);
        }
    }

    public static class FOLDER_ACCESS_DENIED<T> extends CommandStatus<T> {
        public FOLDER_ACCESS_DENIED() {
        }

        public FOLDER_ACCESS_DENIED(T data) {
            super(data);
        }
    }

    public static class ERROR_RETRY_LIMIT_EXCEEDED<T> extends CommandStatus<T> {
        public ERROR_RETRY_LIMIT_EXCEEDED() {
        }

        public ERROR_RETRY_LIMIT_EXCEEDED(T data) {
            super(data);
        }
    }

    public static class ERROR_INVALID_LOGIN<T> extends CommandStatus<T> {
        public ERROR_INVALID_LOGIN() {
        }

        public ERROR_INVALID_LOGIN(T data) {
            super(data);
        }
    }

    public static class AUTH_CANCELLED<T> extends CommandStatus<T> {
        public AUTH_CANCELLED() {
        }

        public AUTH_CANCELLED(T data) {
            super(data);
        }
    }
}
