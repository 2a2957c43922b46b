package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

import ru.pelraro.callerident.NotificationParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.utils.Locator;

/**
 * Shows and clears the app's notifications; the one registered by the notification set-up step.
 */
public interface NotificationHandler {

    static NotificationHandler from(Context context) {
        return Locator.locate(context, NotificationHandler.class);
    }

    /**
     * Shows the notification of a received push message, built from the message's fields.
     */
    void showPushNotification(Map<String, String> data);

    void clearNotification(ClearNotificationParams params);

    /**
     * Letters of the account were marked read, moved or deleted in the app: the pushes shown for
     * them follow (a read or deleted letter's push goes, a moved one takes folderTo); folderTo is
     * null for a read or a delete.
     */
    void updatePushes(String account, Collection<String> messageIds, Long folderTo);

    void clearErrorNotification(String profileId);

    void closeNotificationWithSmartReply(String account, String messageId);

    /**
     * Shows the new-mail notification again, e.g. once its smart replies are loaded.
     */
    void refreshNotification();

    void showCallerNotification(NotificationParams params);

    void clearCallerNotification();

    /**
     * Invites the user back to the sign-in that was left some seconds ago; a tap opens it again.
     */
    void showRestoreAuthFlowNotification(long secondsFromRequest, ReturnParams params);
}
