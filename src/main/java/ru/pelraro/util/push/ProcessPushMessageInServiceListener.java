package ru.pelraro.util.push;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Handles each received push message: reports it by its "type" and has the notification handler
 * show its notification. A message without a type is reported as a parse error
 * and shows nothing.
 */
public class ProcessPushMessageInServiceListener implements PushMessagesListener {

    static final String KEY_TYPE = "type";

    private final Context context;
    private final CallsRingingCoordinatorProvider callsRingingCoordinatorProvider;

    public ProcessPushMessageInServiceListener(Context context, CallsRingingCoordinatorProvider callsRingingCoordinatorProvider) {
        this.context = context.getApplicationContext();
        this.callsRingingCoordinatorProvider = callsRingingCoordinatorProvider;
    }

    @Override
    public void onMessageReceived(Map<String, String> data) {
        String type = data.get(KEY_TYPE);
        if (type == null) {
            MailAppDependencies.analytics(context).sendParsePushMessageError(data, "no type");
            return;
        }
        MailAppDependencies.analytics(context).sendPushAnalytics(type);
        NotificationHandler.from(context).showPushNotification(data);
    }
}
