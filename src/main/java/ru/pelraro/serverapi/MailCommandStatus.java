package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Outcomes of mail server requests beyond the plain command statuses.
 */
public class MailCommandStatus {

    /**
     * The server asks to repeat the request for the id after the data's delay.
     */
    public static class WAIT_AND_RETRY extends CommandStatus<Long> {
        private final String mId;

        public WAIT_AND_RETRY(String id, long retryAfter) {
            super(retryAfter);
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * The requested folder (its id is the data) does not exist on the server.
     */
    public static class ERROR_FOLDER_NOT_EXIST extends CommandStatus<Long> {
        public ERROR_FOLDER_NOT_EXIST(long folderId) {
            super(folderId);
        }
    }

    /**
     * An error with a message besides the text in the data.
     */
    public static class EXPANDED_SIMPLE_ERROR<T> extends CommandStatus<T> {
        private final String mMessage;

        public EXPANDED_SIMPLE_ERROR(T data, String message) {
            super(data);
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    public static class QR_TOKEN_NOT_FOUND extends CommandStatus<Object> {
        public QR_TOKEN_NOT_FOUND() {
        }

        public QR_TOKEN_NOT_FOUND(Object data) {
            super(data);
        }
    }

    public static class SWITCH_TO_IMAP extends CommandStatus<Object> {
        public SWITCH_TO_IMAP() {
        }

        public SWITCH_TO_IMAP(Object data) {
            super(data);
        }
    }

    public static class IMAP_ACTIVATION_NOT_READY extends CommandStatus<Object> {
        public IMAP_ACTIVATION_NOT_READY() {
        }

        public IMAP_ACTIVATION_NOT_READY(Object data) {
            super(data);
        }
    }

    public static class MESSAGE_NOT_EXIST extends CommandStatus<Object> {
        public MESSAGE_NOT_EXIST() {
        }

        public MESSAGE_NOT_EXIST(Object data) {
            super(data);
        }
    }

    public static class ERROR_DATE_RANGE extends CommandStatus<Object> {
        public ERROR_DATE_RANGE() {
        }

        public ERROR_DATE_RANGE(Object data) {
            super(data);
        }
    }

    public static class EMPTY_RESULT_ERROR extends CommandStatus<Object> {
        public EMPTY_RESULT_ERROR() {
        }

        public EMPTY_RESULT_ERROR(Object data) {
            super(data);
        }
    }
}
