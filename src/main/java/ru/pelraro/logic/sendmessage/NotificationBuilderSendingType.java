/*
 * Builds the ongoing progress notification shown while a message or draft is sent. A builder
 * passed in params is reused and updated in place; otherwise a fresh one on the sending channel
 * gets the base action buttons. The plain version becomes the public version before the expanded
 * BigTextStyle layout is applied.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderSendingType extends SendMessageNotificationBuilderBase {
    private static final long serialVersionUID = 2380277603714484013L;

    @Override
    Notification build(Context context, NotificationType type, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        int contentTitleRes = params.isDraft() ? R.string.mapp_save_draft_progress : R.string.notification_sending_message;
        NotificationCompat.Builder builder;
        // Buttons are added only to a new builder; a reused builder already holds them, and
        // addAction would otherwise append duplicates on every progress update.
        if (params.getBuilder() == null) {
            String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
            builder = new NotificationCompat.Builder(context, channelId);
            addActionsToBuilder(context, type, info, builder, getBaseActions(info), notificationId);
        } else {
            builder = params.getBuilder();
        }
        builder.setSmallIcon(R.drawable.ic_status_bar_send);
        builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        builder.setContentTitle(context.getString(contentTitleRes));
        builder.setContentText(getNotificationSubText(context, info));
        builder.setOngoing(true);
        // Repeated progress updates replace the notification without sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        // Count is the maximum and flags the current progress; count 10, flags 3 shows 3 of 10,
        // while count 0 switches to an indeterminate bar.
        builder.setProgress(params.getCount(), params.getFlags(), params.getCount() == 0);

        addTimeToNotification(builder, info.getSendParamsId());

        builder.setPublicVersion(builder.build());

        NotificationCompat.BigTextStyle builderStyle = new NotificationCompat.BigTextStyle(builder);
        builderStyle.setBigContentTitle(context.getString(contentTitleRes));
        builderStyle.bigText(getNotificationSubText(context, info));
        builderStyle.setSummaryText(info.getLogin());
        return builderStyle.build();

    }

}
