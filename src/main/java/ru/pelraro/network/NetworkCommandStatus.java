/*
 * Status types a network command can end with beyond the plain command statuses, each a
 * CommandStatus subclass that may carry data. NO_AUTH and BAD_SESSION take untyped data and return
 * it as an AuthInfo only when it is one, so a caller can tell which account failed. The other
 * statuses just carry their data along.
 */
package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Outcomes of a network command beyond the plain command statuses.
 */
public class NetworkCommandStatus {

    /**
     * Whose authorization failed: the login of the account (null when the command names none) and
     * the server's qualifier of the failure.
     */
    public static class AuthInfo {
        private final String login;
        private final String qualifier;

        public AuthInfo(String login, String qualifier) {
            this.login = login;
            this.qualifier = qualifier;
        }

        public String getLogin() {
            return login;
        }

        public String getQualifier() {
            return qualifier;
        }
    }

    /**
     * The server did not accept the account's authorization; the data tells which one.
     */
    public static class NO_AUTH extends CommandStatus<Object> {
        public NO_AUTH() {
        }

        public NO_AUTH(Object data) {
            super(data);
        }

        public AuthInfo getAuthInfo() {
            // instanceof is false for null, so a missing payload and a payload of another type
            // both give null rather than a ClassCastException.
            return getData() instanceof AuthInfo ? (AuthInfo) getData() : null;
        }
    }

    public static class BAD_SESSION extends CommandStatus<Object> {
        public BAD_SESSION() {
        }

        public BAD_SESSION(Object data) {
            super(data);
        }

        /**
         * Same check as NO_AUTH: a session failure may name the account too, and anything other
         * than an AuthInfo gives null.
         */
        public AuthInfo getAuthInfo() {
            return getData() instanceof AuthInfo ? (AuthInfo) getData() : null;
        }
    }

    /**
     * BAD_REQUEST is the only status here with a typed payload; the others take Object, so readers
     * must cast their data themselves.
     */
    public static class BAD_REQUEST<T> extends CommandStatus<T> {
        public BAD_REQUEST() {
        }

        public BAD_REQUEST(T data) {
            super(data);
        }
    }

    public static class NOT_EXIST extends CommandStatus<Object> {
        public NOT_EXIST() {
        }

        public NOT_EXIST(Object data) {
            super(data);
        }
    }

    public static class FOLDER_ACCESS_DENIED extends CommandStatus<Object> {
        public FOLDER_ACCESS_DENIED() {
        }

        public FOLDER_ACCESS_DENIED(Object data) {
            super(data);
        }
    }

    public static class ERROR_RETRY_LIMIT_EXCEEDED extends CommandStatus<Object> {
        public ERROR_RETRY_LIMIT_EXCEEDED() {
        }

        public ERROR_RETRY_LIMIT_EXCEEDED(Object data) {
            super(data);
        }
    }

    public static class ERROR_INVALID_LOGIN extends CommandStatus<Object> {
        public ERROR_INVALID_LOGIN() {
        }

        public ERROR_INVALID_LOGIN(Object data) {
            super(data);
        }
    }

    public static class AUTH_CANCELLED extends CommandStatus<Object> {
        public AUTH_CANCELLED() {
        }

        public AUTH_CANCELLED(Object data) {
            super(data);
        }
    }
}
