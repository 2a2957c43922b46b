/*
 * Immutable snapshot of one step in sending a message. It holds the notification parameters, the
 * current notification type, a count, the account login, the notification and parameter ids, the
 * message id and the send type, and it is stamped with its creation time in wall-clock
 * milliseconds. Instances are made either directly or through the nested mutable builder, which
 * collects the same fields through chained setters and passes them to the constructor in build().
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMessageNotificationParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SendMessageProgressDetachableStatus")
public class SendMessageProgressStatus {

    private final SendMessageNotificationParams context;
    private final NotificationType notificationType;
    /**
     * The snackbar updater handles values above 1 differently: it formats count - 1 into its text,
     * so a count of 3 shows 2.
     */
    private final int count;
    private final String login;
    private final int notificationId;
    private final SendMessageType sendType;
    private final long paramsId;
    private final String sendingMessageId;
    private final long creationTime;

    public SendMessageProgressStatus(
            SendMessageNotificationParams notificationContext,
            NotificationType currentOperationStatus,
            int count,
            String login,
            int notificationId,
            long paramsId,
            String sendingMessageId,
            SendMessageType sendType) {
        this.context = notificationContext;
        this.notificationType = currentOperationStatus;
        this.count = count;
        this.login = login;
        this.notificationId = notificationId;
        this.paramsId = paramsId;
        this.sendingMessageId = sendingMessageId;
        this.sendType = sendType;
        // Stamped at construction, not when the step itself happened. Readers compare this time
        // with System.currentTimeMillis() to judge how old the status is.
        creationTime = System.currentTimeMillis();
    }

    public long getCreationTime() {
        return creationTime;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getLogin() {
        return login;
    }

    public int getCount() {
        return count;
    }

    public SendMessageNotificationParams getContext() {
        return context;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public SendMessageType getSendType() {
        return sendType;
    }

    public long getParamsId() {
        return paramsId;
    }

    public String getSendingMessageId() {
        return sendingMessageId;
    }

    @Override
    public String toString() {
        // Prints only the notification params and type; the other fields stay out of log lines.
        return "Status{" +
                "mNotificationContext=" + context +
                ", mCurrentOperationStatus=" + notificationType +
                '}';
    }

    /**
     * Entry point for the builder; it does the same as calling the builder's constructor.
     */
    public static SendMessageProgressStatusBuilder newBuilder() {
        return new SendMessageProgressStatusBuilder();
    }

    /**
     * Fields that are never set keep Java defaults: null references, and 0 for the ids and count.
     * As a result build() never fails because a value is missing.
     */
    public static class SendMessageProgressStatusBuilder {
        private SendMessageNotificationParams context;
        private NotificationType notificationType;
        private String login;
        private int count;
        private int notificationId;
        private SendMessageType sendType;
        private long paramsId;
        private String sendingMessageId;

        public SendMessageProgressStatusBuilder() {
        }

        /**
         * Each call makes a new status with a fresh creation time, so the builder can be reused
         * for later steps.
         */
        public SendMessageProgressStatus build() {
            return new SendMessageProgressStatus(context, notificationType, count, login,
                    notificationId, paramsId, sendingMessageId, sendType);
        }

        public SendMessageProgressStatusBuilder setNotificationType(NotificationType status) {
            this.notificationType = status;
            return this;
        }

        public SendMessageProgressStatusBuilder setLogin(String login) {
            // Logs the login on every call, including when it is null.
            Log.getLog(SendMessageProgressStatus.class).d("EmptyLogin status builder setLogin, login: " + login);
            this.login = login;
            return this;
        }

        public SendMessageProgressStatusBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public SendMessageProgressStatusBuilder setContext(SendMessageNotificationParams context) {
            this.context = context;
            return this;
        }

        public SendMessageProgressStatusBuilder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public SendMessageProgressStatusBuilder setSendType(SendMessageType sendType) {
            this.sendType = sendType;
            return this;
        }

        public SendMessageProgressStatusBuilder setParamsId(long paramsId) {
            this.paramsId = paramsId;
            return this;
        }

        public SendMessageProgressStatusBuilder setSendingMessageId(String messageId) {
            this.sendingMessageId = messageId;
            return this;
        }
    }
}
