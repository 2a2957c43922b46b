/*
 * Builds the failure notification on the sending channel. Title depends on draft versus message;
 * body is params text or, when empty, the shared subtext. The tap target and buttons depend on
 * three flags: auth required, retryable, bad message. The plain notification is saved as the
 * public version before the expanded BigTextStyle layout is applied.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderErrorType extends SendMessageNotificationBuilderBase {
    private static final long serialVersionUID = 5078537493954232536L;

    @Override
    Notification build(Context context, NotificationType type, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_status_bar_error);
        builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        int errorTextId = params.isDraft() ? R.string.notification_draft_sending_error : R.string.notification_sending_error;
        CharSequence text = TextUtils.isEmpty(params.getText()) ? getNotificationSubText(context, info) : params.getText();
        builder.setContentTitle(context.getString(errorTextId));
        builder.setContentText(text);
        builder.setSubText(info.getLogin());

        // Retry is added to a copy, leaving the list returned by getBaseActions untouched.
        List<NotificationAction> actions = new ArrayList<>(getBaseActions(info));

        // A bad message gets no retry button, since resending it unchanged cannot help.
        if (!params.isBadMessage()) {
            actions.add(NotificationAction.RETRY);
        }

        // When auth is required the tap opens the re-login intent and dismisses the notification,
        // and no action buttons are added at all.
        if (params.isAuthRequired()) {
            builder.setContentIntent(createOnNoAuthIntent(context, info.getLogin()));
            builder.setAutoCancel(true);
        } else {
            // Retryable wins over bad message for the tap target; if neither holds, tapping does
            // nothing.
            if (params.isRetryable()) {
                builder.setContentIntent(NotificationAction.RETRY.create(context, info, type, notificationId).getActionIntent());
            } else if (params.isBadMessage()) {
                builder.setContentIntent(NotificationAction.CANCEL_WITH_EDIT.create(context, info, type, notificationId).getActionIntent());
            }
            addActionsToBuilder(context, type, info, builder, actions, notificationId);
        }
        addTimeToNotification(builder, info.getSendParamsId());

        // Built before BigTextStyle is attached, so the lock-screen public version shows only the
        // short title and text.
        builder.setPublicVersion(builder.build());

        NotificationCompat.BigTextStyle builderStyle = new NotificationCompat.BigTextStyle(builder);
        builderStyle.setBigContentTitle(context.getString(errorTextId));
        builderStyle.bigText(text);
        builderStyle.setSummaryText(info.getLogin());

        return builderStyle.build();
    }

}
