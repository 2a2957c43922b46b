package ru.pelraro.util.push;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

/**
 * Handles each received push message: reports it by its "type", answers a message that asks for a
 * pong (its "callback_url") through SendPongWorker (a work for each callback url, so a later ping's
 * does not replace a waiting one) and with the pongs of every signed-in account
 * (SendAllPongRequestWorker), and has the notification handler show its notification. A message without a type is reported as a parse error and shows nothing.
 */
public class ProcessPushMessageInServiceListener implements PushMessagesListener {

    static final String KEY_TYPE = "type";
    static final String KEY_CALLBACK_URL = "callback_url";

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
        String callbackUrl = data.get(KEY_CALLBACK_URL);
        if (callbackUrl != null) {
            sendPong(callbackUrl);
        }
        NotificationHandler.from(context).showPushNotification(data);
    }

    private void sendPong(String callbackUrl) {
        SendPongWorker.Params params = new SendPongWorker.Params();
        params.setCallbackUrl(callbackUrl);
        WorkRequest request = new WorkRequest.Builder<>(SendPongWorker.class, "SendPongWorkerUniqueId" + callbackUrl)
                .setInputData(params.toData())
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(context, WorkListener.class).enqueue(request);
        Locator.locate(context, WorkListener.class).enqueue(new WorkRequest.Builder<>(SendAllPongRequestWorker.class,
                SendAllPongRequestWorker.uniqueId).setConstraints(WorkRequest.Constraints.NETWORK).build());
    }
}
