/*
 * Wraps notification building and posting around the application context. Builders get the app's
 * small icon and auto-cancel. Pending intents are immutable and update an earlier one's extras.
 * Show and cancel go through NotificationManagerCompat, keyed by tag and id.
 */
package ru.pelraro.util.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

/**
 * Posts and cancels the app's notifications through the system's notification manager, each under
 * a tag and an id; builds them on a channel with the app's notification icon.
 */
public class BaseNotificationHandler {

    private final Context context;

    public BaseNotificationHandler(Context context) {
        // The application context outlives any activity, so notifications and pending intents
        // built later do not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public NotificationCompat.Builder newBuilder(String channelId) {
        // Auto-cancel removes the notification when the user taps it.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notifications_outline_28)
                .setAutoCancel(true);
    }

    public PendingIntent activityIntent(int requestCode, Intent intent) {
        // With FLAG_UPDATE_CURRENT, a later call with the same request code and an equal intent
        // replaces the extras of the existing pending intent. FLAG_IMMUTABLE stops whoever fires
        // it from changing the intent.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent broadcastIntent(int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void show(String tag, int id, Notification notification) {
        // Posting again under the same tag and id replaces the notification already shown.
        NotificationManagerCompat.from(context).notify(tag, id, notification);
    }

    public void cancel(String tag, int id) {
        NotificationManagerCompat.from(context).cancel(tag, id);
    }
}
