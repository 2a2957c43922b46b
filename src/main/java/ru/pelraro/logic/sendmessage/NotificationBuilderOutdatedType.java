/*
 * Builds a dismissible notification on the info channel saying the message waits for approval,
 * with the shared subtext as body. Tapping fires CANCEL_WITH_EDIT's intent; no buttons are added
 * and params are not read.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

public class NotificationBuilderOutdatedType extends SendMessageNotificationBuilderBase {
    private static final long serialVersionUID = -5914402968391261062L;

    @Override
    Notification build(Context context, NotificationType type, SendMessageInfo info, SendMessageNotificationParams params, int notificationId) {
        String channelId = NotificationChannelsCompat.from(context).getInfoChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        String text = context.getResources().getString(R.string.waiting_for_approval);
        CharSequence subText = getNotificationSubText(context, info);
        builder.setSmallIcon(R.drawable.ic_status_bar_error);
        builder.setContentTitle(text);
        builder.setColor(ContextCompat.getColor(context, R.color.contrast_primary));
        builder.setContentText(subText);
        builder.setAutoCancel(true);
        // Only the action's PendingIntent is used, as the tap target, not the button itself.
        builder.setContentIntent(NotificationAction.CANCEL_WITH_EDIT.create(context, info, type, notificationId).getActionIntent());
        return builder.build();
    }
}
