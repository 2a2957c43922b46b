/*
 * Builder for states that show no notification: build always returns null, so callers of
 * NotificationType.buildNotification get null for SENT and LOGOUT and must handle it.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

public class NotificationBuilderEmpty extends SendMessageNotificationBuilderBase {
    private static final long serialVersionUID = -5645292530819473763L;

    @Override
    Notification build(Context context, NotificationType type, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        return null;
    }

}
