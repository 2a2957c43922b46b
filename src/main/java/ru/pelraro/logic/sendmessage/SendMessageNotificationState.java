/*
 * Mutable holder for the send params and notification type currently shown in a notification.
 * matches checks both the login and the generated message id, and reset clears both fields.
 */
package ru.pelraro.logic.sendmessage;

public class SendMessageNotificationState {

    private SendMessageInfo sendParams;
    private NotificationType notificationType;

    public void reset() {
        sendParams = null;
        notificationType = null;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    /**
     * False when no params are set; otherwise both the stored login and the stored generated id
     * must equal the arguments.
     */
    public boolean matches(String uniqId, String login) {
        return sendParams != null && sendParams.getLogin().equals(login) && sendParams.getUniqMessageId().equals(uniqId);
    }

    public boolean hasSendParams() {
        return sendParams != null;
    }

    public void setSendParams(SendMessageInfo sendParams) {
        this.sendParams = sendParams;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }
}
