/*
 * Callback contract used by the send loop. It checks for a pending send by row id, shows a
 * notification of a given type, and updates a message's notifications by id and login with a
 * sending flag and a varargs list of notification types.
 */
package ru.pelraro.logic.sendmessage;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public interface SendMessageNotifier {

    boolean hasPendingSend(Long id);

    void showNotification(SendMessagePersistParamsImpl params, NotificationType type, SendMessageNotificationParams notificationParams);

    void updateNotifications(String id,
                             String login,
                             boolean isSending,
                             NotificationType... exceptions);

}
