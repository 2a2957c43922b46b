/*
 * Builds the ongoing notification for a message or draft queued but not yet sent, on the sending
 * channel. Buttons are the base actions plus RETRY. As in the other builders, the plain
 * notification becomes the public version before BigTextStyle adds the expanded title, text and
 * login summary.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderWaitingType extends SendMessageNotificationBuilderBase {
    private static final long serialVersionUID = -2830911065197272533L;

    @Override
    Notification build(Context context, NotificationType type, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_status_bar_send);
        builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        int titleRes = params.isDraft() ? R.string.notification_waiting_for_send_draft : R.string.notification_waiting_for_send;
        builder.setContentTitle(context.getString(titleRes));
        CharSequence subText = getNotificationSubText(context, info);
        builder.setContentText(subText);
        builder.setOngoing(true);
        // The list from getBaseActions is extended in place here, whereas the error builder adds
        // RETRY to a copy.
        ArrayList<NotificationAction> actions = getBaseActions(info);
        actions.add(NotificationAction.RETRY);
        addActionsToBuilder(context, type, info, builder, actions, notificationId);

        addTimeToNotification(builder, info.getSendParamsId());

        // Captured before the style is attached, so the lock screen sees only the short title and
        // subtext.
        builder.setPublicVersion(builder.build());

        NotificationCompat.BigTextStyle builderStyle = new NotificationCompat.BigTextStyle(builder);
        builderStyle.setBigContentTitle(context.getString(titleRes));
        builderStyle.bigText(subText);
        builderStyle.setSummaryText(info.getLogin());
        return builderStyle.build();
    }

}
