/*
 * Ties each sending state to the builder that renders it. buildNotification passes the constant
 * itself as the type, so action intents built downstream carry the state that produced them. ERROR
 * and SKIPPABLE_ERROR render through the same builder class, so they look identical; SENT and
 * LOGOUT return null.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

public enum NotificationType {

    ERROR(new NotificationBuilderErrorType()),
    SKIPPABLE_ERROR(new NotificationBuilderErrorType()),
    SENDING(new NotificationBuilderSendingType()),
    WAITING(new NotificationBuilderWaitingType()),
    SENT(new NotificationBuilderEmpty()),
    LOGOUT(new NotificationBuilderEmpty()),
    OUTDATED(new NotificationBuilderOutdatedType());

    private SendMessageNotificationBuilderBase mNotificationBuilder;

    NotificationType(SendMessageNotificationBuilderBase notificationBuilder) {
        this.mNotificationBuilder = notificationBuilder;
    }

    public Notification buildNotification(Context context, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        return getNotificationBuilder().build(context, this, info, params, notificationId);
    }

    protected SendMessageNotificationBuilderBase getNotificationBuilder() {
        return mNotificationBuilder;
    }

}
