/*
 * Each constant turns one outgoing message's info into a notification button whose PendingIntent
 * starts a service in this app's own package with a distinct intent action. CANCEL_WITH_EDIT and
 * CANCEL put identical extras and differ only in action string and a debug log line; RETRY carries
 * just the notification type, account and notification id. The error, outdated and waiting
 * builders use these buttons, or only their intents as tap targets.
 */
package ru.pelraro.logic.sendmessage;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "NotificationAction")
public enum NotificationAction {
    CANCEL_WITH_EDIT {
        @Override
        NotificationCompat.Action create(Context context, SendMessageInfo info, NotificationType type, int notificationId) {
            // The request code is the hash of the unique message id; Android matches
            // PendingIntents by action and request code, so with FLAG_UPDATE_CURRENT a repeat call
            // for the same message replaces the extras instead of creating a second intent, and
            // FLAG_ONE_SHOT lets it fire only once. Because the action strings differ, cancel and
            // retry intents for one message stay separate.
            PendingIntent pendingIntent = PendingIntent.getService(context,
                    info.getUniqMessageId().hashCode(),
                    new Intent("com.my.mail.EDIT_NEW_MAIL")
                            .putExtra("sending_message_id", info.getUniqMessageId())
                            .putExtra("params_id", info.getSendParamsId())
                            .putExtra("notification_type", type)
                            .putExtra("account", info.getLogin())
                            .putExtra("notification_id", notificationId)
                            .putExtra("extra_send_type", info.getSendMessageType())
                            .setPackage(context.getPackageName()),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // Logs the login at debug level each time this action is created.
            Log.getLog(NotificationAction.class).d("EmptyLogin cancel with edit action, login: " + info.getLogin());
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel,
                    context.getString(R.string.notification_action_cancel),
                    pendingIntent)
                    .build();
        }
    },
    CANCEL {
        @Override
        NotificationCompat.Action create(Context context, SendMessageInfo info, NotificationType type, int notificationId) {
            PendingIntent pendingIntent = PendingIntent.getService(context,
                    info.getUniqMessageId().hashCode(),
                    new Intent("com.my.mail.CANCEL_MAIL")
                            .putExtra("sending_message_id", info.getUniqMessageId())
                            .putExtra("params_id", info.getSendParamsId())
                            .putExtra("notification_type", type)
                            .putExtra("account", info.getLogin())
                            .putExtra("notification_id", notificationId)
                            .putExtra("extra_send_type", info.getSendMessageType())
                            .setPackage(context.getPackageName()),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_cancel,
                    context.getString(R.string.notification_action_cancel),
                    pendingIntent)
                    .build();
        }
    },
    RETRY {
        @Override
        NotificationCompat.Action create(Context context, SendMessageInfo info, NotificationType type, int notificationId) {
            // Unlike the cancel actions, this intent carries no message or params id, only type,
            // account and notification id.
            PendingIntent pendingIntent = PendingIntent.getService(context,
                    info.getUniqMessageId().hashCode(),
                    new Intent("com.my.mail.RETRY_MAIL")
                            .putExtra("notification_type", type)
                            .putExtra("account", info.getLogin())
                            .putExtra("notification_id", notificationId)
                            .setPackage(context.getPackageName()),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            return new NotificationCompat.Action.Builder(R.drawable.ic_notification_try_again,
                    context.getString(R.string.retry),
                    pendingIntent).build();
        }
    };

    /**
     * Package-private, so only builders in this package create actions; each constant supplies its
     * own intent and icon.
     */
    abstract NotificationCompat.Action create(Context context, SendMessageInfo info, NotificationType type, int notificationId);
}
