package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.mailbox.cmd.CompletionObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.writemail.EditNewMailActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Sends the outbox. Every start runs one SendMessagesCommandGroup, which sends the stored messages
 * one by one until none is left; a start while it runs only makes it run once more afterwards, so
 * a message stored meanwhile is not missed. The service also takes the notification and snackbar
 * actions: cancel (and cancel to edit) of one message, retry, and the answer of
 * OutdatedSendingDialog. It shows and removes the sending notifications the group asks for.
 * DataManagerImpl wakes the service with an intent of action ACTION_SEND and the app's package
 * (no class), so its manifest entry needs an intent-filter holding "com.my.mail.SEND_MAIL".
 */
@LogConfig(logLevel = Level.D, logTag = "SendMailService")
public class SendMailService extends Service implements SendMessageNotifier {

    private static final Log LOG = Log.getLog(SendMailService.class);

    static final String ACTION_SEND = "com.my.mail.SEND_MAIL";
    static final String ACTION_SEND_OUTDATED = "com.my.mail.SEND_OUTDATED_MAIL";
    static final String ACTION_DISCARD_OUTDATED = "com.my.mail.DISCARD_OUTDATED_MAIL";
    /** The actions of NotificationAction and SendingMessageSnackBarUpdater. */
    static final String ACTION_EDIT = "com.my.mail.EDIT_NEW_MAIL";
    static final String ACTION_CANCEL = "com.my.mail.CANCEL_MAIL";
    static final String ACTION_RETRY = "com.my.mail.RETRY_MAIL";

    static final String EXTRA_PARAMS_ID = "params_id";
    static final String EXTRA_NOTIFICATION_ID = "notification_id";

    private SendMessagesCommandGroup group;
    private boolean runAgain;
    /** Messages taken out of the outbox by a cancel while the group runs; the group skips them. */
    private final Set<Long> cancelledIds = Collections.synchronizedSet(new HashSet<Long>());

    public static void send(Context context, SendMessagePersistParamsImpl params) {
        // The params are stored already; the outbox run picks them up.
        start(context, new Intent(ACTION_SEND));
    }

    public static void resumeSending(Context context) {
        start(context, new Intent(ACTION_SEND));
    }

    public static void sendOutdated(Context context) {
        start(context, new Intent(ACTION_SEND_OUTDATED));
    }

    public static void discardOutdated(Context context) {
        start(context, new Intent(ACTION_DISCARD_OUTDATED));
    }

    /**
     * One notification per message and type, so a type can be removed without touching the
     * message's others.
     */
    public static int getNotificationId(String sendingMessageId, NotificationType type) {
        return (sendingMessageId + ":" + type.name()).hashCode();
    }

    private static void start(Context context, Intent intent) {
        context.startService(intent.setClass(context, SendMailService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? ACTION_SEND : intent.getAction();
        LOG.d("onStartCommand " + action);
        if (ACTION_CANCEL.equals(action) || ACTION_EDIT.equals(action)) {
            cancelMessage(intent);
        } else if (ACTION_DISCARD_OUTDATED.equals(action)) {
            discardOutdatedMessages();
        } else {
            if (ACTION_RETRY.equals(action)) {
                cancelNotification(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
            }
            runOutbox();
        }
        return START_NOT_STICKY;
    }

    private void runOutbox() {
        if (group != null) {
            runAgain = true;
            return;
        }
        group = new SendMessagesCommandGroup(this, this, 0);
        group.execute(Locator.locate(this, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
                    @Override
                    public void onComplete() {
                        onOutboxDone();
                    }
                });
    }

    private void onOutboxDone() {
        group = null;
        if (runAgain) {
            runAgain = false;
            runOutbox();
        } else {
            cancelledIds.clear();
            stopSelf();
        }
    }

    /**
     * Takes one message out of the outbox: the running send of it stops, its stored params go and
     * its notification is removed.
     */
    private void cancelMessage(Intent intent) {
        long paramsId = intent.getLongExtra(EXTRA_PARAMS_ID, -1);
        cancelNotification(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        if (paramsId < 0) {
            return;
        }
        cancelledIds.add(paramsId);
        SendMessagesCommandGroup running = group;
        SendMessagePersistParamsImpl current = running == null ? null : running.getCurrentParams();
        if (current != null && current.getId() != null && current.getId() == paramsId) {
            running.cancel();
        }
        if (ACTION_EDIT.equals(intent.getAction())) {
            // Cancel to edit: the letter opens in the editor, which takes it out of the outbox.
            startActivity(new Intent(this, EditNewMailActivity.class).putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            new DeleteSendMessageParamsCmd(this, paramsId).execute(Locator.locate(this, RequestArbiter.class));
        }
        if (group == null) {
            stopSelf();
        }
    }

    private void discardOutdatedMessages() {
        MailContentManager dataManager = CommonDataManager.from(this);
        dataManager.getOutdatedMessages().observe(Schedulers.mainThread(),
                new ObservableFuture.Observer<List<SendMessagePersistParamsImpl>>() {
                    @Override
                    public void onDone(List<SendMessagePersistParamsImpl> result) {
                        for (SendMessagePersistParamsImpl params : result) {
                            new DeleteSendMessageParamsCmd(SendMailService.this, params.getId())
                                    .execute(Locator.locate(SendMailService.this, RequestArbiter.class));
                            updateNotifications(params.getGeneratedParamId(), params.getLogin(), false,
                                    NotificationType.values());
                        }
                        runOutbox();
                    }

                    @Override
                    public void onError(Exception e) {
                        runOutbox();
                    }

                    @Override
                    public void onCancelled() {
                        runOutbox();
                    }
                });
    }

    private void cancelNotification(int notificationId) {
        if (notificationId != 0) {
            getNotificationManager().cancel(notificationId);
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public boolean hasPendingSend(Long id) {
        return id != null && cancelledIds.contains(id);
    }

    @Override
    public void showNotification(SendMessagePersistParamsImpl params, NotificationType type,
                                 SendMessageNotificationParams notificationParams) {
        int notificationId = getNotificationId(params.getGeneratedParamId(), type);
        Notification notification = type.buildNotification(this, SendMessageInfo.from(params),
                notificationParams, notificationId);
        // SENT and LOGOUT build nothing.
        if (notification != null) {
            getNotificationManager().notify(notificationId, notification);
        }
    }

    /**
     * Removes the message's notifications of the given types.
     */
    @Override
    public void updateNotifications(String id, String login, boolean isSending, NotificationType... exceptions) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (NotificationType type : exceptions) {
            getNotificationManager().cancel(getNotificationId(id, type));
        }
    }
}
